// ジャニスの移動を制御するためのバッファ

class MoveBuffer {

    /**
     * An mx of -1 marks an empty slot: init stores -1 everywhere and getSet tests only mx.
     */
    private int mx;
    private int my;
    private boolean mbtn;
    /**
     * Screen position recorded with the input; Janis copies it into its paint position when the
     * slot is replayed.
     */
    private int x;
    private int y;

    public MoveBuffer() {
        init();
    }

    public void init() {
        mx = -1;
        my = -1;
        mbtn = false;
        x = -1;
        y = -1;
    }

    public void set(int x, int y, boolean bt, int ax, int ay) {
        mx = x;
        my = y;
        mbtn = bt;
        this.x = ax;
        this.y = ay;
    }

    public boolean getSet() {
        if (mx == -1) {
            return false;
        } else {
            return true;
        }
    }

    public int getMx() {
        return mx;
    }

    public int getMy() {
        return my;
    }

    public boolean getMbtn() {
        return mbtn;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

}
