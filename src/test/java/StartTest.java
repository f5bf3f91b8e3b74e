import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    // Job 1: the MIDlet shows the splash, and its own loop reaches the main menu after 20 frames.
    @Test
    public void splashThenMainMenu() throws Exception {
        GameDriver d = GameDriver.launch();
        d.frame();
        assertEquals(GameDriver.SPLASH, d.pixel(2, 60));
        Thread.sleep(5000); // 20 frames of at least 100 ms
        d.game.stopLoop();
        Thread.sleep(300);
        d.frame();
        assertEquals(GameDriver.BACKGROUND, d.pixel(2, 60));
        assertEquals(GameDriver.MAIN_MENU, d.pixel(64, 20));
    }
}
