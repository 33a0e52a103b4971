import java.awt.Event;
import java.io.File;
import java.util.function.BooleanSupplier;

// Starts the game as AppletFrame does (document base, parameters) and drives its frame loop
// with the old AWT event methods.
class GameFixture {
    static final String DOC_BASE = new File("target/classes/").toURI().toString();

    final AppletFrame frame;
    final Game game;

    GameFixture(String... args) throws Exception {
        frame = new AppletFrame(args);
        game = frame.game;
        waitFor(() -> game.mode == Game.MODE_TITLE);
    }

    // the window goes first: stopping the frame loop while it draws on the screen would leave
    // the toolkit's lock held
    void close() {
        frame.dispose();
        game.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
        }
    }

    void click() {
        game.mouseDown(null, 240, 180);
        game.mouseUp(null, 240, 180);
    }

    void press(int key) {
        game.keyDown(new Event(game, 0, Event.KEY_PRESS, 0, 0, key, 0), key);
    }

    void release(int key) {
        game.keyUp(new Event(game, 0, Event.KEY_RELEASE, 0, 0, key, 0), key);
    }

    // held for a few frames, as a finger does
    void tap(int key) throws InterruptedException {
        press(key);
        Thread.sleep(60);
        release(key);
    }

    // a click on the title, then one that skips READY
    void play() throws InterruptedException {
        click();
        waitFor(() -> game.mode == Game.MODE_STAGE_START);
        Thread.sleep(30);
        click();
        waitFor(() -> game.mode == Game.MODE_GAME);
    }

    // the floor table's cell at map coordinates (in cells)
    byte cell(int cx, int cy) {
        Floor f = game.floor;
        return f.table[cy - f.pos0f.y][cx - f.pos0f.x];
    }

    boolean goalOpen() {
        return cell(-5, 1) == Floor.MAS_GOAL_OK; // stage 1's goal
    }

    // plays stage 1: right to catch Janis, then the pointer back left toward the goal
    void steerIntoTheGoal() throws InterruptedException {
        play();
        game.mouseMove(null, 470, 180);
        waitFor(() -> goalOpen() && game.player.x > 150);
        game.mouseMove(null, 10, 180);
    }

    // clears stage 1, then goes on at stage `next`
    void clearStageOne(int next) throws InterruptedException {
        steerIntoTheGoal();
        waitFor(() -> game.mode == Game.MODE_STAGE_END);
        game.stage = next - 1;
        Thread.sleep(30);
        click();
    }
}
