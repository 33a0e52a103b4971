/*
 * Implements a follower character that, once Ponta touches it, replays Ponta's pointer input
 * several updates late. While it is caught, Ponta writes into a ring of twelve MoveBuffer slots
 * through fromPonta. update advances both ring indices and passes the slot after the write slot to
 * Player.update, then clears that slot. tsukamaru starts or refreshes the catch and turns the
 * floor goal on. hanareru releases the catch, turns the goal off and turns the character around.
 */
import java.applet.Applet;
import java.awt.Image;

public class Janis extends Player {

    private boolean catched;

    private static final int SUU_BUFFER = 12;

    private MoveBuffer[] moveBuf = new MoveBuffer[SUU_BUFFER];
    private int moveIx;
    /**
     * Write slot for fromPonta; moveIx is the read slot. tsukamaru sets both to zero and update
     * advances both by one. If fromPonta runs once before each update, each slot is read 11
     * updates after it was written, and the first 11 reads find empty slots.
     */
    private int pontaIx;
    private int cntMove;
    /**
     * Drops by one on every fromPonta call. tsukamaru and pontaGoal reset it to 80, so 81 calls
     * with no fresh touch make update release the catch.
     */
    private int cntChace;
    private static final int MAX_CHACE = 80;

    private boolean flgChaceStart;

    /**
     * Ponta's state at the moment of the catch, applied on the first replayed slot. These fields
     * hide Player's svX and svY, which Player.update overwrites every frame.
     */
    private int svX;
    private int svY;
    private int svXspeed;
    private int svYspeed;
    private int svMode;

    /**
     * Holds -1 while silent. tsukamaru plays sound 1 only when this is negative.
     */
    private int cntShaberu;
    private static final int MIN_CNT_SHABERU = 10; // ポンタがペロペロでしゃべる時間の最小

    Janis(Image img[], int tblx[], int tbly[], Applet app) {

        super(img, tblx, tbly, app);

        int i;

        for (i = 0; i < SUU_BUFFER; i++) {
            moveBuf[i] = new MoveBuffer();
        }

    }

    public void init(int x, int y) {
        super.init();


        // Row 13 faces right. hanareru then flips the facing to left, and rightOrLeft moves row 13
        // to row 10, so a fresh Janis faces left.
        CounterTable = 13;
        CounterWait = 1;
        muki = MUKI_MIGI;

        this.x = x;
        this.y = y;

        hanareru();
        setPaintPos();
        cntMove = 0;

        cntShaberu = -1;
    }

    public void fromPonta(int mx, int my, boolean mbtn, int x, int y) {
        // 捕まっている事が条件

        if (catched) {
            moveBuf[pontaIx].set(mx, my, mbtn, x, y);
            cntChace--;
        }
    }

    public void update() {

        if (catched) {
            pontaIx++;
            pontaIx %= SUU_BUFFER;
        }

        if (catched) {
            if (movingMode == MODE_GOAL)  // ゴールの間、ジャニスはまだ表示されている。
            {
                // バッファを消費しちゃわないように
            } else {
                if (cntChace < 0) {
                    hanareru();
                    main.soundPlay(0);
                    setPaintPos();
                    return;
                }
                cntShaberu--;
            }
            moveIx++;
            moveIx %= SUU_BUFFER;
            if (moveBuf[moveIx].getSet() || movingMode == MODE_GOAL) {

                paintx = moveBuf[moveIx].getX();
                painty = moveBuf[moveIx].getY();


                // Runs only on the first replayed slot after a catch, so the delayed inputs act
                // from where Ponta stood when it caught Janis.
                if (flgChaceStart) {
                    x = svX;
                    y = svY;
                    Xspeed = svXspeed;
                    Yspeed = svYspeed;
                    movingMode = svMode;

                    flgChaceStart = false;
                }

                super.update(moveBuf[moveIx].getMx(),
                        moveBuf[moveIx].getMy(),
                        moveBuf[moveIx].getMbtn());

                // Clearing the slot makes each recorded frame play once; getSet returns false
                // until fromPonta writes the slot again.
                moveBuf[moveIx].init();

            }
        } else {
            // Its own paint position as the pointer falls inside the dead zone and is not above
            // the body. Xspeed therefore eases to zero while gravity pulls Janis down.
            super.update(paintx, painty, false);
        }

        setPaintPos(); // 絶対座標を変更する
    }


    protected void setPaintPos() {

        super.setPaintPos();

        paintx = main.floor.marumePX(paintx);
        painty = main.floor.marumePY(painty);
    }

    protected boolean updateSub() {

        if (super.updateSub()) {
            return true;
        }

        // Blocks motion into solid sides: check 0 above while rising, 1 to the right, 3 to the
        // left; landing below stays in Player.update.
        if (Yspeed < 0 && chakuchiCheck(0)) {
            Yspeed = 0;
        }

        if (Xspeed > 0 && chakuchiCheck(1)) // 右へ移動時 移動不可なら
        {
            Xspeed = 0;
        } else if (Xspeed < 0 && chakuchiCheck(3)) // 左へ移動時 移動不可なら
        {
            Xspeed = 0;
        }

        return false;
    }


    protected void startGoal() {
        Xspeed = 0;
        Yspeed = 0;
        hide();
        // MODE_GOAL makes Player.update poll floor.updateGoal and call endStage once it returns
        // true.
        movingMode = MODE_GOAL;
        main.stopTime();

    }

    public void pontaGoal() {
        cntChace = MAX_CHACE; // ゴールしてもジャニスは まだ見えるのよ
    }

    public void tsukamaru(int svX, int svY, int svXspeed, int svYspeed, int svMode) {

        cntChace = MAX_CHACE;

        // Contact calls this every frame, so the sound repeats only after cntShaberu falls below
        // zero again. For example, Math.random() of 0.5 gives 10 + 5 = 15 updates.
        if (cntShaberu < 0) {
            main.soundPlay(1);
            cntShaberu = MIN_CNT_SHABERU + (int) (Math.random() * MIN_CNT_SHABERU);
        }

        // A repeat touch only refreshes the counters above; the buffers and the saved start state
        // are kept.
        if (catched) {
            return;
        }

        catched = true;

        // これをジャニスの最初の料とする
        this.svX = svX;
        this.svY = svY;
        this.svXspeed = svXspeed;
        this.svYspeed = svYspeed;
        this.svMode = svMode;

        flgChaceStart = true;

        moveIx = 0;
        pontaIx = 0;

        for (int i = 0; i < SUU_BUFFER; i++) {
            moveBuf[i].init();
        }

        setPaintPos();

        main.floor.goalOn();
    }

    public void hanareru() {
        catched = false;
        cntShaberu = -1;

        // MUKI_NAKA is left unchanged; rightOrLeft then switches the animation row to the new
        // facing.
        if (muki == MUKI_MIGI) {
            muki = MUKI_HIDARI;
        } else if (muki == MUKI_HIDARI) {
            muki = MUKI_MIGI;
        }
        rightOrLeft();
        main.floor.goalOff();

    }

}
