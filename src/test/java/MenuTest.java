/*
 * Drives the main menu, settings, help, score table, credits, pause and in-game menu through
 * GameDriver, on one headless MIDlet started once for the class with its loop stopped. Each test
 * reaches its screen through handleCommand with a menu label, then presses keys and checks the
 * game state, single pixels, whole snapshots or the flag row that flagRow finds. The tests share
 * the MIDlet and its record stores, so each one starts from the main menu or a new battle.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    /**
     * Tops of the first row of the help and settings lists, and the colours sampled to tell that
     * the help list or the in-game menu is showing.
     */
    static final int HELP_ROWS = 44, SETTING_ROWS = 52;
    static final int HELP = 0xa08080, GAME_MENU = 0xa0a0a0;
    static GameDriver d;
    static MainGameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        d = GameDriver.start();
        game = d.game;
        d.press(GameDriver.FIRE); // leaves the splash
    }

    // Without a save, down from the first row skips "load".
    static void mainMenuRow(int row) {
        game.handleCommand("主菜单");
        // From row 0 the first DOWN lands on row 2, so row - 1 presses reach the row: for row 4,
        // three presses go 0, 2, 3, 4.
        for (int i = 1; i < row; i++)
            d.press(GameDriver.DOWN);
        assertEquals(row, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
    }

    static void battle() {
        game.handleCommand("新游戏");
        d.toBattle();
    }

    // Job 2: up and down move the flag over the main menu, skipping "load" while nothing is saved.
    @Test
    public void mainMenuSkipsLoadWithoutASave() {
        game.handleCommand("主菜单");
        assertEquals(0, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
        d.press(GameDriver.DOWN);
        assertEquals(2, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
        d.press(GameDriver.UP);
        assertEquals(0, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
        d.press(GameDriver.UP);
        // UP from row 0 wraps to the last of the seven rows.
        assertEquals(6, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
    }

    // Jobs 13 and 21: with sound off the pickup is silent, turned on again in battle it plays.
    @Test
    public void soundSettingSilencesAndRestoresSounds() throws Exception {
        mainMenuRow(2);
        d.press(GameDriver.FIRE);
        d.press(GameDriver.DOWN);
        assertEquals(1, d.flagRow(SETTING_ROWS, 25, 2));
        d.press(GameDriver.FIRE);
        battle();
        CountingSound pickup = new CountingSound();
        // The private pickup sound is replaced by reflection with a CountingSound, whose plays
        // field counts the play calls.
        Field f = MainGameCanvas.class.getDeclaredField("sndGetGood");
        f.setAccessible(true);
        f.set(game, pickup);
        game.bonuses.addBonus(40, 170, 4);
        d.frame();
        assertEquals(0, pickup.plays);
        d.gameMenuRow(2);
        d.press(GameDriver.FIRE);
        d.press(GameDriver.UP);
        d.press(GameDriver.FIRE);
        d.press(GameDriver.UP);
        d.press(GameDriver.UP);
        d.press(GameDriver.FIRE); // continue
        assertEquals(3, game.state);
        game.bonuses.addBonus(40, 170, 4);
        d.frame();
        assertEquals(1, pickup.plays);
    }

    // Job 14: four help topics, paged with up and down within their bounds, right soft key back.
    @Test
    public void helpTopicsPage() {
        mainMenuRow(3);
        d.press(GameDriver.FIRE);
        d.press(GameDriver.DOWN);
        assertEquals(1, d.flagRow(HELP_ROWS, 15, 4));
        d.press(GameDriver.UP);
        d.press(GameDriver.FIRE);
        d.frame();
        // Whole screens are compared: DOWN turns the page, and after three DOWNs from the first of
        // four topics, one more DOWN leaves the last page unchanged.
        int[] first = d.snapshot();
        d.press(GameDriver.DOWN);
        d.frame();
        assertFalse(Arrays.equals(first, d.snapshot()));
        d.press(GameDriver.DOWN);
        d.press(GameDriver.DOWN);
        d.frame();
        int[] last = d.snapshot();
        d.press(GameDriver.DOWN);
        d.frame();
        assertArrayEquals(last, d.snapshot());
        d.press(GameDriver.SOFT_RIGHT);
        d.frame();
        assertEquals(HELP, d.pixel(64, HELP_ROWS + 5));
        // The first SOFT_RIGHT went back to the help list; this one goes back to the main menu
        // with the flag still on help's row.
        d.press(GameDriver.SOFT_RIGHT);
        assertEquals(3, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
    }

    // Job 15: a finished game's score enters the table, highest first, beating the lowest only.
    @Test
    public void scoreEntersTheTable() {
        // The seeded table is sorted on save to 500, 400, 300, 200, 100. A score of 250 then
        // pushes out 100, and 150, below the lowest 200, leaves the table as it is. 26 frames take
        // the game over back to the main menu.
        new SaveStore().save(new int[] { 100, 500, 200, 400, 300 });
        battle();
        game.score = 250;
        game.onGameOver();
        d.frames(26);
        assertEquals(0, game.state);
        assertArrayEquals(new int[] { 500, 400, 300, 250, 200 }, new SaveStore().getScores());
        battle();
        game.score = 150;
        game.onGameOver();
        d.frames(26);
        assertArrayEquals(new int[] { 500, 400, 300, 250, 200 }, new SaveStore().getScores());
        mainMenuRow(4);
        d.press(GameDriver.FIRE);
        assertFalse(d.shows(GameDriver.MAIN_MENU, 1));
        assertTrue(d.showsText(0, 0, 128, d.labels));
        d.press(GameDriver.SOFT_RIGHT);
        assertEquals(4, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
    }

    // Job 16: the credits, and back.
    @Test
    public void about() {
        mainMenuRow(5);
        d.press(GameDriver.FIRE);
        assertFalse(d.shows(GameDriver.MAIN_MENU, 1));
        assertTrue(d.showsText(0, 0, 128, d.labels));
        d.press(GameDriver.SOFT_RIGHT);
        assertEquals(5, d.flagRow(GameDriver.MAIN_ROWS, 15, 7));
    }

    // Job 9: the right soft key pauses the battle, and again resumes it.
    @Test
    public void pauseAndResume() {
        battle();
        // RIGHT stays held, so an unchanged x over five frames shows the pause, not a player
        // standing still.
        game.keyPressed(GameDriver.RIGHT);
        d.press(GameDriver.SOFT_RIGHT);
        d.frame();
        assertEquals(4, game.state);
        int x = game.player.x;
        d.frames(5);
        assertEquals(x, game.player.x);
        d.press(GameDriver.SOFT_RIGHT);
        assertEquals(3, game.state);
    }

    // Job 10: the left soft key opens the in-game menu; "continue" returns to the battle.
    @Test
    public void inGameMenu() {
        battle();
        d.gameMenuRow(5);
        assertEquals(GAME_MENU, d.pixel(64, GameDriver.GAME_ROWS + 3));
        // From row 5, the last of six, DOWN wraps to row 0, and FIRE there continues the battle.
        d.press(GameDriver.DOWN);
        assertEquals(0, d.flagRow(GameDriver.GAME_ROWS, 15, 6));
        d.press(GameDriver.FIRE);
        assertEquals(3, game.state);
    }

    /**
     * Counts play calls and ignores the other methods, so no resource is loaded.
     */
    static class CountingSound implements SoundPlayer {
        int plays;

        public void load(String resource) {
        }

        public void setLoops(int count) {
        }

        public void play() {
            plays++;
        }

        public void stop() {
        }
    }
}
