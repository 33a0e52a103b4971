/*
 * Drives the pointer-controlled character and feeds Janis. On each update while enabled and
 * visible, a hit on Janis calls tsukamaru, which refreshes the catch on every frame of contact.
 * fromPonta then passes the same pointer input and Ponta's paint position to Janis before Ponta
 * moves through Player.update. updateSub keeps the floor's view position tied to Ponta, and the
 * overrides give the miss, goal, water and statue reactions.
 */
import java.applet.Applet;
import java.awt.Image;

public class Ponta extends Player {

    private Janis jani;

    Ponta(Image img[], int tblx[], int tbly[], Applet app, Janis jani) {

        super(img, tblx, tbly, app);
        this.jani = jani;

    }


    public void init() {
        super.init();

        main.floor.setPaintPos(paintx, painty, x, y);

        CounterTable = 13;
        CounterWait = 1;
        muki = MUKI_MIGI;
    }


    public void update(int x, int y, boolean btn) {


        if (enabled && visible) {
            if (jani.atariHantei(this)) {
                // ジャニス捕まり
                jani.tsukamaru(this.x, this.y, Xspeed, Yspeed, movingMode);
            }


            jani.fromPonta(x, y, btn, paintx, painty);
        }

        if (visible) {
            // Once startGoal hides Ponta, it no longer moves.
            super.update(x, y, btn);
        }

    }

    protected boolean updateSub() {

        if (super.updateSub()) { // ミスとゴールのみだね  親使って
            return true;
        }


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

        if (movingMode == MODE_MIZU) { //　沈み中
            // おしりで
            main.floor.setPaintPos(paintx, painty, x - 4, y);
        } else {
            // まんなかで
            main.floor.setPaintPos(paintx, painty, x, y);
        }

        return false;
    }


    protected void startMiss() {

        Xspeed = 0;
        // A small upward bounce; MODE_MISS then adds gravity each frame until Player.update stops
        // the character below the screen.
        Yspeed = -5;
        CounterTable = 19;
        CounterWait = 0;
        movingMode = MODE_MISS;

    }

    protected void startGoal() {
        Xspeed = 0;
        Yspeed = 0;
        // pontaGoal resets Janis's countdown to 80 so Janis stays caught after Ponta disappears.
        hide();
        jani.pontaGoal();
    }


    protected void startChakusui() {

        // Sinks at a steady 2, because MODE_MIZU only steers X. The miss comes once y is more than
        // SHIZUMI, 28, below chakusuiY.
        Yspeed = 2;
        wpos.x = x;
        wpos.y = y;
        main.floor.henkanW2R(wpos);
        y = wpos.y - (ny >> 1);
        shibuki(x, y);
        chakusuiY = y;
        if (muki == MUKI_HIDARI) {
            CounterTable = 17;
            CounterWait = 2;
        } else {
            CounterTable = 18;
            CounterWait = 2;
        }
        movingMode = MODE_MIZU;
    }

    protected void zizouOn(boolean flg) { // 地蔵プレイヤー用
        // A false flag leaves the state unchanged; the same holds in zizouOff.
        if (flg) {
            kemuri(x, y, 0);
            CounterTable = 16;
            CounterWait = 0;
            Xspeed = 0;
            movingMode = MODE_ZIZOU;
        }
    }

    protected void zizouOff(boolean flg) { // 地蔵プレイヤー用
        if (flg) {
            kemuri(x, y, 0);
            CounterTable = 10;
            CounterWait = 1;
            movingMode = MODE_RAKKA;
        }
    }

    public boolean zizou() {
        if (movingMode == MODE_ZIZOU) {
            return true;
        }

        return false;
    }

}
