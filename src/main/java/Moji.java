/*
 * Holds one line of text with its color, font and baseline position, centered horizontally by init
 * and drawn by paint.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//
//  Moji  画面に置く一行の文字
//
public class Moji {
    protected String str;
    protected Color col;
    protected Font font;
    protected int x, y;
    private int height;

    // 横は中央、ベースラインは高さの真ん中
    public void init(String str, Color col, Font font, FontMetrics fm, int width, int height) {
        this.str = str;
        this.col = col;
        this.font = font;
        this.height = fm.getHeight();
        // With width 480 and text 100 pixels wide, x is 190; text wider than the width gives a
        // negative x.
        x = (width - fm.stringWidth(str)) / 2;
        y = height / 2;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    public void paint(Graphics g) {
        g.setColor(col);
        g.setFont(font);
        g.drawString(str, x, y);
    }
}
