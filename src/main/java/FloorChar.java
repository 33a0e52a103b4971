/*
 * A Game-bound VectorChar whose paint position and size copy its own x, y, nx and ny unchanged,
 * with no floor offset.
 */
import java.applet.Applet;

//
// FloorChar
//
public class FloorChar extends VectorChar {

	protected Game main;

	FloorChar(Applet applet, int nx, int ny) {
		super(nx, ny);
		main = (Game) applet;
	}

	public void init(int x, int y) {
		super.init();
		setPaintPos();
	}

	protected void setPaintPos() {
		paintx = x;
		painty = y;
		paintnx = nx;
		paintny = ny;
	}
}
