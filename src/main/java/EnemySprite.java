/*
 * Models one enemy aircraft of a numbered kind, 1 to 7. The constructor picks size, speed, health
 * and start x from the kind. update() runs once per tick: it tests contact with the player, moves
 * the enemy, advances its timer, and removes it once its health is gone. drawEnemy() renders the
 * current cell and, for kind 2, also fires. The four images are static and shared by every enemy,
 * so loadImages() has to run before any drawing.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemySprite extends GameObject {

    public EnemySprite() {
    }

    /**
     * Appends health, minX and maxX after the superclass fields. readState reads them back in this
     * same order, so the two methods must change together. A write error is printed and not
     * rethrown.
     */
    public final void writeState(DataOutputStream dos) {
        super.writeState(dos);
        try {
            dos.writeInt(health);
            dos.writeInt(minX);
            dos.writeInt(maxX);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reverses writeState: superclass fields first, then the three ints in the order they were
     * written. On a read error the stack trace is printed, and fields not yet read keep their
     * previous values.
     */
    public final void readState(DataInputStream dis) {
        super.readState(dis);
        try {
            health = dis.readInt();
            minX = dis.readInt();
            maxX = dis.readInt();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each image loads only while it is still null, so repeat calls do nothing. An image whose
     * load failed (loadImage returns null) is tried again on the next call. loadImage drops the
     * "/images" prefix, so "/images/enemy1.png" is opened as "/enemy1.png".
     */
    public static void loadImages() {
        if (enemy1 == null)
            enemy1 = GraphicsUtil.loadImage("/images/enemy1.png");
        if (enemy3 == null)
            enemy3 = GraphicsUtil.loadImage("/images/enemy3.png");
        if (enemy4 == null)
            enemy4 = GraphicsUtil.loadImage("/images/enemy4.png");
        if (enemy2 == null)
            enemy2 = GraphicsUtil.loadImage("/images/enemy2.png");
    }

    
    
    /**
     * y is the sprite's bottom edge, because drawing and collision both subtract height from it.
     * Kinds 1, 3 and 4 start at a random x within the patrol range; for example, minX 20 and maxX
     * 100 allow any x from 20 to 100. Kinds 2, 5, 6 and 7 start at minX. Any other kind keeps only
     * what initDefaults and initPosition set.
     */
    public EnemySprite(int y, int kind, int minX, int maxX) {
        initDefaults();
        this.minX = minX;
        this.maxX = maxX;
        this.y = y;
        initPosition();
        this.kind = kind;
        switch (kind) {
            // 侦查机
            case 1:
            	//速度设为2
                this.speed = 2;
                //是否垂直移动为0
                this.vSpeed = 0;
                //横坐标在两者之间随机出现
                this.x = GraphicsUtil.randomInt(minX, maxX);
                this.width = 29;
                this.height = 47;
                this.initMotion();
                this.health = 1;
                break;

            // 圆形防守机
            case 2:
            	//两者设为0
                this.speed = 0;
                this.vSpeed = 0;
                //x为左边缘
                this.x = minX;
                this.width = 30;
                this.height = 45;
                this.initMotion();
                this.health = 2;
                break;

            // 利箭战机 enemy3
            case 3:
            	//敌人的左右边缘
                this.minX = minX;
                this.maxX = maxX;
                //移动速度为3
                this.speed = 3;
                //是否垂直移动为0
                this.vSpeed = 0;
                initMotion();
                //横坐标在两者之间随机出现
                this.x = GraphicsUtil.randomInt(minX, maxX);
                this.width = 22;
                this.height = 33;
                this.health = 1;
                break;

            // 木刀战机 enemy4
            case 4:
            	//敌人的左右边缘
                this.minX = minX; 
                this.maxX = maxX;
                //横坐标在两者之间随机出现
                this.x = GraphicsUtil.randomInt(minX, maxX);
                //移动速度为3
                this.speed = 3;
                //是否垂直移动为0
                this.vSpeed = 0;
                initMotion();
                this.width = 25;
                this.height = 35;
                initMotion();
                this.health = 2;
                break;
            // A random start frame from 0 to 20 staggers the animation among enemies of this kind.
            case 5:
                this.width = 26;
                this.height = 35;
                this.x = minX;
                //随机选一张动图
                this.frame = GraphicsUtil.randomInt(0, 20);
                this.health = 2;
                break;
            case 6:
                this.x = minX;
                this.width = 20;
                this.height = 34;
                this.health = 2;
                break;
            case 7:
                this.x = minX;
                this.width = 37;
                this.height = 37;
                this.health = 12;
                break;
            
            default:
            	break;
        }
       
    }

    /**
     * Contact with the player is tested only while the player's ammo is above zero. kill() runs
     * last, after movement and timers, so an enemy whose health has reached zero is removed in the
     * same tick.
     */
    public final void update() {
        // 检测与玩家的碰撞
        if (game.player.ammo > 0)
            checkCollisionWith(game.player);
        switch (kind) {
            case 1:
            	moveHorizontal();
                advanceTimer(3);
                break;
            case 2:
            	advanceTimer(100);
                break;
            case 3:
            	moveHorizontal();
                advanceTimer(1);

                break;
            case 4:
            	moveHorizontal();
                advanceTimer(1);

                break;
            case 5:
            	advanceTimer(40);
                break;
            // Holds still until x is within cameraX + 148, then moves 4 pixels left per tick. It
            // is removed once x is at or below cameraX - 10. For example, with cameraX 100 it
            // starts moving at x 248 and is removed at x 90.
            case 6:
                advanceTimer(2);
                // 进入屏幕右侧附近后开始左移
                if (this.x <= game.runner.cameraX + 128 + 20)
                    moveBy(- 4);

                if (this.x <= game.runner.cameraX - 10) {
                    deactivate();
                }
                break;
            case 7:
                this.advanceTimer(100);
                break;
        }
        // 根据血量判断是否提高分数
        kill();
    }

    //水平移动
    private final void moveHorizontal() {
        // Direction 1 moves left and direction 2 moves right; any other value leaves the enemy
        // still. The turn comes only after x has passed a bound, so x can overshoot by up to speed
        // pixels. For example, with minX 50, speed 3 and x 51, the step gives 48, which turns the
        // enemy right.
        switch (direction) {
            case 1:
                //左移
                moveBy(- speed);
                //如果小于左边缘则掉头
                if (x < minX)
                    direction = 2;
                break;
                //向右移动
            case 2:
            	//右移
                moveBy(speed);
                //如果大于右边缘则掉头
                if (x > maxX)
                    direction = 1;
                break;
            default:
                break;
        }
    }

    
    /**
     * Sets the shared currentImage and draws only when the level reports the enemy in view. Each
     * cell is cut from a horizontal strip by its x offset. The top edge is the screen y minus
     * height, because y is the bottom edge. Kinds with no case here draw nothing.
     */
    public final void drawEnemy(Graphics g) {
    	
        switch (kind) {
            case 1:
            	//选定动图
            	currentImage = enemy1;
                //只有视图内绘制精灵
                if (!level.isInView(this))
                    break;
                // Frames 0 and 1 show the first cell; frames 2 and 3 show the cell one width to
                // the right. Facing left uses drawImageClipped and facing right uses
                // drawImageStrip.
                switch (direction) {
              //向左动图
                    case 1:
                        switch (frame) {
                        	case 0:
                        	case 1:
                        		GraphicsUtil.drawImageClipped(g, currentImage,
                                        level.toScreenX(x), level.toScreenY(y) - height, 0, 0, width, height);
                        		break;
                        	case 2:
                        	case 3:
                        		GraphicsUtil.drawImageClipped(g, currentImage,
                                        level.toScreenX(x), level.toScreenY(y) - height, width, 0, width, height);
                        		break;
                        }
                        break;
                 //向右动图
                    case 2:
                        switch (frame) {
                        	case 0:
                        	case 1:
                        		GraphicsUtil.drawImageStrip(g, currentImage,
                                        level.toScreenX(x), level.toScreenY(y) - height, 0, 0, width, height);
                        		break;
                        	case 2:
                        	case 3:
                        		GraphicsUtil.drawImageStrip(g, currentImage,
                                        level.toScreenX(x), level.toScreenY(y) - height, width, 0, width, height);
                        }
                        break;
                }
                break;

            case 2:
            	currentImage = enemy2;
                if (!level.isInView(this))
                    break;
                // frame % 2 alternates two cells; for example, frame 5 shows the cell at source x
                // 30.
                GraphicsUtil.drawImageClipped(g, currentImage,
                        level.toScreenX(x), level.toScreenY(y) - height, width * (frame % 2), 0, width, height);
                // Once frame passes 30, initPosition is called and a shot is fired from 30 pixels
                // above the bottom edge. Because this sits in the drawing code, kind 2 fires only
                // while it is in view.
                if (frame > 30) {
                    initPosition();
                    spawnProjectile(x, y - 30);
                }
                break;

            case 3:
            	currentImage = enemy3;
                if (!level.isInView(this))
                    break;
                GraphicsUtil.drawImageClipped(g, currentImage,
                        level.toScreenX(x), level.toScreenY(y) - height, width * frame, 0, width, height);
                break;

            case 4:
            	currentImage = enemy4;
                if (!level.isInView(this))
                    break;
                // The two cells have fixed widths, 24 pixels at offset 0 and 26 pixels at offset
                // 24, rather than using width.
                switch (direction) {
                    case 1:
                        switch (frame) {
                        	//木刀战机,enemy4, 
                        	case 0:
                        		GraphicsUtil.drawImageClipped(g, currentImage,
                        				level.toScreenX(x), level.toScreenY(y) - height, 0, 0, 24, height);
                        		break;
                      
                        	case 1:
                        		GraphicsUtil.drawImageClipped(g, currentImage,
                        				level.toScreenX(x), level.toScreenY(y) - height, 24, 0, 26, height);
                        		break;
                        }
                        break;

                    case 2:
                        switch (frame) {
                        	case 0:
                        		GraphicsUtil.drawImageStrip(g, currentImage,
                        				level.toScreenX(x), level.toScreenY(y) - height, 0, 0, 24, height);
                        		break;
                        	
                        	case 1:
                        		GraphicsUtil.drawImageStrip(g, currentImage,
                        				level.toScreenX(x), level.toScreenY(y) - height, 24, 0, 26, height);
                        		break;
                        }
                        break;
                        
                }
                break;
                
            case 5:
                // Kind 5 reuses the enemy4 image and always shows its first cell, whatever the
                // frame.
                currentImage = enemy4;
                   if (!level.isInView(this))
                    break;
                GraphicsUtil.drawImageClipped(g, currentImage,
                        level.toScreenX(x), level.toScreenY(y) - height, 0, 0, width, height);
                break;
        }
    }

    /**
     * Runs at the end of every update. At zero health or below, the enemy is removed, 10 points
     * are added and an effect spawns at its position.
     */
    private final void kill() {
        if (health <= 0) {
            deactivate();
            game.score += 10;
            game.effects.spawn(x, y);
        }
    }

   
    /**
     * Kind 2 fires bullet kind 3 at speed -6. Kinds 3, 4, 5 and 7 fire bullet kind 4 at speed -8.
     * Other kinds leave the bullet's defaults. The bullet joins game.bullets, which the canvas
     * draws every battle frame.
     */
    private final void spawnProjectile(int x, int y) {
        Bullet bullet = new Bullet();
        switch (kind) {
            case 2:
                bullet.kind = 3;
                bullet.vSpeed = 0;
                bullet.speed = - 6;
                break;

            case 3:
            case 4:
            case 5:
            case 7:
                bullet.kind = 4;
                bullet.vSpeed = 0;
                bullet.speed = - 8;
                break;
        }
        bullet.x = x;
        bullet.y = y;
        game.bullets.add(bullet);
    }

    // 检测
    public final void checkCollisionWith(Player player) {
        // Returns at once while the player's cooldown is positive. The test is a box overlap in
        // which both y values are bottom edges. The player's top is lowered by 10 pixels, so
        // contact in that top strip does not count.
        if (player.cooldown > 0) {
            return;
        }
        //判断是不是接近了玩家的位置
        if (x < player.x + player.width && // 敌机左边缘 小于 玩家右边缘
                x + width > player.x && // 敌机右边缘 大于 玩家左边缘  
                y > player.y - player.height + 10 && // 小于 玩家上边缘
                y - height < player.y) { // 大于 玩家下边缘
        	//在敌机位置生产效果
            game.effects.spawn(x, y - 10);
            //敌机死亡，玩家死亡
            deactivate();
            player.shoot();

        }
    }


    //判断子弹位置是否接近了敌机
    public final boolean overlapsBullet(Bullet b) {
        // Same box test without the 10-pixel margin. Every comparison is strict, so boxes that
        // only touch do not overlap.
        if (x < b.x + b.width &&
                x + width > b.x &&
                y > b.y - b.height &&
                y - height < b.y)
            return true;
        else
            return false;
    } 

   // 侦查机
    private static Image enemy1;
    // 圆形防守机
    private static Image enemy2;
    // 利箭战机
    private static Image enemy3;
    // 木刀战机
    private static Image enemy4;
    /**
     * Shared by all enemies and reassigned at the start of each draw, so it holds the image of the
     * enemy drawn last.
     */
    private static Image currentImage;

    /**
     * Set per kind in the constructor; kill() removes the enemy at zero or below.
     */
    private int health;

    /**
     * Patrol bounds used by moveHorizontal. They are saved with the state, so a restored enemy
     * keeps its range.
     */
    private int minX;
    private int maxX;

}
