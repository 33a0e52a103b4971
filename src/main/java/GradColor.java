/*
 * Builds a color whose chosen channels brighten with a level while the other channels stay fixed;
 * with red only, setCols(100, 20) and level 200 give Color(255, 20, 20).
 */
import java.awt.Color;

//
//  GradColor  段階（level）で変わる色
//
public class GradColor {
    private boolean red, green, blue; // level に従う色
    private int base, rest;

    public GradColor(boolean red, boolean green, boolean blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    // 従う色は base + level（最大255）、他は rest
    public void setCols(int base, int rest) {
        this.base = base;
        this.rest = rest;
    }

    public Color getColor(int level) {
        int c = Math.min(base + level, 255);
        return new Color(red ? c : rest, green ? c : rest, blue ? c : rest);
    }
}
