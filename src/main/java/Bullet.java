/*
 * Short-lived attack sprites that, inside draw, size their hit box by type, move, draw and remove
 * themselves after a set frame count, then test that box against the player or each enemy. Both
 * images are static and shared, so loadImages must run before a type 1 or 3 sprite is drawn.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet extends GameObject {
    
    public static Image fireImage;
    public static Image bulletImage;
    
    public Bullet() {
        this.active = true;
    }
    
    public static void loadImages() {
        if (fireImage == null) {
            fireImage = GraphicsUtil.loadImage("/images/fire11.png");
        }
        if (bulletImage == null) {
            bulletImage = GraphicsUtil.loadImage("/images/eBullet.png");
        }
    }
    
    public final void draw(Graphics g) {
        switch (this.type) {
            case 1:
                this.width = 33;
                this.height = 20;
                // Type 1 reads a 124-pixel-tall cell placed above y at column width times frame,
                // so frame 0 reads x 0 and frame 1 reads x 33; it is removed after frame 1 has
                // been drawn.
                GraphicsUtil.drawImageClipped(g, fireImage, level.toScreenX(this.x), level.toScreenY(this.y) - 124, this.width * this.frame, 0, this.width, 124);
                if (this.frame >= 1) {
                    remove();
                    return;
                }
                advanceFrame();
                return;
                
            // Types 2 and 4 draw nothing; they act only as hit boxes until their frame limits.
            case 2:
                this.width = 20;
                this.height = 70;
                advanceFrame();
                if (this.frame >= 2) {
                    remove();
                    return;
                }
                return;
                
            case 3:
                this.width = 22;
                this.height = 12;
                move();
                // The source cell is fixed at x 22, so type 3 looks the same on every frame.
                GraphicsUtil.drawImageClipped(g, bulletImage, level.toScreenX(this.x), level.toScreenY(this.y), 22, 0, this.width, this.height);
                advanceFrame();
                if (this.frame > 10) {
                    remove();
                    return;
                }
                return;
                
            case 4:
                this.width = 16;
                this.height = 5;
                move();
                advanceFrame();
                if (this.frame > 7) {
                    remove();
                    return;
                }
                return;
            
            default:
                return;
        }
    }
    
    public final void collideWithPlayer(Player player) {
        // y is the bottom edge and height reaches upward for both boxes; e.g. a player at x 10
        // with width 20 against a bullet at x 25 gives 30 > 25 and 10 < 47, an overlap.
        if (player.active && 
            (player.x + player.width > this.x) && 
            (player.x < this.x + this.width) && 
            (player.y - player.height < this.y) && 
            (player.y > this.y - this.height)) {
            
            remove();
            
            // A hit removes this sprite and, while the player has health left, costs him some,
            // as Enemy.update checks contact only while health is above 0.
            if (player.health > 0) {
                player.onHit();
            }
        }
    }
    
    private final boolean hitEnemy(Enemy enemy) {
        if (this.type == 6) {
            return false;
        } else if (enemy.hitTest(this)) {
            enemy.health--;
            remove();
            return true;
        } else {
            return false;
        }
    }
    
    public final void checkEnemyHits(Vector enemies) {
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            // Inactive enemies are skipped and the loop stops at the first hit, so one call costs
            // at most one enemy one health, and type 6 hits none.
            if (enemy.active && hitEnemy(enemy)) {
                return;
            }
        }
    }
}
