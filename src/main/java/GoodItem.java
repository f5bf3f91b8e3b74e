/*
 * Stage pickups and effect sprites that set their size and motion in spawn, then in draw both
 * render and, for pickup types, test overlap with the player. Types 2, 4 and 5 are pickups that
 * power up the player, add 100 to score or end the stage through setOverState; types 1 and 3 are
 * effects drawn from the light and starRain strips that expire by frame. The images are static and
 * tied to the level, so loadImages must run for the current level before drawing.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GoodItem extends Sprite {
    
    private static Image goodImage;
    private static Image starRainImage;
    private static Image lightImage;
    
    public GoodItem() {
    }
    
    public GoodItem(int x, int y, int type) {
        spawn(x, y, type);
    }
    
    /**
     * goodImage is loaded once; level 1 keeps only starRainImage and level 2 only lightImage, and
     * other levels leave both as they were. Type 1 draws from lightImage and type 3 from
     * starRainImage, so each draws only after its level has been loaded.
     */
    public static void loadImages() {
        if (goodImage == null) {
            goodImage = GameUtil.loadImage("/images/good.png");
        }
        
        switch (game.level) {
            case 1:
                lightImage = null;
                if (starRainImage == null) {
                    starRainImage = GameUtil.loadImage("/images/starRain.png");
                }
                break;
            case 2:
                starRainImage = null;
                if (lightImage == null) {
                    lightImage = GameUtil.loadImage("/images/light.png");
                }
                break;
        }
    }
    
    public final void save(DataOutputStream dos) {
        super.save(dos);
    }
    
    public final void load(DataInputStream dis) {
        super.load(dis);
    }
    
    public final void spawn(int x, int y, int type) {
        reset();
        this.x = x;
        this.y = y;
        this.type = type;
        
        switch (this.type) {
            case 1:
                this.width = 123;
                this.height = 109;
                // Type 1 ignores the given x and y: y is random(0, 50) and x is offsetX plus
                // random(0, 76), that is 176 - 100, before fall is called.
                this.y = GameUtil.random(0, 50);
                this.x = game.currentLevel.offsetX + GameUtil.random(0, 176 - 100);
                fall();
                break;
                
            case 2:
                this.width = 16;
                this.height = 16;
                break;
                
            case 3:
                this.width = 16;
                this.height = 16;
                // A result of 0 sends the item left at dx -6, any other value right at dx 6; both
                // move down at dy 6 from a random frame.
                switch (GameUtil.random(0, 2)) {
                    case 0:
                        faceLeft();
                        this.dx = -6;
                        this.dy = 6;
                        break;
                    default:
                        faceRight();
                        this.dx = 6;
                        this.dy = 6;
                        break;
                }
                this.y = GameUtil.random(0, 30);
                this.frame = GameUtil.random(0, 2);
                break;
                
            case 4:
                this.width = 16;
                this.height = 16;
                break;
                
            case 5:
                this.width = 16;
                this.height = 16;
                break;
        }
    }
    
    public final void draw(Graphics g) {
        switch (this.type) {
            case 1:
                // Type 1 uses y as its top edge, unlike the other types, which subtract height;
                // frame 0 reads x 0 and frame 1 reads x 123 of the strip before removal.
                GameUtil.drawRegion(g, lightImage, this.camera.screenX(x), this.camera.screenY(y), this.width * this.frame, 0, this.width, this.height);
                if (this.frame >= 1) {
                    remove();
                    return;
                }
                animate();
                return;
                
            case 2:
                checkPickup(game.player);
                GameUtil.drawRegion(g, goodImage, this.camera.screenX(this.x), this.camera.screenY(this.y) - this.height, 48, 0, this.width, this.height);
                return;
                
            case 3:
                // Variant 1 alternates columns 2 and 3, variant 2 columns 0 and 1; e.g. frame 5
                // under variant 1 reads x 16 * 3 = 48. Other variants draw nothing but still move
                // and expire at frame 20.
                switch (this.variant) {
                    case 1:
                        GameUtil.drawRegion(g, starRainImage, this.camera.screenX(this.x), this.camera.screenY(this.y) - this.height, this.width * (this.frame % 2 + 2), 0, this.width, this.height);
                        break;
                    case 2:
                        GameUtil.drawRegion(g, starRainImage, this.camera.screenX(this.x), this.camera.screenY(this.y) - this.height, this.width * (this.frame % 2), 0, this.width, this.height);
                        break;
                }
                if (this.frame >= 20) {
                    remove();
                    return;
                }
                move();
                animate();
                return;
                
            case 4:
                checkPickup(game.player);
                GameUtil.drawRegion(g, goodImage, this.camera.screenX(this.x), this.camera.screenY(this.y) - this.height, 32, 0, this.width, this.height);
                return;
                
            case 5:
                checkPickup(game.player);
                GameUtil.drawRegion(g, goodImage, this.camera.screenX(this.x), this.camera.screenY(this.y) - this.height, this.width * this.frame, 0, this.width, this.height);
                spawn(1);
                return;
            
            default:
                return;
        }
    }
    
    private final void checkPickup(Player player) {
        // A pickup needs an active player with health left and overlapping boxes, with y as the
        // bottom edge of both; types 1 and 3 never reach this test.
        if (player.active && 
            player.health > 0 && 
            (this.x < player.x + player.width) && 
            (this.x + this.width > player.x) && 
            (this.y - this.height < player.y) && 
            (this.y > player.y - player.height)) {
            
            switch (this.type) {
                case 2:
                    player.powerUp();
                    game.playSound("getGood");
                    remove();
                    return;
                case 4:
                    game.playSound("getGood");
                    remove();
                    game.score += 100;
                    return;
                case 5:
                    game.playSound("getGood");
                    remove();
                    // Type 5 ends the stage through setOverState rather than changing the player
                    // or score.
                    game.setOverState();
                    return;
            }
        }
    }
}
