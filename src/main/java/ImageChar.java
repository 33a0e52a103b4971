import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

/**
 * ImageChar 今現在ポインタの位置へ表示可能イメージ（Image）を表示させるクラス。 １：アニメーションが可能 ２：不規則なパターン
 * の設定が可能になる
 */
class ImageChar extends Char {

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
	public ImageChar(Image sImage, Applet child) {
		// Temporary size. constSub clears it, and SetWidthHeight replaces it with the image size.
		super(1, 1); // いずれにしても画像サイズより小さければOK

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
	public ImageChar(Image[] sImage, int sTableImage[], int sWaitImage[],
			Applet child) {
		super(1, 1); // いずれにしても画像サイズより小さければOK
		// フレームを規定するわけ
		TableImage = sTableImage;

		// 画像のデータを保管
		image = sImage;

		// 表示時間管理
		WaitImage = sWaitImage;
		CounterWait = WaitImage[CounterTable]; // カウンタ設定

		applet = child; // 画像のために必要

		//
		constSub();
	}

	private void constSub() {

		paintx = x; // 初期表示位置
		painty = y; //

		paintnx = 0;
		paintny = 0;

		// nx at 0 makes SetWidthHeight take the size from the image.
		nx = paintnx;
		ny = paintny;// 元クラスの設定
		//
		SetWidthHeight();
	}

	// 横と縦を設定
	public void SetWidthHeight() {

		// 未設定時のみ
		if (nx <= 0) {
			// 現在表示しているイメージから
			Image tImage = this.image[TableImage[CounterTable]];
			// イメージ設定
			if (tImage != null) { // 宣言されていない場合
				// While the image is still loading, getWidth returns -1. nx then stays at or below
				// 0, and paint retries on later frames.
				this.paintnx = tImage.getWidth(applet);
				this.paintny = tImage.getHeight(applet);
				//
				this.nx = paintnx;
				this.ny = paintny;
			}

		}
	}

	// アニメーション処理
	public void update() {
		super.update();

		// アニメーション中の場合
		if (enabled == true && CounterWait > 0) {

			// カウンタを進める
			CounterWait--;

			// カウンタが切れた時
			if (CounterWait == 0) {
				// アニメーションを進める
				if (CounterTable + 1 < TableImage.length
						&& WaitImage[CounterTable] >= 0) {
					// Unlike IWorldChar, a negative wait or the last step returns to step 0 once
					// it expires. With WaitImage {3,3,-4}, steps 0, 1 and 2 play for 3, 3 and 4
					// frames, then step 0 follows.
					CounterTable++;
				} else {
					CounterTable = 0; // 最初を指す
				}
				CounterWait = Math.abs(WaitImage[CounterTable]); // 表示時間カウンタを設定
			}
		}
	}

	// 表示処理
	public void paint(Graphics g) {
		super.paint(g);
		if (visible) {
			SetWidthHeight(); // 未設定時は設定
			// Drawn with its top-left corner at (paintx, painty), whereas IWorldChar centres its
			// image.
			if (paintnx > 0) {
				// 指定座標にイメージを表示
				g.drawImage(image[TableImage[CounterTable]], paintx, painty,
						applet); // イメージ・オブザーバに Applet を指定
			}
		}
	}

}
