/*
 * Holds a 2x3 affine transform, x' = xx*x + xy*y + xo and y' = yx*x + yy*y + yo, and applies it to
 * polygons or single points. Each setter adds its step after the existing transform. Callers
 * therefore start with initMatrix and add scale, rotation and translation in the order they should
 * apply.
 */
import java.awt.Polygon;

public class MatrixPolygon {

    double xx, xy, xo;
    double yx, yy, yo;

    public MatrixPolygon() {
        initMatrix();
    }

    public void initMatrix() {
        xx = 1.0;
        xy = 0.0;
        xo = 0.0;
        yx = 0.0;
        yy = 1.0;
        yo = 0.0;
    }

    /**
     * Rotates by t radians after the current transform, offset included. From identity with t =
     * pi/2, point (1,0) maps to (0,1).
     */
    public void setHenkanAngle(double t) {

        double ct, st;
        double axx, axy, axo;
        double ayx, ayy, ayo;

        ct = Math.cos(t);
        st = Math.sin(t);

        ayx = yx * ct + xx * st;
        ayy = yy * ct + xy * st;
        ayo = yo * ct + xo * st;

        axx = xx * ct - yx * st;
        axy = xy * ct - yy * st;
        axo = xo * ct - yo * st;

        xx = axx;
        xy = axy;
        xo = axo;

        yx = ayx;
        yy = ayy;
        yo = ayo;

    }

    public void setHenkanPos(double x, double y) {
        xo += x;
        yo += y;
    }

    /**
     * The offset is scaled too, so any translation added before this call grows with the scale.
     */
    public void setHenkanSize(double nx, double ny) {

        xx *= nx;
        xy *= nx;
        xo *= nx;

        yx *= ny;
        yy *= ny;
        yo *= ny;

    }

    public void henkan(Polygon from, Polygon to) {

        int i;
        double tx, ty;
        for (i = 0; i < from.npoints; i++) {
            tx = from.xpoints[i];
            ty = from.ypoints[i];

            // The int cast truncates toward zero; to must hold at least from.npoints points.
            to.xpoints[i] = (int) (tx * xx + ty * xy + xo);
            to.ypoints[i] = (int) (tx * yx + ty * yy + yo);

        }
    }


    public double henkanX(double x, double y) {
        return x * xx + y * xy + xo;
    }

    public double henkanY(double x, double y) {
        return x * yx + y * yy + yo;
    }

}
