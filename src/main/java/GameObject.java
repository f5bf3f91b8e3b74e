import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Base of the player, enemies, bullets, explosions and pickups. y is the bottom edge, so an object
 * covers y - height to y; facing is 1 for left and 2 for right.
 */
public class GameObject {
    public static MainGameCanvas game;

    // The stage scene; LevelScene sets it when it is made.
    public static LevelScene level;

    public int x, y, width, height, vx, vy, state, type, frame, facing;

    public boolean active;

    public static void setGame(MainGameCanvas g) {
        game = g;
    }

    /**
     * Writes the fields in declaration order; load reads them back in the same order.
     */
    public void save(DataOutputStream out) {
        try {
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(width);
            out.writeInt(height);
            out.writeInt(vx);
            out.writeInt(vy);
            out.writeInt(state);
            out.writeInt(type);
            out.writeInt(frame);
            out.writeInt(facing);
            out.writeBoolean(active);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(DataInputStream in) {
        try {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
            vx = in.readInt();
            vy = in.readInt();
            state = in.readInt();
            type = in.readInt();
            frame = in.readInt();
            facing = in.readInt();
            active = in.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重新开始：无速度，从第0帧，处于活动状态
    public final void init() {
        frame = 0;
        vx = 0;
        vy = 0;
        active = true;
    }

    // 动画回到第0帧
    public final void resetFrame() {
        frame = 0;
    }

    public final void advanceFrame() {
        frame++;
    }

    /**
     * Steps the frame through 0..last, then back to 0.
     */
    public final void loopFrame(int last) {
        if (frame >= last)
            frame = 0;
        else
            frame++;
    }

    // 按速度移动
    public final void move() {
        x += vx;
        y += vy;
    }

    public final void moveBy(int dx) {
        x += dx;
    }

    // 下落（负数为上升）
    public final void applyGravity(int dy) {
        y += dy;
    }

    public final void faceLeft() {
        facing = 1;
    }

    public final void faceRight() {
        facing = 2;
    }

    public final void remove() {
        active = false;
    }

    // 开始巡逻：状态1向左走，状态2向右走
    public final void startPatrol() {
        state = 1;
    }
}
