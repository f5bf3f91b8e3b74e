/*
 * The player character runs as a per-frame state machine: render does all moving, drawing and
 * animation for the current state, while key events only switch states or set flags that render
 * reads. In the code, state 1 runs, 2 jumps, 3 and 6 are two firing animations that spawn bullets
 * of type 1 and 2, 4 stands and 5 falls. fallSpeed, steering, immunity and fireCooldown carry over
 * between frames, and standing or grounded running frames record a spot that restore returns to.
 * save and load handle health, fallSpeed and immunity after GameObject's own fields.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends GameObject {
    private Image runImage;
    private Image fireImage1;
    private Image fireImage2;
    private Image fireEffectImage;
    private Image jumpImage;
    private Image stayImage;
    /**
     * onHit takes it away, and addHealth caps it at 3.
     */
    public int health;
    /**
     * Vertical step passed to applyGravity on each airborne frame; negative values move up, and it
     * grows by 2 per frame.
     */
    public int fallSpeed;
    /**
     * Counts down by 1 per active render, and while it is positive the standing sprite blinks.
     * reset sets it to 20 and a survivable hit sets it to 25.
     */
    public int immunity;
    /**
     * Set when a direction key is pressed mid-jump. Only then does the jump move sideways, and
     * landing with it set goes straight into running.
     */
    private boolean steering;
    /**
     * Renders left before another fire key is accepted; starting a shot sets it to 5.
     */
    private int fireCooldown = 0;
    /**
     * Spot recorded while standing, or while running with ground below; restore returns here.
     */
    private int savedCameraX;
    private int savedX;
    private int savedY;

    public Player() {

        if (runImage == null)
            runImage = GraphicsUtil.loadImage("/images/run.png");
        if (fireImage1 == null)
            fireImage1 = GraphicsUtil.loadImage("/images/fire1.png");
        if (fireImage2 == null)
            fireImage2 = GraphicsUtil.loadImage("/images/fire2.png");
        if (jumpImage == null)
            jumpImage = GraphicsUtil.loadImage("/images/jump.png");
        if (stayImage == null)
            stayImage = GraphicsUtil.loadImage("/images/stay.png");
        if (fireEffectImage == null)
            fireEffectImage = GraphicsUtil.loadImage("/images/fire22.png");
    }

    public final void save(DataOutputStream p_stream) {
        super.save(p_stream);

        // The three ints follow GameObject's fields, and load reads them in this same order, so
        // the two methods must change together. If a write fails, the exception is only printed
        // and the remaining writes are skipped.
        try {
            p_stream.writeInt(health);
            p_stream.writeInt(fallSpeed);
            p_stream.writeInt(immunity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addHealth() {
        // From 2 this gives 3; at 3 nothing changes.
        if (health<3)
        health++;
    }

    public final void load(DataInputStream p_stream) {
        super.load(p_stream);

        // If a read fails, the fields already read keep their new values and the rest keep their
        // old ones.
        try {
            health = p_stream.readInt();
            fallSpeed = p_stream.readInt();
            immunity = p_stream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void placeAtStart() {

        reset();
        // With y 170 after reset and a screen 208 pixels high, cameraY becomes 170 - 165 = 5.
        game.scene.cameraY = y - (game.height - 43);

    }

    /**
     * Immunity 20 makes the player blink after a reset; the state becomes idle at x 30, with stage
     * 3 starting 16 pixels lower.
     */
    private final void reset() {
        immunity = 20;
        // Clearing fallSpeed and steering means a reset during a jump or fall carries no motion
        // into standing.
        fallSpeed = 0;
        steering = false;
        active = true;
        state = 4;
        x = 30;
        y = 170;
        if (game.level == 3) y += 16;

        health = 3;
        faceRight();
    }

    /**
     * Resets state and health, then returns to the last recorded spot and its camera X.
     */
    public final void restore() {
        reset();

        // reset must run first because it writes the start position; the saved values then replace
        // it, and cameraX is put back to match them.
        x = savedX;
        y = savedY;
        game.scene.cameraX = savedCameraX;
    }

    public final void render(Graphics g) {

        // Nothing below runs while the player is inactive, including the immunity and cooldown
        // countdowns.
        if (active) {
            switch (state) {
                default:
                    break;

                case 1:
                    width = 38;
                    height = 48;

                    // This may switch to falling before the draw. The check below then stops a
                    // spot over empty space from being saved, so restore returns only to a spot
                    // where the in-air test failed.
                    fallIfInAir();

                    if (5 != state) {
                        savedCameraX = game.scene.cameraX;
                        savedY = y;
                        savedX = x;
                    }
                    switch (facing) {
                        case 1:
                            // The run sheet has 38-pixel cells, so frame 2 reads from x 76. y is
                            // the foot line, and the sprite is drawn height pixels above it.
                            GraphicsUtil.drawImageMirrored(g, runImage, level.toScreenX(x), level.toScreenY(y) - height, frame * width, 0, width, height);
                            break;

                        case 2:
                            GraphicsUtil.drawImageClipped(g, runImage, level.toScreenX(x), level.toScreenY(y) - height, frame * width, 0, width, height);
                            break;
                    }
                    loopFrame(3);

                    moveHorizontal();
                    break;

                case 2:
                    // fallSpeed starts at -15 from jump and grows by 2 per frame, reaching 1 after 8
                    // frames, when landing checks start.
                    fallSpeed += 2;
                    applyGravity(fallSpeed);
                    // Ground is tested only once fallSpeed is no longer negative, so the rising
                    // part of a jump never lands.
                    if (fallSpeed >= 0) {
                        if (game.scene.isInAir(this)) {
                        } else if (!steering) {
                            idle();
                        } else {
                            steering = false;
                            state = 1;
                            resetFrame();
                        }
                    }

                    if (steering) {
                        moveHorizontal();
                    }
                    width = 40;
                    height = 40;
                    switch (facing) {
                        case 1:
                            GraphicsUtil.drawImageMirrored(g, jumpImage, level.toScreenX(x), level.toScreenY(y) - height, width * frame, 0, width, height);
                            break;
                        case 2:
                            GraphicsUtil.drawImageClipped(g, jumpImage, level.toScreenX(x), level.toScreenY(y) - height, width * frame, 0, width, height);
                            break;
                    }
                    loopFrame(3);
                    break;

                case 3:
                    width = 30;
                    height = 35;
                    switch (facing) {
                        case 1:
                            // Fire cells are 55 by 59, wider than the 30 by 35 size used for
                            // overlap. The mirrored copy is shifted 25 pixels left so that it
                            // extends to the left of x.
                            GraphicsUtil.drawImageMirrored(g, fireImage1, level.toScreenX(x) - 25, level.toScreenY(y) - 59, frame * 55, 0, 55, 59);
                            break;
                        case 2:
                            GraphicsUtil.drawImageClipped(g, fireImage1, level.toScreenX(x), level.toScreenY(y) - 59, frame * 55, 0, 55, 59);
                            break;
                    }

                    // On the render that draws frame 1, the shot spawns 30 pixels from x on the
                    // facing side and the state returns to standing.
                    if (frame == 1) {
                        switch (facing) {
                            case 1:
                                spawnBullet(x - 30, y, facing);
                                break;
                            case 2:
                                spawnBullet(x + 30, y, facing);
                                break;
                        }
                        idle();
                    }
                    loopFrame(1);
                    break;


                // Example with immunity 20: frames at 18, 15, 12, 9, 6 and 3 are skipped, which
                // makes the blink.
                case 4:
                    width = 33;
                    height = 50;
                    // Blinks while the immunity is running
                    if (immunity % 3 <= 0 && immunity > 0) {

                    } else {
                        switch (facing) {
                            case 1:
                                // Frames 0 and 1 draw the first 33-pixel cell and frames 2 and 3
                                // draw the second; any other frame draws nothing.
                                switch (frame) {
                                    case 0:
                                    case 1:
                                        GraphicsUtil.drawImageMirrored(g, stayImage, level.toScreenX(x), level.toScreenY(y) - height, 0, 0, width, height);
                                        break;
                                    case 2:
                                    case 3:
                                        GraphicsUtil.drawImageMirrored(g, stayImage, level.toScreenX(x), level.toScreenY(y) - height, width, 0, width, height);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (frame) {
                                    case 0:
                                    case 1:
                                        GraphicsUtil.drawImageClipped(g, stayImage, level.toScreenX(x), level.toScreenY(y) - height, 0, 0, width, height);
                                        break;
                                    case 2:
                                    case 3:
                                        GraphicsUtil.drawImageClipped(g, stayImage, level.toScreenX(x), level.toScreenY(y) - height, width, 0, width, height);
                                        break;
                                }

                                break;
                        }

                    }
                    loopFrame(3);
                    // The spot is recorded on every standing frame, before the in-air test below.
                    savedCameraX = game.scene.cameraX;
                    savedX = x;
                    savedY = y;
                    fallIfInAir();
                    break;

                case 5:
                    // Falls with fallSpeed growing from 4 by 2 each frame until the check fails, then
                    // stands idle.
                    if (!game.scene.isInAir(this)) {
                        idle();
                    } else {
                        // After fallIfInAir sets 4, applyGravity gets 6, 8 and 10 on the first
                        // three falling frames.
                        fallSpeed += 2;
                        applyGravity(fallSpeed);
                        width = 40;
                        height = 40;
                        switch (facing) {
                            case 1:
                                GraphicsUtil.drawImageMirrored(g, jumpImage, level.toScreenX(x), level.toScreenY(y) - height, width * frame, 0, width, height);
                                break;
                            case 2:
                                GraphicsUtil.drawImageClipped(g, jumpImage, level.toScreenX(x), level.toScreenY(y) - height, width * frame, 0, width, height);
                                break;
                        }
                        loopFrame(3);
                    }
                    break;
                // Steps its own frames 0 to 4 instead of using loopFrame; the bullet comes on
                // frame 0 and idle follows frame 4.
                case 6:
                    width = 30;
                    height = 48;
                    switch (facing) {
                        case 1:
                            switch (frame) {
                                case 0:
                                    // fireImage2 cells differ in width: frame 0 uses 46 pixels
                                    // from x 0, frame 1 uses 32 pixels from x 46 and frame 2 uses
                                    // 40 pixels from x 78. Frames 3 and 4 reuse cell 0, raised 10
                                    // and then 5 pixels. fireEffectImage cells are 37, 19 and 19
                                    // pixels wide, at x 0, 37 and 56.
                                    GraphicsUtil.drawImageMirrored(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72, 0, 0, 46, 72);
                                    GraphicsUtil.drawImageMirrored(g, fireEffectImage, level.toScreenX(x), level.toScreenY(y) - 52 - 1, 0, 0, 37, 51);
                                    break;
                                case 1:
                                    GraphicsUtil.drawImageMirrored(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 5, 46, 0, 32, 72);
                                    GraphicsUtil.drawImageMirrored(g, fireEffectImage, level.toScreenX(x) - 4, level.toScreenY(y) - 72 - 5, 37, 0, 19, 51);
                                    break;
                                case 2:
                                    GraphicsUtil.drawImageMirrored(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 10, 78, 0, 40, 72);
                                    GraphicsUtil.drawImageMirrored(g, fireEffectImage, level.toScreenX(x) - 4, level.toScreenY(y) - 72 - 9, 56, 0, 19, 51);
                                    break;
                                case 3:
                                    GraphicsUtil.drawImageMirrored(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 10, 0, 0, 46, 72);
                                    break;
                                case 4:
                                    GraphicsUtil.drawImageMirrored(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 5, 0, 0, 46, 72);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            switch (frame) {
                                case 0:
                                    GraphicsUtil.drawImageClipped(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72, 0, 0, 46, 72);
                                    GraphicsUtil.drawImageClipped(g, fireEffectImage, level.toScreenX(x) + 9, level.toScreenY(y) - 52 - 1, 0, 0, 37, 51);
                                    break;
                                case 1:
                                    GraphicsUtil.drawImageClipped(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 5, 46, 0, 32, 72);
                                    GraphicsUtil.drawImageClipped(g, fireEffectImage, level.toScreenX(x) + 19, level.toScreenY(y) - 72 - 5, 37, 0, 19, 51);
                                    break;
                                case 2:
                                    GraphicsUtil.drawImageClipped(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 10, 78, 0, 40, 72);
                                    GraphicsUtil.drawImageClipped(g, fireEffectImage, level.toScreenX(x) + 22, level.toScreenY(y) - 72 - 5, 56, 0, 19, 51);
                                    break;
                                case 3:
                                    GraphicsUtil.drawImageClipped(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 10, 0, 0, 46, 72);
                                    break;
                                case 4:
                                    GraphicsUtil.drawImageClipped(g, fireImage2, level.toScreenX(x), level.toScreenY(y) - 72 - 5, 0, 0, 46, 72);
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }

                    if (frame == 0) {
                        switch (facing) {
                            case 1:
                                // The type-2 shot starts at x with facing 1 and 25 pixels right of
                                // x with facing 2.
                                spawnBullet(x, y, facing);
                                break;
                            case 2:
                                spawnBullet(x + 25, y, facing);
                                break;
                        }

                    }
                    if (frame >= 4) {
                        idle();
                    } else {
                        advanceFrame();
                    }
                    break;
            }
            // Both countdowns run after the state's work on every active render. After a shot sets
            // fireCooldown to 5, the next fire key is accepted five renders later.
            if (immunity > 0) {
                immunity--;
            }

            if (fireCooldown > 0) {
                fireCooldown--;
            }
        }
    }

    /**
     * Running and standing both use this. The fall starts at speed 4, and render's falling case
     * adds 2 before the first step.
     */
    private final void fallIfInAir() {
        if (game.scene.isInAir(this)) {
            state = 5;
            fallSpeed = 4;
        }
    }

    private final void moveHorizontal() {
        //Moving left and right
        if (level.isSideClear(this)) {
            switch (facing) {

                case 1:
                    // A left step needs x of 6 or more, so x never goes below 0 here: from 6 it
                    // reaches 0, and at 5 the step is refused.
                    if (x >= 6) {
                        moveBy(-6);
                        game.scene.moveCameraX(-6);
                    }

                    break;

                case 2:
                    // Levels 1 to 3 share identical limits; any other level number has no case, so
                    // the player cannot move right there.
                    switch (game.level) {
                        case 1:
                            // While x + 6 stays within 2046 - game.width, the camera scrolls with
                            // the player. Past that the camera stops and the player moves 8 pixels
                            // a frame until x + 8 would pass 2006; on a 240-pixel-wide screen the
                            // camera stops following at x 1800.
                            if (x + 6 <= 2046 - game.width) {
                                moveBy(6);
                                game.scene.moveCameraX(6);
                            } else {
                                if (x + 8 <= 2006)
                                    moveBy(8);
                            }
                            break;
                        case 2:
                            if (x + 6 <= 2046 - game.width) {
                                moveBy(6);
                                game.scene.moveCameraX(6);
                            } else {
                                if (x + 8 <= 2006)
                                    moveBy(8);
                            }
                            break;
                        case 3:
                            if (x + 6 <= 2046 - game.width) {
                                moveBy(6);
                                game.scene.moveCameraX(6);
                            } else {
                                if (x + 8 <= 2006)
                                    moveBy(8);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Each call takes 2 health: from 3 the first call leaves 1 with 25 frames of blinking, and the
     * second drops it to -1, which costs a life.
     */
    public final void onHit() {

        // The flash fires on every hit, fatal or not.
        game.triggerFlash();
        health--;
        health--;

        if (health <= 0) {
            // lives drops before onPlayerDeath runs, and the effect spawns where the player was
            // removed.
            game.lives -= 1;
            game.onPlayerDeath();
            remove();
            game.effects.spawn(x, y);
        } else {
            immunity = 25;
        }
    }

    private final void spawnBullet(int bulletX, int bulletY, int dir) {

        Bullet bullet = new Bullet();
        // The type follows the current state: 3 gives 1 and 6 gives 2, while other states leave
        // whatever new Bullet() set. The bullet gets the given position and direction and is added
        // to game.bullets.
        switch (state) {

            case 3:
                bullet.type = 1;
                break;

            case 6:
                bullet.type = 2;
                break;

        }

        bullet.x = bulletX;
        bullet.y = bulletY;
        bullet.facing = dir;
        game.bullets.add(bullet);
    }

    private void idle() {
        // frame is kept, so standing starts from whatever frame the previous state reached.
        state = 4;
    }

    public final void onKeyPressed(int key) {

        if (active) {
            // Only jumping and standing react to presses; running, firing and falling ignore them.
            switch (state) {
                default:
                    return;

                case 2:
                    switch (key) {
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM4:
                            faceLeft();
                            steering = true;
                            return;

                        case Canvas.RIGHT:
                        case Canvas.KEY_NUM6:
                            faceRight();
                            steering = true;
                            return;
                    }
                    return;

                case 4:
                    switch (key) {

                        default:
                            return;

                        case Canvas.UP:
                        case Canvas.KEY_NUM2:
                            jump();
                            return;

                        case Canvas.LEFT:
                        case Canvas.KEY_NUM4:
                            faceLeft();
                            state = 1;
                            resetFrame();
                            return;

                        case Canvas.RIGHT:
                        case Canvas.KEY_NUM6:
                            faceRight();
                            state = 1;
                            resetFrame();
                            return;

                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:
                            // Both fire actions share fireCooldown, so either shot blocks the
                            // other until the countdown ends.
                            if (fireCooldown == 0) {
                                fireCooldown = 5;
                                state = 3;
                                resetFrame();
                            }
                            return;

                        case Canvas.KEY_NUM3:
                            if (fireCooldown == 0) {
                                fireCooldown = 5;
                                state = 6;
                                resetFrame();
                            }
                            return;

                    }
            }
        }
    }


    public final void onKeyReleased(int key) {

        // The released key is not checked: releasing any key mid-jump stops steering, and any
        // release while running returns to standing.
        if (active)

            switch (state) {
                default:
                    return;

                case 2:
                    steering = false;
                    break;

                case 1:
                    state = 4;
                    break;

            }
    }

    private final void jump() {

        // steering is cleared so a jump has no sideways motion until a direction key is pressed in
        // the air.
        steering = false;
        state = 2;
        // A negative fallSpeed gives an upward start; render adds 2 per frame until the player falls
        // again.
        fallSpeed = -15;
        resetFrame();
    }

}
