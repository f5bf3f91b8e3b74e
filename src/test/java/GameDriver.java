import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Assert;
import org.microemu.app.Headless;

/**
 * Starts the game's MIDlet under MicroEmulator without a window, then steps it one painted frame
 * at a time, the way GameCanvas.runLoop does, and presses keys as the device does.
 */
public class GameDriver {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    // Colours of the placeholder splash, stage 1 background and main menu items
    public static final int SPLASH = 0x804000, BACKGROUND = 0x203040, MAIN_MENU = 0xc0c0c0;

    // The top of the first row of the main and in-game menus
    public static final int MAIN_ROWS = 17, GAME_ROWS = 25;

    public final MainGameCanvas game;

    public final Image screen;

    // The top of the soft key labels' row, the screen's last font height
    public final int labels = 160 - GraphicsUtil.menuFont.getHeight();

    private GameDriver(MainGameCanvas game) {
        this.game = game;
        screen = Image.createImage(game.getWidth(), game.getHeight());
    }

    /** Starts the MIDlet and leaves its own loop running. */
    public static GameDriver launch() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet" });
        for (int i = 0; i < 100 && !(current() instanceof MainGameCanvas); i++)
            Thread.sleep(50);
        return new GameDriver((MainGameCanvas) current());
    }

    /** Starts the MIDlet, then stops its loop so that the test paints each frame itself. */
    public static GameDriver start() throws Exception {
        GameDriver d = launch();
        d.game.stopLoop();
        Thread.sleep(300);
        return d;
    }

    private static Object current() {
        return GameMIDlet.instance == null ? null : Display.getDisplay(GameMIDlet.instance).getCurrent();
    }

    public Graphics frame() {
        Graphics g = screen.getGraphics();
        game.paint(g);
        return g;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++)
            frame();
    }

    public void press(int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    public int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** From the splash to battle in stage 1 through the menu's "new game". */
    public void newGameToBattle() {
        press(FIRE); // leaves the splash
        press(FIRE); // 新游戏
        toBattle();
    }

    /** Paints the loading, story and stage name until battle. */
    public void toBattle() {
        for (int i = 0; i < 2000 && game.state != 3; i++) {
            frame();
            if (game.state == 11)
                press(SOFT_LEFT); // skips the story
        }
    }

    /** Whether the colour shows anywhere on the game's screen within the given frames. */
    public boolean shows(int colour, int frames) {
        for (int i = 0; i < frames; i++) {
            frame();
            int[] rgb = snapshot();
            for (int j = 0; j < rgb.length; j++)
                if ((rgb[j] & 0xffffff) == colour)
                    return true;
        }
        return false;
    }

    /**
     * Whether white text shows in the rectangle of the last painted frame: a pixel with each channel
     * at least 0x80, as the core of a glyph is with any font, smoothed or not.
     */
    public boolean showsText(int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        screen.getRGB(rgb, 0, width, x, y, width, height);
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] & 0x808080) == 0x808080)
                return true;
        return false;
    }

    /** The menu row the flag cursor stands on, or -1; the flag shows on three frames of four. */
    public int flagRow(int firstRowY, int rowHeight, int rows) {
        for (int f = 0; f < 4; f++) {
            frame();
            for (int i = 0; i < rows; i++)
                if (pixel(32, firstRowY + rowHeight * i + 3) == 0xffff00)
                    return i;
        }
        return -1;
    }

    /** Opens the in-game menu from battle and moves the flag to the row. */
    public void gameMenuRow(int row) {
        press(SOFT_LEFT);
        for (int i = 0; i < row; i++)
            press(DOWN);
        Assert.assertEquals(row, flagRow(GAME_ROWS, 15, 6));
    }

    public int[] snapshot() {
        int[] rgb = new int[128 * 160];
        screen.getRGB(rgb, 0, 128, 0, 0, 128, 160);
        return rgb;
    }
}
