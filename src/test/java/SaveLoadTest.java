/*
 * Tests saving and loading in battle. parts() flattens level, lives, score, player, camera and the
 * objects of the four entity lists into one string. The first test takes that string before saving
 * and compares it with the one after loading back from the main menu. The second test saves from
 * the in-game menu and checks that its cursor then passes over the save item.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveLoadTest extends InBattle {
    /**
     * Colour of the save icon, read at pixel (64, 60) on the frame after '#'.
     */
    static final int SAVE_ICON = 0x0080ff;

    static String parts() {
        StringBuffer sb = new StringBuffer();
        sb.append(game.level).append(' ').append(game.lives).append(' ').append(game.score);
        sb.append(" player ").append(game.player.x).append(',').append(game.player.y).append(',').append(game.player.health);
        sb.append(" camera ").append(game.scene.cameraX).append(',').append(game.scene.cameraY);
        EntityList[] lists = { game.enemies, game.bullets, game.bonuses, game.effects };
        for (int l = 0; l < lists.length; l++) {
            // Each list opens with " |", so an object moved into another list changes the string.
            sb.append(" |");
            for (int i = 0; i < lists[l].size(); i++) {
                GameObject o = (GameObject) lists[l].getItem(i);
                sb.append(' ').append(o.x).append(',').append(o.y).append(',').append(o.type).append(',').append(o.state);
            }
        }
        return sb.toString();
    }

    // Jobs 11 and 12: '#' saves with the icon shown; "load" is then offered and brings every part back.
    @Test
    public void saveInBattleThenLoadFromTheMainMenu() {
        game.keyPressed(GameDriver.RIGHT);
        d.frames(8);
        game.keyReleased(GameDriver.RIGHT);
        game.lives = 1;
        game.score = 70;
        game.player.health = 2;
        game.effects.spawn(100, 170);
        game.bullets.addBullet(new Bullet());
        // Taken before the save, so the final compare checks restored values, not just that play
        // resumes.
        String saved = parts();
        d.press('#');
        d.frame();
        assertEquals(SAVE_ICON, d.pixel(64, 60));
        d.press('1');
        assertEquals(3, game.state);
        d.frames(10);
        // Ending the game and waiting 26 frames returns to the main menu, where load is now
        // offered.
        game.onGameOver();
        d.frames(26);
        d.press(GameDriver.DOWN);
        // With a save present, one press down puts the cursor on row 1, the load item.
        assertEquals(1, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
        d.press(GameDriver.FIRE);
        d.toBattle();
        assertEquals(saved, parts());
    }

    // Job 11: the in-game menu's save returns to that menu, which then skips its save item.
    @Test
    public void saveFromTheInGameMenu() {
        d.gameMenuRow(1);
        d.press(GameDriver.FIRE);
        assertEquals(6, game.state);
        d.press(GameDriver.FIRE);
        assertEquals(0, game.state);
        d.press(GameDriver.DOWN);
        // One press down lands on row 2, so row 1, the save item, is passed over.
        assertEquals(2, d.flagRow(GameDriver.GAME_ROWS, 15, 6));
    }
}
