//
//    VectorChar  このクラスから向きも処理すると思う の直ぐ下のクラス
//

class VectorChar extends Char {

    //***********************
    // メンバ変数
    //***********************

    protected double   angle;           // 向いてる方向をラジアンでしめす

    protected int speed;        // 前後左右に動く値

    protected double zoomX;       // キャラクタの大きさ
    protected double zoomY;

    /**
     * Added to angle on each update while enabled, giving a constant rate of turn.
     */
    protected double speedAngle;


    //***********************
    // コンストラクタ
    //***********************

    public VectorChar(int npnx, int npny) {
        super(npnx, npny);

        nx = npnx;
        ny = npny;
    }

    public void init() {
        super.init();
        angle = 0.0;
        speed = 0;
        zoomX = 1.0;
        zoomY = 1.0;
        speedAngle = 0.0;
    }

    /**
     * Per-instance matrix reused by atariHantei2 and angleToSpeed; each call resets it first.
     */
    private MatrixPolygon mat = new MatrixPolygon();


    public void update() {
        super.update();

        if (enabled) {
            angle += speedAngle;
        }
    }


    /****************************

     atariHantei2()
     基底クラスから +の角度ぶん回転して当たり判定する
     */
    public boolean atariHantei2(Char ch) {
        // Both characters must be enabled. The other character's offset from this one goes through
        // a matrix set to the negated angle and this position, and the result is tested with ch's
        // size.
        if (ch.isEnabled() && enabled) {
            mat.initMatrix();

            mat.setHenkanAngle(-angle);

            mat.setHenkanPos(x, y);

            int dx, dy;
            dx = ch.x - x;
            dy = ch.y - y;

            int cx = (int) (mat.henkanX(dx, dy));
            int cy = (int) (mat.henkanY(dx, dy));

            return atariHantei(cx, cy, ch.nx, ch.ny);
        }
        else {
            return false;
        }
    }


    public void setXYSpeedByAngle() {
        angleToSpeed(angle, speed);
    }

    //****************************
    // angleToSpeed() 角度から x y方向の速度を求める
    //****************************

    public void angleToSpeed(double angl, int spd) {
        mat.initMatrix();
        mat.setHenkanAngle(angl);

        Xspeed = (int) mat.henkanX(0, -spd);
        Yspeed = (int) mat.henkanY(0, spd);
    }


    /**
     * Shared by all instances: getXYSpeedByAngle returns the same spos object on every call, so a
     * caller must copy its values before the next call.
     */
    private static MatrixPolygon smat = new MatrixPolygon();
    private static Point2d spos = new Point2d();

    public static Point2d getXYSpeedByAngle(double angl, int spd) {
        smat.initMatrix();
        smat.setHenkanAngle(angl);

        spos.init();
        spos.set((int) smat.henkanX(0, -spd), (int) smat.henkanY(0, spd));

        return spos;
    }


    //****************************
    // angleToTarget()    目的の座標への角度を求める
    //****************************

    public static double angleToTarget(int nx1, int ny1, int nx2, int ny2) {
        // atan2 takes the X difference first, so 0 points along +Y and a target straight along +X
        // gives PI/2.
        return Math.atan2(nx2 - nx1, ny2 - ny1);
    }

    public static double angleToTarget(double nx1, double ny1, double nx2, double ny2) {
        return Math.atan2(nx2 - nx1, ny2 - ny1);
    }

    public static double angleOfVector(int nx, int ny) {
        return Math.atan2(nx, ny);
    }

    public static double angleOfVector(double nx, double ny) {
        return Math.atan2(nx, ny);
    }

    //****************************
    // angleToTarget()
    //                                今の角度から望む角度へ行くまでの角度。一度の最大回転角度は決められる
    //****************************

    public static double angleToTarget(double nangle, double maxTurn, int nx1, int ny1, int nx2, int ny2) {
        // Y is negated here, so 0 points along -Y. Both angles are then brought into the range 0
        // to 2*PI.
        double angl = Math.atan2(nx2 - nx1, -(ny2 - ny1));
        if (angl < 0.0) angl += Math.PI * 2;

        nangle = nangle % (Math.PI * 2);
        if (nangle < 0.0) nangle += Math.PI * 2;

        // 最大回転角度以下ならベタに
        double diff = Math.abs(angl - nangle);
        // Takes the shorter way round: a raw difference of 5.8 becomes about 0.48.
        if (diff > Math.PI) diff = Math.PI * 2 - diff;
        // A target within maxTurn is returned exactly, so the turn never overshoots.
        if (diff <= maxTurn) return angl;

        // 両方とも同じ半円にある
        if ((angl > Math.PI && nangle > Math.PI) ||
            (angl <= Math.PI && nangle <= Math.PI)
            ) {
            // Turns by maxTurn toward the target: current 0.5, target 1.5 and maxTurn 0.2 give
            // 0.7.
            if (angl < nangle) {
                angl = nangle - maxTurn;
            }
            else {
                angl = nangle + maxTurn;
            }
        }
        else {
            // The angles lie in different halves, so the gap decides the short way. With current
            // 0.2, target 6.0 and maxTurn 0.2 the gap 5.8 is not below PI, so the result is 0.0.
            // Results are not wrapped and can fall outside 0 to 2*PI.
            if (nangle > Math.PI) {
                if (Math.abs(nangle - angl) > Math.PI) {
                    angl = nangle + maxTurn;
                }
                else {
                    angl = nangle - maxTurn;
                }
            }
            else {
                if (Math.abs(nangle - angl) < Math.PI) {
                    angl = nangle + maxTurn;
                }
                else {
                    angl = nangle - maxTurn;
                }
            }
        }

        return angl;
    }

    //****************************
    // speedToTarget()    ２点間の距離を求める
    //****************************

    public static int speedToTarget(int nx1, int ny1, int nx2, int ny2) {
        int nx = nx2 - nx1;
        int ny = ny2 - ny1;
        // Truncated to int: (0,0) to (3,4) gives 5, while (0,0) to (1,1) gives 1.
        return (int) Math.sqrt(nx * nx + ny * ny);
    }

    public static int speedOfVector(int nx2, int ny2) {
        return (int) Math.sqrt(nx2 * nx2 + ny2 * ny2);
    }
}
