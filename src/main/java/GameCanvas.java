/*
 * Holds the session values and the parts of a stage, saves and restores them as one stream, and
 * drives redraws at a fixed pace. save and load walk the same order, level, lives and score, then
 * player, scene, enemies, bullets, bonuses and effects, so a record read back must have been
 * written by save. state is 0 after construction, 1 after startGame and 5 after
 * setStageClearState.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas {
    
    /**
     * The 128x160 screen that everything the program draws counts on.
     */
    public final int width = 128;
    public final int height = 160;
    public final int areaWidth = 160;
    public final int areaHeight = 170;
    
    public byte state;
    public int level;
    public int lives;
    public int score;
    public boolean started = true;
    
    public LevelScene scene;
    public BulletManager bullets;
    public EnemyManager enemies;
    public BonusList bonuses;
    public EffectList effects;
    public Player player;
    
    public final Font font = GraphicsUtil.menuFont;
    public int frameCount;
    public boolean resuming;
    private volatile boolean running = true;
    
    public void startGame(boolean resuming) {
        // When resuming, the level, lives and score loaded earlier are kept; a new game starts at
        // level 1 with 2 lives and no score.
        this.resuming = resuming;
        
        // Reset lives, score and level if not resuming
        if (!resuming) {
            this.lives = 2;
            this.score = 0;
            this.level = 1;
        }
        
        state = 1;
    }
    
    public GameCanvas() {
        setFullScreenMode(true);
        state = 0;
    }
    
    public final void save(DataOutputStream dos) {
        try {
            dos.writeInt(this.level);
            dos.writeInt(this.lives);
            dos.writeInt(this.score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        this.player.save(dos);
        this.scene.save(dos);
        this.enemies.saveItems(dos);
        this.bullets.saveItems(dos);
        this.bonuses.saveItems(dos);
        this.effects.saveItems(dos);
    }
    
    public final void load(DataInputStream dis) {
        try {
            this.level = dis.readInt();
            this.lives = dis.readInt();
            this.score = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            // A short record stops here, so the parts keep the stage they were made with.
            return;
        }
        
        this.player.load(dis);
        this.scene.load(dis);
        this.enemies.loadEnemies(dis);
        this.bullets.loadBullets(dis);
        this.bonuses.load(dis);
        this.effects.load(dis);
    }
    
    public final void setStageClearState() {
        state = 5;
    }
    
    public void paint(Graphics g) {
    }
    public boolean runLoop() {
        // running is volatile, so a stopLoop call from another thread ends the loop once the
        // current turn finishes.
        while (this.running) {
            long startTime = System.currentTimeMillis();
            
            repaint();
            serviceRepaints();
		
            long delta = System.currentTimeMillis() - startTime;
            // Each turn is padded to 100 ms, at most ten frames a second; e.g. a 30 ms redraw
            // sleeps 70 ms, while one over 100 ms goes on at once.
            if (delta < 100L) {
                try {
                    Thread.sleep(100L - delta);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        
        return false;
    }
    
    public void stopLoop() {
        this.running = false;
    }
}
