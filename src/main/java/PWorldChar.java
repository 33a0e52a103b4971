/*
 * Draws a world-layer character as a filled polygon mapped through a MatrixPolygon built from
 * zoom, angle and paint position. init and update rebuild the matrix and mark the mapped copy
 * stale. paint draws only when checkPaintClip agrees. It then recomputes the copy if needed, fills
 * it in col or col2, and calls the parent's paint on top.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

class PWorldChar extends WorldChar {

    protected Polygon model;
    protected Polygon poly;
    protected Color col;
    protected Color col2;
    protected boolean flgCol;

    protected MatrixPolygon matrix;

    protected boolean flgHenkan;


    public PWorldChar(Polygon model, Color col, int nx, int ny, Applet app) {
        super(app, nx, ny);


        this.model = model;
        this.col = col;
        this.col2 = col;

        this.nx = nx;
        this.ny = ny;

        if (null != model) {
            int n = model.npoints;

            poly = new Polygon(new int[n], new int[n], n);
        }

        matrix = new MatrixPolygon();


    }


    public void init() {
        super.init();

        flgCol = false;
        setMatrix();

    }

    public void init(int x, int y) {
        super.init(x, y);

        flgCol = false;
        setMatrix();
    }

    public void update() {

        super.update();

        if (enabled) {
            setPaintPos();
            setMatrix();
        }

    }

    public void setMatrix() {


        matrix.initMatrix();
        matrix.setHenkanSize(zoomX, zoomY);
        matrix.setHenkanAngle(angle);
        matrix.setHenkanPos(paintx, painty);

        flgHenkan = false;
    }


    public void paint(Graphics g) {

        if (visible) {
            // Frames outside the clip skip both the transform and the fill. flgHenkan stays false,
            // so the polygon is recomputed on the first frame it is drawn.
            if (checkPaintClip()) {

                if (!flgHenkan) {
                    matrix.henkan(model, poly);
                    flgHenkan = true;
                }

                if (flgCol) {
                    g.setColor(col2);
                } else {
                    g.setColor(col);
                }

                g.fillPolygon(poly);

                super.paint(g);
            }
        }
    }


}
