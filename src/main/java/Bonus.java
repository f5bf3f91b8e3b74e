/*
 * Pickups and short effects that act only through render: each call draws the current kind, then
 * steps or ends its animation, and the collectable kinds first test overlap with the player. setup
 * fixes size, position and motion per kind, and loadImages must have run for the current level so
 * the sheets render reads are set. Collecting removes the bonus and changes game-wide state:
 * health, score or the stage-clear state.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pickups and short effects in one class; state picks the kind: 1 light flash, 2 health, 3 falling
 * star, 4 talisman, 5 stage end.
 */
public class Bonus extends GameObject {

    private static Image goodImage ;

    private static Image starRainImage ;

    private static Image lightImage;

    public Bonus() {

    }

    public Bonus(int p_x, int p_y, int p_state) {
        setup(p_x, p_y, p_state);
    }

    /**
     * goodImage is kept for every level. Level 1 drops lightImage and level 2 drops starRainImage,
     * and any other level leaves both as they were.
     */
    public static void loadImages() {
        if (goodImage == null)
            goodImage = GraphicsUtil.loadImage("/images/good.png");
        switch (game.level) {

            case 1:
                lightImage = null;
                if (starRainImage == null)
                    starRainImage = GraphicsUtil.loadImage("/images/starRain.png");
                break;
            case 2:
                starRainImage = null;
                if (lightImage == null)
                    lightImage = GraphicsUtil.loadImage("/images/light.png");
                break;
            default:
                break;
        }
    }

    public final void save(DataOutputStream p_stream) {
        super.save(p_stream);
    }

    public final void load(DataInputStream p_stream) {
        super.load(p_stream);
    }

    public final void setup(int p_x, int p_y, int p_state) {
        init();
        x = p_x;
        y = p_y;
        state = p_state;
        switch (state) {

            case 1:
                width = 123;
                height = 109;
                // The flash ignores p_x and p_y. Its y is a random value near the top, and its x
                // is the camera's left edge plus a random offset bounded by game.width - 100, so
                // it appears on screen.
                y = GraphicsUtil.randomInt(0, 50);
                x = game.scene.cameraX + GraphicsUtil.randomInt(0, game.width - 100);
                // The flash shows its frames from the first one.
                resetFrame();
                break;

            case 2:
                width = 16;
                height = 16;
                break;

            case 3:
                width = 16;
                height = 16;

                // A result of 0 gives vx -6 and any other result gives vx 6; both fall with vy 6.
                switch (GraphicsUtil.randomInt(0, 2)) {

                    case 0:
                        faceLeft();
                        vx = -6;
                        vy = 6;
                        break;

                    default:
                        faceRight();
                        vx = 6;
                        vy = 6;
                        break;

                }

                y = GraphicsUtil.randomInt(0, 30);
                frame = GraphicsUtil.randomInt(0, 2);
                break;

            case 4:
                width = 16;
                height = 16;
                break;

            case 5:
                width = 16;
                height = 16;
                break;

        }

    }

    public final void render(Graphics p_graphics) {

        switch (state) {

            case 1:
                // Cells sit width apart, so frame 1 reads from x 123; once a frame of 1 or more
                // has been drawn, the flash removes itself.
                GraphicsUtil.drawImageClipped(p_graphics, lightImage, level.toScreenX(x), level.toScreenY(y), frame * width, 0, width, height);
                if (frame >= 1) {
                    remove();
                } else {
                    advanceFrame();
                }
                break;

            case 2:
                // The pickup test runs before the draw, so a bonus collected in this call is still
                // drawn once.
                applyToPlayer(game.player);
                GraphicsUtil.drawImageClipped(p_graphics, goodImage, level.toScreenX(x), level.toScreenY(y) - height, 48, 0, width, height);
                break;

            case 3:
                switch (facing) {

                    case 1:
                        // Facing 1 uses cells 2 and 3 and facing 2 uses cells 0 and 1, with frame
                        // % 2 alternating within the pair: frame 3 with facing 1 reads from x 16 *
                        // 3 = 48.
                        GraphicsUtil.drawImageClipped(p_graphics, starRainImage, level.toScreenX(x), level.toScreenY(y) - height, width * (frame % 2 + 2), 0, width, height);
                        break;

                    case 2:
                        GraphicsUtil.drawImageClipped(p_graphics, starRainImage, level.toScreenX(x), level.toScreenY(y) - height, width * (frame % 2), 0, width, height);
                        break;

                }

                // At frame 20 the star is removed; before that, each call moves it and advances a
                // frame.
                if (frame >= 20) {
                    remove();
                } else {
                    move();
                    advanceFrame();
                }

                break;

            case 4:
                applyToPlayer(game.player);
                GraphicsUtil.drawImageClipped(p_graphics, goodImage, level.toScreenX(x), level.toScreenY(y) - height, 32, 0, width, height);
                break;

            case 5:
                applyToPlayer(game.player);
                // The cell is frame times 16, so frame 1 reads from x 16.
                GraphicsUtil.drawImageClipped(p_graphics, goodImage, level.toScreenX(x), level.toScreenY(y) - height, frame * width, 0, width, height);
                loopFrame(1);
                break;

        }

    }

    // Collects this bonus when it overlaps the active player
    private final void applyToPlayer(Player p_player) {
        // Both objects use y as their bottom edge. Example: a bonus at x 100 spans 100 to 116 and
        // overlaps a player at x 90 with width 33, which spans 90 to 123; the y spans are compared
        // the same way. An inactive player, or one with health 0 or less, collects nothing.
        if (p_player.active &&
                p_player.health > 0 &&
                x < p_player.x + p_player.width &&
                x + width > p_player.x &&
                y - height < p_player.y &&
                y > p_player.y - p_player.height) {

            switch (state) {

                case 2:
                    p_player.addHealth();
                    game.playSound("getGood");
                    remove();
                    break;

                case 4:
                    game.playSound("getGood");
                    remove();
                    game.score += 100;
                    break;

                case 5:
                    game.playSound("getGood");
                    remove();
                    game.setStageClearState();
                    break;

            }

        }

    }

}
