import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    // Job 17: "exit" in the main menu ends the MIDlet.
    @Test
    public void exitEndsTheMIDlet() throws Exception {
        GameDriver d = GameDriver.start();
        d.press(GameDriver.FIRE); // leaves the splash
        d.press(GameDriver.UP);
        d.press(GameDriver.FIRE);
        Thread.sleep(500);
        assertNotSame(GameMIDlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
