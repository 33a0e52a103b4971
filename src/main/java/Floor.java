/*
 * Holds one stage's tile map as a byte grid built from wall polygons and fruit rectangles, and
 * draws it as a map that repeats in both directions behind the sprites. A world pixel becomes a
 * cell index by subtracting pos0, dividing by the 30-pixel cell size and wrapping into the table,
 * so lookups, collision tests and painting all wrap around the map edges. setPaintPos fixes which
 * world point sits where on screen, and paint then draws the cells around that point. Several
 * lookups share the scratch point wpos, so read each result before the next call.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

//
// Floor
//
public class Floor {

	/**
	 * Indexed as table[y][x], with cell indices relative to pos0f; init rebuilds it only for a new
	 * stage number.
	 */
	protected byte table[][]; // 床データを二次元配列で持つ
	protected Point2d tableSize; // テーブルのサイズ
	protected Point2d pos0, pos1; // ワールド座標
	/**
	 * World size of the whole map in pixels, pos1 - pos0 + SIZE_MAS per axis; the period used by
	 * the marumeX/Y and marumePX/PY helpers.
	 */
	private Point2d pos0to1;
	protected Point2d pos0f, pos1f; // 床座標
	protected Point2d paintPos; // 床座標の画面表示オフセット
	/**
	 * Cell index, already wrapped into the table, of the world point that setPaintPos centres on.
	 */
	protected Point2d paintPosFloor; // 中央の描画座標
	protected Point2d paintOffset; // 画面中央からの表示範囲（マス数）
	protected int stageNo; // 初期化済みのステージ番号、－１は初期化されてないことを示す
	/**
	 * Pixels moved per updatePaintPos call; after initPaintPos at most one of the two is non-zero.
	 */
	protected int Xspeed, Yspeed; // 各方向へのスクロール速度
	protected Point2d titleDemoPos = new Point2d();
	protected static final int SPEED_DEMO = 4;
	/**
	 * Inset and diameter of the shrinking goal oval, set by initGoal and advanced by updateGoal.
	 */
	protected int goalOffset, goalSize;
	//
	protected static Color colKabe = new Color(120, 70, 70);
	protected static Color colMizu = new Color(0, 0, 255);
	//
	protected static final int SIZE_MAS = 30; // マスの大きさ
	//
	public static final byte MAS_SPACE = 0; // 床の各マス状態
	public static final byte MAS_KABE = 1;
	public static final byte MAS_FRUITS = 2;
	public static final byte MAS_HARIYAMA = 3;
	public static final byte MAS_GOAL = 4;
	public static final byte MAS_MIZU = 5;
	public static final byte MAS_GOAL_OK = 6;
	//
	private Color colBack[]; // 背景の色
	private int sizeBack; // 背景の色毎のサイズ

	protected Game main;

	private static final int MAX_DUMMY = 999999; // 最小値検索用の初期値

	protected int crossX, crossY; // calcCrossPos で求めた位置

	public Floor(Applet applet) {
		main = (Game) applet;

		tableSize = new Point2d(); // 床サイズ
		pos0 = new Point2d();
		pos0to1 = new Point2d();
		pos1 = new Point2d();
		pos0f = new Point2d();
		pos1f = new Point2d();
		paintPos = new Point2d(); // オフセット座標
		paintPosFloor = new Point2d(); // 中央の床座標
		stageNo = -1; // ステージなしで初期化
		// Cells from the screen centre to its edge, plus one so that partly visible border cells
		// are drawn; a 640-pixel width, for example, gives 320/30 = 10, then 11.
		paintOffset = new Point2d(Game.width >> 1, Game.height >> 1);
		paintOffset.div(SIZE_MAS, SIZE_MAS);
		paintOffset.add(1, 1); // プラス１は画面外表示の部分
		colBack = new Color[10]; // 背景色の数
		// Integer division, so when the height is not a multiple of ten the leftover rows at the
		// bottom get no band.
		sizeBack = Game.height / colBack.length; // 画面高 / 色数
		// The ten bands fade from (160,160,255) at the top to (250,160,165) at the bottom, with
		// red rising and blue falling by 10 per band.
		int s = 160, g = 255;
		for (int i = 0; i < colBack.length; i++) { // 背景色の初期化
			colBack[i] = new Color(s, 160, g);
			s += 10;
			g -= 10;
		}
	}

	/**
	 * 床サイズから二次元配列のテーブルを生成
	 */
	public void init(Polygon polygons[], int[] fruits, Rect2d[] fruitsRect, int stageNo) {

		// テーブル初期化
		if (stageNo != this.stageNo) { // ステージ番号が違う時
			// When the stage is the same, the old table is kept, including any cells changed
			// through setFloorChar; initStageNo forces a rebuild.
			setSize(polygons);
			table = new byte[tableSize.y][];
			for (int y = 0; y < tableSize.y; y++)
				table[y] = new byte[tableSize.x];
			//
			for (int y = 0; y < tableSize.y; y++)
				for (int x = 0; x < tableSize.x; x++)
					table[y][x] = MAS_SPACE;
			// Walls go in before fruits, so a fruit rectangle overwrites any wall cell it
			// overlaps.
			for (int i = 0; i < polygons.length; i++)
				setTable(polygons[i]);
			for (int i = 0; i < fruits.length; i++)
				setFruits((byte) fruits[i], fruitsRect[i].from, fruitsRect[i].to);
		}

		//
		goalOff();
		// Like the goalOff above, this runs on every init, so restarting the same stage also hides
		// the goal again and resets the view to the origin.
		paintPos.init(); // 床のオフセット座標最初は原点に
		paintPosFloor.init(); // 中央の床座標最初は原点に
		initGoal();

		this.stageNo = stageNo; // ステージ番号を保存

	}

	/**
	 * Makes the next init rebuild the table even for the same stage number.
	 */
	public void initStageNo() {
		stageNo = -1;
	}

	/**
	 * マップのサイズを設定
	 */
	protected void setSize(Polygon[] polygons) {
		// Bounding box of all polygon vertices in cell units; the maxima start at 0, so the box
		// always reaches at least cell 0.
		int x0 = MAX_DUMMY, y0 = MAX_DUMMY;
		int x1 = 0, y1 = 0;
		for (int i = 0; i < polygons.length; i++) {
			for (int j = 0; j < polygons[i].npoints; j++) {
				if (polygons[i].xpoints[j] < x0)
					x0 = polygons[i].xpoints[j];
				if (polygons[i].xpoints[j] > x1)
					x1 = polygons[i].xpoints[j];
				if (polygons[i].ypoints[j] < y0)
					y0 = polygons[i].ypoints[j];
				if (polygons[i].ypoints[j] > y1)
					y1 = polygons[i].ypoints[j];
			}
		}
		// Inclusive size: vertices at x 2 and 11 give 10 columns, pos0.x = 60, pos1.x = 330 and
		// pos0to1.x = 300.
		tableSize.set(x1 - x0 + 1, y1 - y0 + 1);
		if (tableSize.x == MAX_DUMMY || tableSize.y == MAX_DUMMY) {
			tableSize.init();
			pos0.init();
			pos1.init();
		} else {
			pos0.set(x0, y0);
			// pos0f and pos1f keep the corners in cells, while pos0 and pos1 are turned into
			// pixels.
			pos0f.set(pos0);
			pos0.mul(SIZE_MAS, SIZE_MAS);
			pos1.set(x1, y1);
			pos1f.set(pos1);
			pos1.mul(SIZE_MAS, SIZE_MAS);
		}
		//
		pos0to1.set(pos1);
		pos0to1.sub(pos0);
		pos0to1.add(SIZE_MAS, SIZE_MAS);
	}

	/**
	 * 座標値で Polygon をテーブルに設定
	 */
	public void setTable(Polygon p) {
		// A single-vertex polygon marks one wall cell; otherwise each consecutive vertex pair is
		// drawn, and the last vertex is not joined back to the first.
		if (p.npoints == 1) {
			wpos0.set(p.xpoints[0], p.ypoints[0]);
			setLine(wpos0, wpos0);
			return;
		}
		for (int i = 1; i < p.npoints; i++) {
			wpos0.set(p.xpoints[i - 1], p.ypoints[i - 1]);
			wpos1.set(p.xpoints[i], p.ypoints[i]);
			setLine(wpos0, wpos1);
		}
	}

	/**
	 * ２点を結ぶ線分でテーブル（実質絶対座標！）を埋める
	 */
	public void setLine(Point2d p0, Point2d p1) {
		// Works in cell units, like the polygon vertices. With a step count n taken from maxXY of
		// the absolute deltas, the loop marks n+1 cells, adding delta/n each step and truncating;
		// for (0,0) to (4,2) with n = 4 it marks (0,0), (1,0), (2,1), (3,1), (4,2), and for equal
		// ends only p0 is marked.
		Point2d pos1 = new Point2d(p1);
		pos1.sub(p0);
		Point2d wpos2 = new Point2d(pos1);
		if (wpos2.x < 0)
			wpos2.x = -wpos2.x;
		if (wpos2.y < 0)
			wpos2.y = -wpos2.y;
		double dStep = wpos2.maxXY();
		double dx = pos1.x / dStep;
		double dy = pos1.y / dStep;
		Point2d wpos2f = new Point2d();
		double wx = p0.x, wy = p0.y;
		for (int i = 0; i <= dStep; i++) {
			wpos2f.set((int) wx, (int) wy);
			setPoint(wpos2f, MAS_KABE);
			wx += dx;
			wy += dy;
		}
	}

	/**
	 * テーブル上の絶対座標値で１マスの値をセット
	 */
	public void setPoint(Point2d p, byte c) {
		// Takes cell coordinates, shifts them by pos0f into table indices and silently drops
		// points outside the table.
		wpos.set(p);
		wpos.sub(pos0f);
		if (wpos.x < 0 || wpos.x >= tableSize.x || wpos.y < 0 || wpos.y >= tableSize.y)
			return;
		table[wpos.y][wpos.x] = c;
	}

	/**
	 * Rect2dの範囲の材料テーブルをセット
	 */
	public void setFruits(byte kind, Point2d wpos0, Point2d wpos1) {
		// Fills the inclusive rectangle row by row; a start corner past the end corner fills
		// nothing.
		Point2d wpos = new Point2d(wpos0);
		while (wpos.y <= wpos1.y) {
			wpos.x = wpos0.x;
			while (wpos.x <= wpos1.x) {
				setPoint(wpos, kind);
				wpos.x++;
			}
			wpos.y++;
		}
	}

	/**
	 * Modulo that never returns a negative value, since Java % keeps the dividend's sign:
	 * marume(-1, 10) is 9 and marume(23, 10) is 3; max must be non-zero.
	 */
	public int marume(int x, int max) {
		x = x % max;
		if (x < 0) // マイナス値の時
			x += max;
		return x;
	}

	private void marume(Point2d p, Point2d max) {
		p.x = marume(p.x, max.x);
		p.y = marume(p.y, max.y);
	}

	public int marumeX(final int x) {
		// Wraps a world x into [pos0.x, pos0.x + pos0to1.x): with pos0.x = 60 and a period of 300,
		// x = 30 gives -30, then 270, then 330.
		int px = (x - pos0.x) % pos0to1.x;
		if (px < 0) // マイナス値の時
			px += pos0to1.x;
		return px + pos0.x;
	}

	public int marumeY(final int y) {
		int py = (y - pos0.y) % pos0to1.y;
		if (py < 0) // マイナス値の時
			py += pos0to1.y;
		return py + pos0.y;
	}

	/**
	 * Same wrap without the pos0 shift, giving a value in [0, pos0to1.x).
	 */
	public int marumePX(final int x) {
		int px = x % pos0to1.x;
		if (px < 0) // マイナス値の時
			px += pos0to1.x;
		return px;
	}

	public int marumePY(final int y) {
		int py = y % pos0to1.y;
		if (py < 0) // マイナス値の時
			py += pos0to1.y;
		return py;
	}

	/**
	 * Scratch point shared by setPoint, checkKabe, getCheckKabeUnder, getFloorChar and
	 * setFloorChar; each call overwrites it.
	 */
	Point2d wpos = new Point2d();

	/**
	 * 実座標→マップ座標に変換
	 */
	protected void henkanW2F(Point2d p) {
		// Pixel to wrapped cell index: with pos0.x = 60 and 10 columns, x = 95 gives 35/30 = 1,
		// and x = 365 gives 10, which wraps to 0.
		p.sub(pos0);
		p.div(SIZE_MAS, SIZE_MAS);
		marume(p, tableSize);
	}

	/**
	 * マップ座標→実座標に変換
	 */
	protected void henkanF2W(Point2d p) {
		// Reverse of henkanW2F for an index inside the table, giving the cell's top-left pixel
		// without wrapping.
		p.mul(SIZE_MAS, SIZE_MAS);
		p.add(pos0);
	}

	/**
	 * 実座標→丸め → to マップ座標 → to 実座標に変換
	 */
	protected void henkanW2R(Point2d p) {
		// Snaps a pixel to the top-left pixel of its cell, without wrapping.
		p.sub(pos0);
		p.div(SIZE_MAS, SIZE_MAS);
		p.mul(SIZE_MAS, SIZE_MAS);
		p.add(pos0);
	}

	/**
	 * Scratch points shared by setTable and paint.
	 */
	private Point2d wpos0 = new Point2d(), wpos1 = new Point2d();

	/*
	 * 表示
	 */
	public void paint(Graphics g) {
		//
		wpos0.set(paintPosFloor);
		// The visible range runs paintOffset cells to each side of the centre cell, inclusive;
		// indices may fall outside the table and are wrapped while drawing.
		wpos0.sub(paintOffset);
		wpos1.set(paintPosFloor);
		wpos1.add(paintOffset);
		paintFloor(g, wpos0, wpos1);
	}

	/**
	 * マップを表示
	 * 
	 * @param from
	 *            表示開始座標
	 * @param to
	 *            表示終了座標
	 */
	public void paintFloor(Graphics g, Point2d from, Point2d to) {
		// The background goes first so that cells draw over it. A cell's screen position is pos0 +
		// paintPos + index * SIZE_MAS from the unwrapped index, while its content comes from the
		// wrapped index, so the map repeats across the screen.
		paintBack(g);
		int offy = pos0.y + paintPos.y; // 描画位置決定

		offy += from.y * SIZE_MAS;
		for (int y = from.y; y <= to.y; y++) {
			int my = marume(y, tableSize.y);
			int offx = from.x * SIZE_MAS + pos0.x + paintPos.x;
			for (int x = from.x; x <= to.x; x++) {
				int mx = marume(x, tableSize.x);
				switch (table[my][mx]) {
				// MAS_SPACE, MAS_FRUITS, MAS_HARIYAMA and MAS_GOAL draw nothing here; an opened
				// goal shows as the oval sized by updateGoal.
				case MAS_SPACE:
					break;
				case MAS_KABE:
					g.setColor(colKabe);
					// Using 29 instead of SIZE_MAS leaves a one-pixel gap between neighbouring
					// wall cells.
					g.fillRect(offx, offy, 29, 29);
					break;
				case MAS_MIZU:
					g.setColor(colMizu);
					g.fillRect(offx, offy, SIZE_MAS, SIZE_MAS);
					break;
				case MAS_GOAL_OK:
					g.setColor(Color.black);
					g.fillOval(offx + goalOffset, offy + goalOffset, goalSize, goalSize);
					break;
				}
				offx += SIZE_MAS;
			}
			offy += SIZE_MAS;
		}
	}

	/**
	 * 背景の描画
	 */
	private void paintBack(Graphics g) {
		int wy = 0;
		for (int i = 0; i < colBack.length; i++) {
			g.setColor(colBack[i]);
			g.fillRect(0, wy, Game.width, sizeBack);
			wy += sizeBack;
		}
	}

	public String toString() {
		// Text dump with one row per line, top row first; MAS_GOAL_OK and MAS_SPACE both print as
		// a space.
		String s = "";
		for (int y = 0; y < tableSize.y; y++) {
			for (int x = 0; x < tableSize.x; x++) {
				switch (table[y][x]) {
				case MAS_KABE:
					s += "O";
					break;
				case MAS_FRUITS:
					s += "f";
					break;
				case MAS_HARIYAMA:
					s += "H";
					break;
				case MAS_GOAL:
					s += "G";
					break;
				case MAS_MIZU:
					s += "M";
					break;
				default:
					s += " ";
				}
			}
			s += "\n";
		}
		return s;
	}

	public void initPaintPos() {
		// Starts the title demo at the world origin, centred on screen, and picks one scroll axis:
		// horizontal when pos0f.x > pos0f.y, heading toward the end of that axis whose corner has
		// the larger absolute value.
		titleDemoPos.init();
		setPaintPos( //
				Game.width >> 1, Game.height >> 1, //
				titleDemoPos.x, titleDemoPos.y);
		if (pos0f.x > pos0f.y) {
			Yspeed = 0;
			int x0 = pos0f.x, x1 = pos1f.x;
			if (x0 < 0)
				x0 *= -1;
			if (x1 < 0)
				x1 *= -1;
			if (x0 > x1)
				Xspeed = -SPEED_DEMO;
			else
				Xspeed = SPEED_DEMO;
		} else {
			Xspeed = 0;
			int y0 = pos0f.y, y1 = pos1f.y;
			if (y0 < 0)
				y0 *= -1;
			if (y1 < 0)
				y1 *= -1;
			if (y0 > y1)
				Yspeed = -SPEED_DEMO;
			else
				Yspeed = SPEED_DEMO;
		}
	}

	public void updatePaintPos() {
		// When the horizontal scroll reaches an edge (centre cell within paintOffset of either
		// end), it turns vertical, away from the half it is in: with 40 rows and centre row 25 it
		// moves up. The vertical case mirrors this, and a call makes at most one turn.
		if (Xspeed > 0 && paintPosFloor.x >= tableSize.x - paintOffset.x //
				|| Xspeed < 0 && paintPosFloor.x < paintOffset.x) {
				Xspeed = 0;
				if (paintPosFloor.y > tableSize.y >> 1)
					Yspeed = -SPEED_DEMO;
				else
					Yspeed = SPEED_DEMO;
		} else
		if (Yspeed > 0 && paintPosFloor.y >= tableSize.y - paintOffset.y //
				|| Yspeed < 0 && paintPosFloor.y < paintOffset.y) {
			Yspeed = 0;
			if (paintPosFloor.x > tableSize.x >> 1)
				Xspeed = -SPEED_DEMO;
			else
				Xspeed = SPEED_DEMO;
		}
		// Moves the demo point by the speed in pixels and recentres the view on it.
		titleDemoPos.add(Xspeed, Yspeed);
		setPaintPos( //
				Game.width >> 1, Game.height >> 1, //
				titleDemoPos.x, titleDemoPos.y);
	}

	public void update() {
	}

	/**
	 * 座標指定
	 */
	public void setPaintPos(int x, int y, int px, int py) {
		// paintPosFloor gets the wrapped cell of world point (px, py), and paintPos is the pixel
		// offset that puts that point at screen (x, y): px = 95 shown at x = 320 gives 225. getX
		// and getY hand this offset to sprites.
		paintPosFloor.set(px, py);
		henkanW2F(paintPosFloor); // 実座標→マップ座標に変換
		paintPos.x = x - px; // 原点座標からの実座標値オフセットを計算
		paintPos.y = y - py; // 原点座標からの実座標値オフセットを計算
	}

	public int getX() {
		return paintPos.x;
	}

	public int getY() {
		return paintPos.y;
	}

	protected boolean checkKabe( //
			int x, int y, int mapKabe) {
		// True only when the cell under world point (x, y), wrapped into the table, holds exactly
		// mapKabe.
		wpos.set(x, y);
		henkanW2F(wpos);
		if (table[wpos.y][wpos.x] != mapKabe) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 足下の壁をチェックして、マス単位で距離を返す
	 */
	public int getCheckKabeUnder( //
			int x, int y, int max) {
		// Counts cells downward from the one under (x, y), wrapping from the bottom row to the
		// top: 0 if that cell is already a wall, 2 if the wall is two cells below, -1 if none is
		// found within max cells.
		wpos.set(x, y);
		henkanW2F(wpos);
		for (int i = 0; i < max; i++) {
			if (wpos.y >= 0 && table[wpos.y][wpos.x] == MAS_KABE)
				return i;
			wpos.y = marume(wpos.y + 1, tableSize.y);
		}
		return -1; // 見付けられなかった場合
	}

	/**
	 * Reads one cell from world pixels, wrapped like checkKabe; setFloorChar writes the same way.
	 */
	public byte getFloorChar(int x, int y) {
		wpos.set(x, y);
		henkanW2F(wpos);
		return table[wpos.y][wpos.x];
	}

	public void setFloorChar(int x, int y, byte c) {
		wpos.set(x, y);
		henkanW2F(wpos);
		table[wpos.y][wpos.x] = c;
	}

	/**
	 * Goal cells switch between MAS_GOAL, which is not drawn, and MAS_GOAL_OK, which paintFloor
	 * draws; init always switches them back off.
	 */
	public void goalOff() {
		for (int y = 0; y < tableSize.y; y++) {
			for (int x = 0; x < tableSize.x; x++) {
				if (table[y][x] == MAS_GOAL_OK)
					table[y][x] = MAS_GOAL;
			}
		}
	}

	public void goalOn() {
		for (int y = 0; y < tableSize.y; y++) {
			for (int x = 0; x < tableSize.x; x++) {
				if (table[y][x] == MAS_GOAL)
					table[y][x] = MAS_GOAL_OK;
			}
		}
	}

	public boolean checkKabeAtari(Char c) {
		// Uses c.x, c.y as the box centre and half of nx and ny as its half-extents.
		return checkKabeAtari(c.x, c.y, c.nx >> 1, c.ny >> 1, MAS_KABE);
	}

	/**
	 * Tests only the four box corners, starting top-left and going clockwise.
	 */
	protected boolean checkKabeAtari(int x, int y, int hx, int hy, byte kind) {
		if (checkKabe(x - hx, y - hy, kind))
			return true;
		else
			if (checkKabe(x + hx, y - hy, kind))
				return true;
			else if (checkKabe(x + hx, y + hy, kind)) // 足元下
				return true;
			else if (checkKabe(x - hx, y + hy, kind)) // 足元下
				return true;
			else
				return false;
	}

	public boolean checkUp(Char c) {
		return checkUp(c.x, c.y, c.nx >> 1, c.ny >> 1, MAS_KABE);
	}

	protected boolean checkUp(int x, int y, int hx, int hy, byte kind) {
		// Probes the two top corners one pixel above the box; checkRight, checkDown and checkLeft
		// do the same one pixel beyond their own edges.
		if (checkKabe(x - hx, y - hy - 1, kind))
			return true;
		if (checkKabe(x + hx, y - hy - 1, kind))
			return true;
		return false;
	}

	public boolean checkRight(Char c) {
		return checkRight(c.x, c.y, c.nx >> 1, c.ny >> 1, MAS_KABE);
	}

	protected boolean checkRight(int x, int y, int hx, int hy, byte kind) {
		if (checkKabe(x + hx + 1, y - hy, kind))
			return true;
		if (checkKabe(x + hx + 1, y + hy, kind))
			return true;
		return false;
	}

	public boolean checkDown(Char c) {
		return checkDown(c.x, c.y, c.nx >> 1, c.ny >> 1, MAS_KABE);
	}

	protected boolean checkDown(int x, int y, int hx, int hy, byte kind) {
		if (checkKabe(x + hx, y + hy + 1, kind))
			return true;
		if (checkKabe(x - hx, y + hy + 1, kind))
			return true;
		return false;
	}

	public boolean checkLeft(Char c) {
		return checkLeft(c.x, c.y, c.nx >> 1, c.ny >> 1, MAS_KABE);
	}

	protected boolean checkLeft(int x, int y, int hx, int hy, byte kind) {
		if (checkKabe(x - hx - 1, y - hy, kind))
			return true;
		if (checkKabe(x - hx - 1, y + hy, kind))
			return true;
		return false;
	}

	protected void initGoal() {
		goalOffset = 0;
		goalSize = SIZE_MAS;
	}

	public boolean updateGoal() {
		// Shrinking by 2 while the inset grows by 1 keeps the oval centred; starting from
		// SIZE_MAS, the size reaches 0 and true is returned on the 15th call.
		goalOffset++; // 少しずつ黒楕円を小さくする
		goalSize -= 2;
		if (goalSize < 2) { // ゴールアニメーション終了
			return true;
		} else { // ゴールアニメーション中
			return false;
		}

	}

	/**
	 * 中心位置からのエリア宣言で壁判定
	 * 
	 * @param x
	 *            中心位置
	 * @param y
	 *            中心位置
	 * @param c
	 *            比較キャラ
	 * @return 戻り値は -1:壁との接触なし、0:壁と接触
	 */
	protected int calcCrossPos( //
			int x, int y, Char c) {
		// Binary search from the start (x, y) toward c's position for the last point where c's box
		// touches no wall. Each step tests the midpoint, which becomes the new target on a hit or
		// the new start otherwise, until both gaps are at most 1 pixel; the start is never tested.
		int sx = x, sy = y;
		int tx = c.x, ty = c.y, thx = c.nx >> 1, thy = c.ny >> 1;
		int rx = tx - sx;
		int ry = ty - sy;
		// Stays -1 unless some tested midpoint touched a wall, in which case it becomes 0.
		int ret = -1;
		while (true) { // 接触するまで
			if (rx < -1 || rx > 1 || ry < -1 || ry > 1) { // 接触距離以上あるときだけ
			} else {
				break;
			}
			int w = rx / 2, h = ry / 2;
			int sx2 = sx + w, sy2 = sy + h;
			int ret2 = -1;
			if (checkKabeAtari(sx2, sy2, thx, thy, MAS_KABE)) {
				ret2 = 0;
			}
			if (ret2 > -1) { // ret2 成立ならば、範囲を縮小
				ret = ret2;
				tx = sx2;
				ty = sy2;
			} else {
				sx = sx2;
				sy = sy2;
			}
			rx = tx - sx;
			ry = ty - sy;
		}
		// The last free start point is left in crossX and crossY for callers; from x = 0 toward
		// c.x = 8 with no wall in between, the tests at 4, 6 and 7 pass, crossX ends at 7 and -1
		// is returned, with the target itself never tested.
		crossX = sx;
		crossY = sy;
		return ret;
	}

	public void paintDebug(String msg) {
		System.out.println("Floor: " + msg);
	}

}
