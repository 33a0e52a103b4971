import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The title, the stages, play by mouse and keyboard, the clock and pause, through Game as
// AppletFrame starts it.
public class GameTest {
    GameFixture f;
    Game game;

    @Before
    public void start() throws Exception {
        f = new GameFixture(GameFixture.DOC_BASE, "wait=10", "score=59999");
        game = f.game;
    }

    @After
    public void stop() {
        f.close();
    }

    private int yellowPixels() {
        BufferedImage img = (BufferedImage) game.offImage;
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xffff00) n++;
        return n;
    }

    @Test
    public void titleComesUpOverTheFourStages() throws Exception {
        assertEquals(4, game.stageData.getSuuStage());
        assertFalse(game.player.isEnabled());
        GameFixture.waitFor(() -> yellowPixels() > 500); // JANIS / The stray child
        int x = game.floor.getX();
        GameFixture.waitFor(() -> game.floor.getX() != x || game.floor.getY() != 0); // the stage scrolls by
    }

    @Test
    public void aClickStartsStageOneAndReadyGivesWayToPlay() throws Exception {
        f.click();
        GameFixture.waitFor(() -> game.mode == Game.MODE_STAGE_START);
        assertEquals(1, game.stage);
        assertEquals(2, game.left);
        assertTrue(game.player.isEnabled());
        GameFixture.waitFor(() -> game.mode == Game.MODE_GAME); // READY runs out by itself
    }

    @Test
    public void pontaWalksToThePointerJumpsAndIsStoppedByWalls() throws Exception {
        f.play();
        game.mouseMove(null, 470, 180);
        GameFixture.waitFor(() -> game.player.x > 100);
        game.mouseMove(null, 240, 0);
        GameFixture.waitFor(() -> game.player.movingMode == Player.MODE_JUMP && game.player.y < 0);
        game.mouseMove(null, 10, 180);
        GameFixture.waitFor(() -> game.player.x == -202); // the room's left wall
        Thread.sleep(100);
        assertEquals(-202, game.player.x);
        // the world wraps
        assertEquals(34 * 30 + 29, game.floor.marumeX(-8 * 30 - 1));
    }

    @Test
    public void keyboardPlayStartsWithSpaceAndSteersWithArrows() throws Exception {
        f.press(' ');
        GameFixture.waitFor(() -> game.mode == Game.MODE_STAGE_START);
        f.release(' ');
        f.tap('z');
        GameFixture.waitFor(() -> game.mode == Game.MODE_GAME);
        f.press(Event.RIGHT);
        GameFixture.waitFor(() -> game.player.x > 100);
        f.release(Event.RIGHT);
        f.press('8');
        GameFixture.waitFor(() -> game.player.movingMode == Player.MODE_JUMP);
        f.release('8');
    }

    @Test
    public void touchingJanisOpensTheGoalUntilSheLetsGo() throws Exception {
        f.play();
        assertEquals(Floor.MAS_GOAL, f.cell(-5, 1));
        game.mouseMove(null, 470, 180);
        GameFixture.waitFor(f::goalOpen);
        // running on, he does not touch her again: after 80 frames she lets go
        GameFixture.waitFor(() -> f.cell(-5, 1) == Floor.MAS_GOAL);
        assertTrue(game.player.x < 34 * 30);
    }

    @Test
    public void pontaAndThenJanisIntoTheGoalClearTheStage() throws Exception {
        f.steerIntoTheGoal();
        GameFixture.waitFor(() -> !game.player.visible);
        assertEquals(Game.MODE_GAME, game.mode); // Janis is still on her way
        GameFixture.waitFor(() -> game.mode == Game.MODE_STAGE_END);
        assertFalse(game.janis.visible);
        assertEquals(game.time, game.times[0]);
        assertEquals(game.time, game.totalTime);
        GameFixture.waitFor(() -> game.mode == Game.MODE_STAGE_START);
        assertEquals(2, game.stage);
    }

    @Test
    public void waterCostsALifeUnlessHeJumpsOut() throws Exception {
        f.clearStageOne(3);
        GameFixture.waitFor(() -> game.mode == Game.MODE_STAGE_START && game.stage == 3);
        f.click();
        GameFixture.waitFor(() -> game.mode == Game.MODE_GAME);
        game.mouseMove(null, 470, 180);
        GameFixture.waitFor(() -> game.player.movingMode == Player.MODE_MIZU);
        game.mouseMove(null, 240, 0);
        GameFixture.waitFor(() -> game.player.movingMode == Player.MODE_JUMP);
        game.mouseMove(null, 240, 180);
        GameFixture.waitFor(() -> game.player.movingMode == Player.MODE_CHAKUCHI); // on the pit's edge
        game.mouseMove(null, 10, 180); // back in, and he sinks
        GameFixture.waitFor(() -> game.mode == Game.MODE_STAGE_START);
        assertEquals(1, game.left);
        assertEquals(3, game.stage);
    }

    @Test
    public void thirdMissOnTheSpikesIsGameOverThenTheTitle() throws Exception {
        f.clearStageOne(4);
        for (int left = 2; left >= 0; left--) {
            final int l = left;
            GameFixture.waitFor(() -> game.mode == Game.MODE_STAGE_START && game.left == l);
            f.click();
            GameFixture.waitFor(() -> game.mode == Game.MODE_GAME);
            game.mouseMove(null, 470, 180);
            GameFixture.waitFor(() -> game.player.movingMode == Player.MODE_MISS);
            game.mouseMove(null, 240, 180);
        }
        GameFixture.waitFor(() -> game.mode == Game.MODE_GAMEOVER);
        assertEquals(4, game.stage);
        GameFixture.waitFor(() -> game.mode == Game.MODE_TITLE);
    }

    @Test
    public void theStageTimeCountsInHundredths() throws Exception {
        assertEquals("1'01\"23", game.getStrTime(6123));
        assertEquals("0'00\"05", game.getStrTime(5));
        f.play();
        GameFixture.waitFor(() -> game.time >= 10); // a frame of 10 ms adds 1
        assertTrue(game.time < 200);
    }

    @Test
    public void pPausesAndEWhilePausedReturnsToTheTitle() throws Exception {
        f.play();
        f.tap('e'); // not paused: no effect
        f.tap('p');
        GameFixture.waitFor(() -> game.pause);
        int t = game.time;
        Thread.sleep(100);
        assertEquals(t, game.time);
        assertEquals(Game.MODE_GAME, game.mode);
        f.tap('p');
        GameFixture.waitFor(() -> !game.pause);
        GameFixture.waitFor(() -> game.time > t);
        f.tap('p');
        GameFixture.waitFor(() -> game.pause);
        f.tap('e');
        GameFixture.waitFor(() -> game.mode == Game.MODE_TITLE);
        assertFalse(game.pause);
    }
}
