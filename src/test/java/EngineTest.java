import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import org.junit.Test;

// The engine parts the game does not use itself: CharManager, PWorldChar, ImageChar,
// and Floor's look for the wall under a foot.
public class EngineTest {

    @Test
    public void charManagerStartsTheFirstStoppedCharacterOfAKind() {
        CharManager cm = new CharManager(new Game());
        VectorChar a1 = new VectorChar(10, 10), a2 = new VectorChar(10, 10), b = new VectorChar(10, 10);
        cm.addItem(new Char[] { a1, a2 }, 1);
        cm.addItem(b, 2);
        a1.start();
        a1.init(0, 0);
        cm.init(new int[] { 1, 3 }, new int[] { 50, 90 }, new int[] { 60, 90 }); // no kind 3 in the pool
        assertTrue(a2.isEnabled());
        assertEquals(50, a2.x);
        assertEquals(60, a2.y);
        assertFalse(b.isEnabled());
        assertEquals(null, cm.getStartItem(1)); // both of kind 1 are in use

        VectorChar p = new VectorChar(10, 10);
        p.start();
        p.init(55, 62);
        assertTrue(cm.atari(p));
        p.init(30, 30);
        assertFalse(cm.atari(p));
        cm.stopItems();
        p.init(55, 62);
        assertFalse(cm.atari(p));
    }

    @Test
    public void pWorldCharDrawsItsModelTurnedAndMovedToItsPlace() {
        Game.width = 480;
        Game.height = 360;
        Game game = new Game();
        game.floor = new Floor(game);
        Polygon bar = new Polygon(new int[] { 0, 20, 20, 0 }, new int[] { -1, -1, 1, 1 }, 4);
        PWorldChar pc = new PWorldChar(bar, Color.red, 10, 10, game);
        pc.init(100, 50);
        pc.start();
        pc.angle = Math.PI / 2;
        pc.update();

        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        pc.paint(img.getGraphics());
        assertEquals(Color.red.getRGB(), img.getRGB(100, 65)); // the bar now points down from (100, 50)
        assertEquals(Color.black.getRGB(), img.getRGB(115, 50));
    }

    private static BufferedImage plain(Color c) {
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 4, 4);
        return img;
    }

    @Test
    public void imageCharStepsThroughItsTableWithItsWaits() {
        Color[] cols = { Color.red, Color.green, Color.blue };
        Image[] imgs = { plain(cols[0]), plain(cols[1]), plain(cols[2]) };
        // image 2 shows for two frames; its negative wait sends the table back to the start
        ImageChar ic = new ImageChar(imgs, new int[] { 0, 1, 2, 1 }, new int[] { 1, 1, -2, 1 }, null);
        ic.init(0, 0);
        ic.update();
        assertEquals(0, ic.CounterTable); // a stopped character does not animate
        ic.start();

        int[] shown = { 1, 2, 2, 0, 1 };
        BufferedImage canvas = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < shown.length; i++) {
            ic.update();
            ic.paint(canvas.getGraphics());
            assertEquals("frame " + i, cols[shown[i]].getRGB(), canvas.getRGB(1, 1));
        }
    }

    @Test
    public void theWallUnderAFootIsFoundAcrossTheWorldsWrap() {
        Game.width = 480;
        Game.height = 360;
        Floor fl = new Floor(new Game());
        // a wall on row 0 of a world four rows high, and one cell on row 3 at the right
        Polygon[] walls = { new Polygon(new int[] { 0, 2 }, new int[] { 0, 0 }, 2), new Polygon(new int[] { 2 }, new int[] { 3 }, 1) };
        fl.init(walls, new int[0], new Rect2d[0], 0);
        assertEquals(1, fl.getCheckKabeUnder(75, 75, 4));
        assertEquals(2, fl.getCheckKabeUnder(15, 75, 4)); // under row 3 the world goes on at row 0
        assertEquals(-1, fl.getCheckKabeUnder(15, 75, 2));
    }
}
