/**
 * Rectangle stored as two Point2d corners, from and to, created once by the constructor and owned
 * by this object. The set methods copy coordinates into these points, so a Rect2d never shares a
 * Point2d with its argument. Each arithmetic method applies the same operation to both corners, so
 * mul and div scale about the origin. equals takes a Rect2d and compares both corners with
 * Point2d.equals.
 */
public class Rect2d {
    public Point2d from;
    public Point2d to;

    public Rect2d() {

        from = new Point2d();
        to = new Point2d();

        init();

    }

    public void init() {
        from.init();
        to.init();
    }

    public boolean equals(Rect2d pp) {
        if (pp.from.equals(from) && pp.to.equals(to)) {
            return true;
        }

        return false;
    }


    public void set(int fx, int fy, int tx, int ty) {
        from.set(fx, fy);
        to.set(tx, ty);
    }

    public void set(Point2d f, Point2d t) {
        from.set(f);
        to.set(t);
    }

    public void set(Rect2d pp) {
        set(pp.from, pp.to);
    }


    public void add(int fx, int fy) {
        from.add(fx, fy);
        to.add(fx, fy);
    }

    public void add(Point2d f) {
        from.add(f);
        to.add(f);
    }

    public void sub(int fx, int fy) {
        from.sub(fx, fy);
        to.sub(fx, fy);
    }

    public void sub(Point2d f) {
        from.sub(f);
        to.sub(f);
    }

    public void mul(int fx, int fy) {
        from.mul(fx, fy);
        to.mul(fx, fy);
    }

    public void mul(Point2d f) {
        from.mul(f);
        to.mul(f);
    }

    public void div(int fx, int fy) {
        from.div(fx, fy);
        to.div(fx, fy);
    }

    public void div(Point2d f) {
        from.div(f);
        to.div(f);
    }


}
