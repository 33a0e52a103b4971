/*
 * Animated image sprite placed in world coordinates. A step table picks which image shows, a wait
 * table says for how many update ticks, and paint draws the current image centred on the position
 * shifted by the floor's screen offset. Its paint size comes from the image shown at construction.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

class IWorldChar extends WorldChar {

	//
	protected Image[] image;
	//
	protected int[] TableImage;
	protected int CounterTable = 0;
	//
	protected int[] WaitImage; // イメージを表示する時間
	protected int CounterWait; // 表示時間カウンタ
	protected Applet applet; // 画像のために必要

	/**
	 * コンストラクタ＿単一画像
	 * 
	 * @param sImage
	 *            画像
	 */
	public IWorldChar(Image sImage, int nx, int ny, Applet child) {
		super(child, nx, ny);

		// A single image runs as a one-step animation with wait 1, so every update tick wraps back
		// to the same step.
		TableImage = new int[1];
		TableImage[CounterTable] = 0;
		image = new Image[1];
		image[TableImage[CounterTable]] = sImage; // 0コマ目に表示

		WaitImage = new int[1];
		WaitImage[CounterTable] = 1; // ウェイトをかけない
		CounterWait = WaitImage[CounterTable]; // 表示時間カウンタ

		applet = child; // 画像のために必要

		//
		constSub();
	}

	/**
	 * コンストラクタ＿不規則パターン
	 * 
	 * @param sImage
	 *            画像
	 * @param sTableImage
	 *            イメージを表示する順番
	 * @param sWaitImage
	 *            イメージを表示する時間
	 */
	public IWorldChar(Image[] sImage, int sTableImage[], int sWaitImage[], //
			int nx, int ny, Applet child) {
		super(child, nx, ny);
		// フレームを規定するわけ
		TableImage = sTableImage;

		// 画像のデータを保管
		image = sImage;

		// 表示時間管理
		WaitImage = sWaitImage;
		// WaitImage needs at least as many entries as TableImage; a wait of 0 leaves the counter
		// at 0 and stops the animation on that step.
		CounterWait = WaitImage[CounterTable]; // カウンタ設定

		applet = child; // 画像のために必要

		//
		constSub();
	}

	private void constSub() {
		// paintnx is zeroed so that SetWidthHeight always measures the current image here.
		paintx = x; // 初期表示位置
		painty = y; //
		paintnx = 0;
		paintny = 0;
		SetWidthHeight();
	}

	// 横と縦を設定
	public void SetWidthHeight() {
		// 未設定時のみ
		if (paintnx <= 0) {
			// 現在表示しているイメージから
			Image tImage = this.image[TableImage[CounterTable]];
			// イメージ設定
			if (tImage != null) { // 宣言されていない場合
				this.paintnx = tImage.getWidth(applet);
				this.paintny = tImage.getHeight(applet);
			}
		}
	}

	/**
	 * 床のオフセットを加えた表示座標の設定
	 */
	protected void setPaintPos() {
		// Adding the floor offset to the world position gives the screen position.
		paintx = main.floor.getX() + x;
		painty = main.floor.getY() + y;
	}

	// アニメーション処理
	public void update() {
		super.update();

		// アニメーション中の場合
		if (enabled == true && CounterWait > 0) {
			CounterWait--; // カウンタを進める

			// カウンタが切れた時
			if (CounterWait == 0) {

				CounterTable++; // アニメーションを進める

				if (CounterTable >= TableImage.length) {
					CounterTable = 0; // 最初を指す
				} else {
					// A negative wait jumps back that many steps, and the landing step's wait then
					// applies: waits {3, 4, -1} show step 0 for 3 ticks, then repeat step 1 every
					// 4 ticks.
					if (WaitImage[CounterTable] < 0) { // ジャンプ処理
						CounterTable += WaitImage[CounterTable]; // 次のポインタ加算
					}
				}
				CounterWait = Math.abs(WaitImage[CounterTable]); // 表示時間カウンタを設定
			}
		}
	}

	// 表示処理
	public void paint(Graphics g) {
		if (visible && paintnx != 0 && checkPaintClip()) {
			// 指定座標にイメージを表示
			g.drawImage(image[TableImage[CounterTable]], //
					paintx - (paintnx >> 1), //
					painty - (paintny >> 1), applet); // イメージ・オブザーバに Applet を指定
		}
		super.paint(g);
	}

}
