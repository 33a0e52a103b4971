/**
 * Mutable integer point whose arithmetic methods change x and y in place, each coordinate on its
 * own, and return nothing. The Point2d overloads only read the argument's values, so no reference
 * to it is kept. div uses int division, truncating toward zero and throwing ArithmeticException on
 * a zero divisor. equals takes a Point2d, so it overloads rather than overrides Object.equals.
 */
public class Point2d {
    public int x, y;

    public Point2d(int a, int b) {
        set(a, b);
    }

    public Point2d() {
        init();
    }

    public Point2d(Point2d pp) {
        set(pp);
    }

    public void init() {
        x = 0;
        y = 0;
    }

    int maxXY() {
        return Math.max(x, y);
    }

    int minXY() {
        return Math.min(x, y);
    }

    public boolean equals(Point2d pp) {
        if (pp.x == x && pp.y == y) {
            return true;
        }

        return false;
    }

    public void set(int a, int b) {
        x = a;
        y = b;
    }

    public void set(Point2d pp) {
        x = pp.x;
        y = pp.y;
    }

    public void add(int a, int b) {
        x += a;
        y += b;
    }

    public void add(Point2d pp) {
        x += pp.x;
        y += pp.y;
    }

    public void sub(int a, int b) {
        x -= a;
        y -= b;
    }

    public void sub(Point2d pp) {
        x -= pp.x;
        y -= pp.y;
    }

    public void mul(int a, int b) {
        x *= a;
        y *= b;
    }

    public void mul(Point2d pp) {
        x *= pp.x;
        y *= pp.y;
    }

    public void div(int a, int b) {
        x /= a;
        y /= b;
    }

    public void div(Point2d pp) {
        x /= pp.x;
        y /= pp.y;
    }
}
