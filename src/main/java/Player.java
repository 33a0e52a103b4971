/*
 * Moves a pointer-steered character once per frame. update(MXX, MYY, button) first changes Xspeed
 * and Yspeed from the pointer's offset to the paint position, by rules chosen by movingMode. It
 * then lets the parent move the character, passes x and y through floor.marumeX and marumeY, and
 * runs the checks for that mode. Falling lands into MODE_CHAKUCHI, and standing jumps when the
 * pointer is above the body. A jump falls again at its peak, and floor tiles for miss, water and
 * goal switch modes through updateSub. The start and hook methods are for subclasses and several
 * do nothing here.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Player extends IWorldChar {

    // 主人公系の属性をここに集合させます
    // Char系のプロパティーにより描画等は行われます

    // 座標系は４つあります。
    // Char(親クラス）のＸＹがペロちゃんの足元の座標です。
    //        paintxyがスクリーンの座標です
    //                wposがワールドの座標です
    //                     rposが点線込みの画面座標


    protected static final int NX = 16; // Width
    protected static final int NY = 24; // Height

    protected static final int SPEED_MAX = 8;
    protected static final int SPEED_X_KASOKU = 1;
    protected static final int SPEED_X = SPEED_MAX;

    protected static final int SPEED_JUMP = 17; // ジャンプ最大 17

    protected static final int SPEED_RAKKA = 16; // 落下最大 16
    protected static final int CHOUSEI_FUNE = 4;

    protected int muki; // 向き 左0 右1 中央2
    protected static final int MUKI_HIDARI = 0;
    protected static final int MUKI_MIGI = 1;
    protected static final int MUKI_NAKA = 2;

    protected int chakusuiY; // 着水場所 長ぐつなしの場合 設定
    protected static final int SHIZUMI = 28; // 沈み距離

    /**
     * kyoriStop[i] is the distance covered while braking from speed i+1 by one per frame, 1 + 2 +
     * ... + (i+1); for example kyoriStop[2] = 6 and kyoriStop[7] = 36.
     */
    protected int[] kyoriStop;

    protected int movingMode;
    protected static final int MODE_RAKKA = 1;
    protected static final int MODE_JUMP = 2;
    protected static final int MODE_CHAKUCHI = 3; // 着地スピード抜きモード
    protected static final int MODE_MISS = 4; // ミス
    protected static final int MODE_ZIZOU = 5; // 地蔵モード
    protected static final int MODE_GOAL = 6; // ゴール
    protected static final int MODE_MIZU = 7; // 溺死寸前

    /**
     * Position after the parent's move but before the floor adjustment, refreshed on every update.
     */
    protected int svX, svY;

    private Color col;
    protected Char c;

    Player(Image img[], int tblx[], int tbly[], Applet app) {

        super(img, tblx, tbly, NX, NY, app);

        col = Color.white;

        kyoriStop = new int[SPEED_MAX];

        // 速度ごとの停止までの移動距離
        int i, j;
        for (i = 0; i < kyoriStop.length; i++) {
            kyoriStop[i] = 0;
            for (j = i + 1; j > 0; j--) {
                kyoriStop[i] += j;
            }
        }
    }


    public void init() {
        super.init(NX - 1, NY - 1);


        movingMode = MODE_RAKKA;
        SetWidthHeight();
        // Adds half of paintny's excess over ny; for example, paintny 32 with ny 24 becomes 36.
        paintny += (paintny - ny) >> 1;
        paintx = Game.width >> 1;
        painty = Game.height >> 1;
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    public void update(int MXX, int MYY, boolean MOUSE_BTN)
    {

        // スピードとアニメーション

        if (enabled) {
            // Airborne modes steer both axes, standing and water steer only X, and the miss and
            // statue modes only add gravity up to SPEED_RAKKA.
            switch (movingMode) {
                case MODE_RAKKA: // 落下モード
                case MODE_JUMP: // ジャンプモード
                    // ポインターの設定値に従って ロンにスピードをたす
                    updateXspeed(MXX);
                    updateYspeed(MYY);
                    break;

                case MODE_CHAKUCHI: // 着地
                    // ポインターの設定値に従って ロンにスピードをたす
                    updateXspeed(MXX);
                    break;

                case MODE_MIZU: // 溺死寸前
                    updateXspeed(MXX);
                    break;

                case MODE_MISS: // ミス
                    if (Yspeed < SPEED_RAKKA) {
                        Yspeed += 1;
                    }

                    break;

                case MODE_ZIZOU: // ジゾー着地
                    if (Yspeed < SPEED_RAKKA) {
                        Yspeed += 1;
                    }

                    break;
            }
        }


        super.update(); // Charの座標値の更新を行う

        svX = x;
        svY = y;

        x = main.floor.marumeX(x);

        y = main.floor.marumeY(y);

        if (enabled) {
            switch (movingMode) {

                case MODE_RAKKA: // 落下モード
                    // WorldChar の四方チェックを呼び出す
                    if (updateSub()) {
                        return;
                        // Yspeed 関連リミットは呼び出された側で行う
                    }

                    // 着地チェック
                    if (chakuchiCheck(2)) {
                        // Landing ends vertical motion and picks the standing row by facing: 0 for
                        // left, 5 otherwise.
                        Yspeed = 0;
                        movingMode = MODE_CHAKUCHI;

                        if (muki == MUKI_HIDARI) {
                            CounterTable = 0;
                            CounterWait = 1;
                        } else {
                            CounterTable = 5;
                            CounterWait = 1;
                        }
                        return;
                    }

                    break;
                case MODE_JUMP: // ジャンプモード
                    // WorldChar の四方チェックを呼び出す
                    if (updateSub()) {
                        return;
                    }

                    if (CounterWait > 0) {
                        CounterWait += 1;
                    }

                    // 頂点チェック
                    if (painty <= MYY || Yspeed == 0) {
                        // The rise ends once the paint y reaches the pointer's height or upward
                        // speed runs out.
                        Yspeed = 0;
                        movingMode = MODE_RAKKA;
                    }

                    break;

                case MODE_CHAKUCHI: // 着地
                    // WorldChar の四方チェックを呼び出す
                    if (updateSub()) {
                        return;
                    }

                    // No ground below a standing character means it has moved off an edge, so it
                    // starts falling.
                    if (!chakuchiCheck(2)) {
                        movingMode = MODE_RAKKA; // 高所と断定
                        setJumpImage();
                        return;

                    }


                    // A pointer more than half the height above paint y starts a jump at -17. For
                    // example, with ny 24 and painty 200, any MYY below 188 jumps.
                    if (MYY < painty - (ny >> 1)) {
                        Yspeed = -SPEED_JUMP;
                        movingMode = MODE_JUMP;
                        setJumpImage();
                        return;
                    }
                    break;

                case MODE_MISS: // ミス
                    setPaintPos();
                    // Stops the character once its paint y is more than a full paint height below
                    // the screen bottom.
                    if (painty > (Game.height + paintny)) {
                        stop();
                    }
                    break;


                case MODE_ZIZOU: // ジゾー着地
                    if (updateSub()) {
                        return;
                    }
                    break;

                case MODE_GOAL: // ゴール
                    if (main.floor.updateGoal()) {
                        main.endStage();
                    }
                    break;

                case MODE_MIZU: // 溺死寸前
                    if (updateSub()) {
                        return;
                    }

                    if (CounterWait > 0) {
                        CounterWait += 1;
                    }

                    // The pointer rule can lift the character out of water before the sinking
                    // check runs.
                    if (MYY < painty - (ny >> 1)) {
                        Yspeed = -SPEED_JUMP;
                        movingMode = MODE_JUMP;

                        setJumpImage();
                        return;
                    }

                    // 沈みすぎたらミス
                    if ((y - chakusuiY) > SHIZUMI) {
                        startMiss();
                        return;
                    }

                    break;
            }
        }
    }

    /**
     * Jump rows are 10 when facing left and 13 otherwise.
     */
    private void setJumpImage() {
        if (muki == MUKI_HIDARI) {
            CounterTable = 10;
            CounterWait = 1;
        } else {
            CounterTable = 13;
            CounterWait = 1;
        }

    }

    /**
     * Returns true only after starting a miss or a goal, which tells update to end the frame.
     * Water starts only from falling or statue mode, so later frames in water do not restart it.
     */
    protected boolean updateSub() {

        shoutotsuCheck();


        int props = main.floor.getFloorChar(x, y);
        switch (props) {
            case Floor.MAS_HARIYAMA: // ミス
                startMiss();
                return true;

            case Floor.MAS_MIZU: // 着水
                if (movingMode == MODE_RAKKA || movingMode == MODE_ZIZOU) {
                    startChakusui();
                }
                break;

            case Floor.MAS_GOAL_OK: // ゴール
                startGoal();
                return true;

            default:
                break;
        }

        return false;
    }


    /**
     * Does nothing here; Ponta overrides it.
     */
    protected void startMiss() {

    }

    /**
     * Does nothing here; Janis and Ponta override it.
     */
    protected void startGoal() {

    }

    private void startJump() {
        Yspeed = -SPEED_JUMP;
        movingMode = MODE_JUMP;

        setJumpImage();
    }


    /**
     * Does nothing here; Ponta overrides it.
     */
    protected void startChakusui() {

    }


    protected void shibuki(int x, int y) {}

    protected void kemuri(int x, int y, int saiz) {}

    protected void zizouOn(boolean flg) { // 地蔵プレイヤー用
    }

    protected void zizouOff(boolean flg) { // 地蔵プレイヤー用
    }

    /**
     * Facing right maps rows 0-3 to 5, 17 to 18 and 10-11 to 13. Facing left maps 5-8 to 0, 18 to
     * 17 and 13-14 to 10. Other rows and MUKI_NAKA stay unchanged.
     */
    protected void rightOrLeft() {
        // 向きに合わせてアニメーションを切り替える

        if (muki == MUKI_MIGI) {
            if (CounterTable >= 0 && CounterTable <= 3) {
                CounterTable = 5;
                CounterWait = 1; // １つ目に設定
                return;
            } else if (CounterTable == 17) {
                CounterTable = 18;
                return;
            } else if (CounterTable >= 10 && CounterTable <= 11) {
                CounterTable = 13;
                CounterWait = 1;
                return;
            }
        } else if (muki == MUKI_HIDARI) {
            if (CounterTable >= 5 && CounterTable <= 8) {
                CounterTable = 0;
                CounterWait = 1;
                return;
            } else if (CounterTable == 18) {
                CounterTable = 17;
                return;
            } else if (CounterTable >= 13 && CounterTable <= 14) {
                CounterTable = 10;
                CounterWait = 1;
                return;
            }
        }
    }

    /**
     * The dead zone spans nx/2 on either side of paintx. Outside it, the character faces the
     * pointer and brakes once kyoriStop for its speed reaches the remaining gap; otherwise it
     * speeds up by one, to at most SPEED_X. Example with nx 16 and the pointer 20 to the right:
     * the gap is 12, and at Xspeed 4 kyoriStop[3] = 10 < 12, so speed rises to 5. If the gap then
     * shrinks to 7, kyoriStop[4] = 15 covers it and the character brakes.
     */
    protected void updateXspeed(int MXX) {

        int d;
        d = MXX - paintx;

        if (d > (nx >> 1)) { // 中央より よりたい

            muki = MUKI_MIGI;

            if (Xspeed > 0 && kyoriStop[Xspeed - 1] >= (d - (nx >> 1))) {
                Xspeed -= SPEED_X_KASOKU;
            } else if (Xspeed < SPEED_X) {
                Xspeed += SPEED_X_KASOKU;
            }

            rightOrLeft();

        } else if (d < -(nx >> 1)) { // 中央より よりたい

            muki = MUKI_HIDARI;

            if (Xspeed < 0 && kyoriStop[-Xspeed - 1] >= (-d - (nx >> 1))) {
                Xspeed += SPEED_X_KASOKU;
            } else if (Xspeed > -SPEED_X) {
                Xspeed -= SPEED_X_KASOKU;
            }

            rightOrLeft();

        } else { // 中央にスリップダゾー

            // Inside the dead zone, speed eases toward zero by one per frame.
            if (Xspeed > 0) {
                Xspeed -= SPEED_X_KASOKU;
            } else if (Xspeed < 0) {
                Xspeed += SPEED_X_KASOKU;
            }

            // CounterWait advances here only for rows 0-8, and only when it is already above zero.
            if (CounterWait > 0 && CounterTable <= 8) {
                CounterWait++;
            }
        }
    }

    protected void updateYspeed(int MYY) {

        // While the pointer is above the body, Yspeed gains at most 1 and is clamped to SPEED_JUMP
        // >> 3 = 2. A rising character slows down, and a falling one drifts at 2.
        if (MYY < painty - (ny >> 1)) { // 上昇中の重力
            if (Yspeed < (SPEED_JUMP >> 3)) {
                Yspeed += 1;
            } else {
                Yspeed = (SPEED_JUMP >> 3);
            }
        } else { // 下降中の重力

            // Otherwise normal gravity applies, capped at 16.
            if (Yspeed < SPEED_RAKKA) {
                Yspeed += 1;
            }

            if (CounterWait > 0) {
                CounterWait += 1;
            }
        }
    }


}
