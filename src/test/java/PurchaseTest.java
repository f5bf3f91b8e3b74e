import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * MicroEmulator's sms:// delivers no message, so every offer answers unpaid.
 */
public class PurchaseTest extends InBattle {
    static SmsPurchase sms = SmsPurchase.getInstance();

    // Job 18: a stage clear offers the next stage; confirmed but unpaid, the stage stays.
    @Test
    public void nextStageOfferLeavesTheStage() {
        game.setStageClearState();
        d.frames(26);
        assertTrue(sms.isVisible());
        assertEquals("01", sms.getMode());
        d.press(GameDriver.SOFT_LEFT);
        assertFalse(sms.isVisible());
        assertEquals(1, game.level);
        assertEquals(5, game.state);
    }

    // Job 19: the last life lost offers a life; unpaid, the game is over and ends in the main menu.
    @Test
    public void lifeOfferAtLastDeathEndsTheGame() {
        game.lives = 1;
        game.player.health = 1;
        game.player.onHit();
        assertEquals(7, game.state);
        d.frames(21);
        assertTrue(sms.isVisible());
        assertEquals("07", sms.getMode());
        d.press(GameDriver.SOFT_LEFT);
        assertFalse(sms.isVisible());
        assertEquals(0, game.lives);
        assertEquals(9, game.state);
        d.frames(26);
        assertEquals(0, game.state);
    }

    // Job 20: the battle hint shows on the screen, its key 7 opens the life offer; unpaid, the lives stay.
    @Test
    public void key7OfferLeavesTheLives() {
        d.frame();
        assertTrue(d.showsText(0, d.labels, 128, 160 - d.labels)); // over the hint's dark band
        d.press('7');
        assertTrue(sms.isVisible());
        assertEquals("07", sms.getMode());
        d.frame();
        assertTrue(d.showsText(0, d.labels, 64, 160 - d.labels)); // 确定, over the offer's dark fill
        d.press(GameDriver.SOFT_LEFT);
        assertFalse(sms.isVisible());
        assertEquals(2, game.lives);
        assertEquals(3, game.state);
    }
}
