import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the MIDlet once for the test class; each test begins in a new game's first battle.
 */
public abstract class InBattle {
    static GameDriver d;
    static MainGameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        d = GameDriver.start();
        game = d.game;
        d.newGameToBattle();
    }

    @Before
    public void newGame() {
        game.handleCommand("新游戏");
        d.toBattle();
    }
}
