/*
 * Places a character at world coordinates on main.floor and keeps its screen position, its
 * position before the last update, and its wall state. update saves x and y into svx and svy
 * before the inherited update runs. shoutotsuCheck then asks the floor whether the character hits
 * a wall and, if so, moves it to the crossing point the floor computes from that saved position.
 * setPaintPos adds the floor's offset to get the screen coordinates that checkPaintClip tests.
 */
import java.applet.Applet;

//
//    WorldChar  落下とか、出たりが居るキャラクタの基底になる・そうでないものもさくせいする。
//                          移動　するキャラクタでもすべて上記の２つを継承するとおもう
//


public class WorldChar extends VectorChar {


    //***********************
    // メンバ変数
    //***********************

    protected int svx, svy;  // 一つ前の移動座標				(交差座標を求めるため)

    protected boolean flgShoutotsuCheck;

    protected boolean flgShoutotsu;

    protected final static int CHAKUCHI_LEN = 8;


    protected Point2d wpos = new Point2d();


    //***********************
    // コンストラクタ
    //***********************
    protected Game main;

    WorldChar(Applet npa, int npnx, int npny) {
        super(npnx, npny);

        main = (Game) npa;

        flgShoutotsuCheck = true;
    }
    /**
     * svx and svy start at 0 rather than at the new position; they hold a real earlier position
     * only after the first update.
     */
    public void init(int npx, int npy) {	//すべての初期化をするわけじゃない→傾向の作成・スピードの作成など

        super.init();

        svx = 0;
        svy = 0;

        x = npx;
        y = npy;

        setPaintPos();
    }

    public void update() {
        svx = x;
        svy = y;

        //
        // 移動
        //

        super.update();
    }

    //***********************
    // メソッド
    //***********************

    protected void setPaintPos() {
        paintnx = nx;
        paintny = ny;

        // Screen position is the world position shifted by the floor's current offset, refreshed
        // only when this method runs.
        paintx = main.floor.getX() + x;
        painty = main.floor.getY() + y;
    }

    /***************************

     checkPaintClip()

     キャラクタのX,Y座標が画面内にあるかチェックする

     ***************************/
    protected boolean checkPaintClip() {
        // Counts as visible when inside the screen widened by the paint size on every side, so a
        // character partly past an edge still passes.
        if (paintx > -paintnx && paintx < Game.width + paintnx &&
            painty > -paintny && painty < Game.height + paintny
            ) {
            return true;
        }

        return false;
    }


    /***************************

     shoutotsuCheck()

     ブロック衝突判定

     ***************************/
    protected void shoutotsuCheck() {

        // When checking is off, flgShoutotsu keeps its previous value.
        if (!flgShoutotsuCheck) return;


        flgShoutotsu = false;
        if (main.floor.checkKabeAtari(this)) {

            // The crossing is computed from the saved position to the current one, and the floor's
            // crossX and crossY then replace x and y.
            main.floor.calcCrossPos(svx, svy, this);

            x = main.floor.crossX;
            y = main.floor.crossY;

            flgShoutotsu = true;
        }
    }


    /***************************

     chakuchiCheck()

     着地判定  0:上 1:右 2:下 3:左

     ***************************/
    protected boolean chakuchiCheck(int vec) {

        // Any vec outside 0 to 3 gives false.
        switch (vec) {
            case 0:
                return main.floor.checkUp(this);

            case 1:
                return main.floor.checkRight(this);

            case 2:
                return main.floor.checkDown(this);

            case 3:
                return main.floor.checkLeft(this);
        }

        return false;
    }
}
