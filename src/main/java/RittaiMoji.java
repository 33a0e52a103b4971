/*
 * Draws text over a shadow copy that is shifted right and down and made two steps darker.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//
//  RittaiMoji  立体の文字：ずらした暗い影の上に色の文字
//
public class RittaiMoji extends Moji {
    private static final int OFFSET = 3; // 影のずれ（既定）
    private int offX, offY;

    public void init(String str, Color col, Font font, FontMetrics fm, int width, int height) {
        // Uses the default shift of 3 pixels on both axes.
        init(str, col, font, fm, width, height, OFFSET, OFFSET);
    }

    public void init(String str, Color col, Font font, FontMetrics fm, int width, int height, int offX, int offY) {
        super.init(str, col, font, fm, width, height);
        this.offX = offX;
        this.offY = offY;
    }

    public void paint(Graphics g) {
        g.setColor(col.darker().darker());
        g.setFont(font);
        g.drawString(str, x + offX, y + offY);
        // The shadow is drawn first so the colored text paints over it.
        super.paint(g);
    }
}
