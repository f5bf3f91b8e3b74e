/*
 * Models one enemy through its life. Save and load write its fields after GameObject's own, and
 * the four-argument constructor sets size, health, speed and start x from the type. Each update
 * checks for contact with the player, patrols or animates, then removes the enemy once health is
 * gone. Render picks a cell of the shared sprite strip by type, facing and frame, and for type 2
 * it also fires. Bullets go into game.bullets, which later tests them against the player.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends GameObject{
	public int health;
	public int minX, maxX;
	/**
	 * The images are static and shared by every enemy, and loadImages fills each one only while it
	 * is still null.
	 */
	private static Image enemy1Image, enemy2Image;
	private static Image enemy3Image, enemy4Image;
	/**
	 * render sets this just before it draws, so it only holds the strip of whichever enemy drew
	 * last.
	 */
	private static Image currentImage;
	
	/**
	 * Leaves every field at its default, for callers that fill the enemy through load.
	 */
	public Enemy() {} 

	/**
	 * The field order (GameObject fields, health, minX, maxX) must stay in step with load.
	 */
	public final void save(DataOutputStream out) {
		super.save(out);
		
		try {
			out.writeInt(health);
			out.writeInt(minX);
			out.writeInt(maxX);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fields are read in the order save writes them. If a read fails, the fields after it keep
	 * whatever values they already had.
	 */
	public final void load(DataInputStream in) {
		super.load(in);
		try {
			health = in.readInt();
			minX = in.readInt();
			maxX = in.readInt();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadImages() {
		if(enemy1Image == null)
			enemy1Image = GraphicsUtil.loadImage("/images/enemy1.png");
		if(enemy3Image == null)
			enemy3Image = GraphicsUtil.loadImage("/images/enemy3.png");
		if(enemy4Image == null)
			enemy4Image = GraphicsUtil.loadImage("/images/enemy4.png");
		if(enemy2Image == null)
			enemy2Image = GraphicsUtil.loadImage("/images/enemy2.png");
	}
	
	/**
	 * y is the bottom edge, since render draws at y - height. For example, the row {122, 1, 120,
	 * 152} gives a type 1 enemy with x chosen by randomInt(120, 152), vx 2 and health 1.
	 */
	public Enemy(int y, int type, int minX, int maxX) {
		init();
		this.minX = minX;
		this.maxX = maxX;
		this.y = y;
		
		resetFrame();
		this.type = type;
		
		switch(this.type) {
		case 1:
			vx = 2;
			vy = 0;
			x = GraphicsUtil.randomInt(minX, maxX);
			width = 29;
			height = 47;
			startPatrol();
			
			health = 1;
			break;
			
		case 2:
			vx = 0;
			vy = 0;
			// Type 2 stands still at minX and never reads maxX, which is why its level rows pass
			// 0.
			x = minX;
			width = 30;
			height = 45;
			startPatrol();
			health = 2;
			break;
		
		case 3:
			this.minX = minX;
			this.maxX = maxX;
			vx = 3;
			vy = 0;
			startPatrol();
			x = GraphicsUtil.randomInt(minX, maxX);
			width = 22;
			height = 33;
			health = 1;
			break;
			
		case 4:
			this.minX = minX;
			this.maxX = maxX;
			x = GraphicsUtil.randomInt(minX, maxX);
			vx = 3;
			vy = 0;
			startPatrol();
			width = 25;
			height = 35;
			startPatrol();
			health = 2;
			break;
		
		case 5:
			width = 26;
			height = 35;
			x = minX;
			// Starting the frame at a random value puts type 5 enemies out of step with each
			// other.
			frame = GraphicsUtil.randomInt(0, 20);
			health=2;
			break;
			
		case 6:
			x = minX;
			width = 20;
			height = 34;
			health = 2;
			break;
			
		case 7:
			x = minX;
			width = 37;
			height  = 37;
			health = 12;
			break;
			
		default: break;
		}
	} // end of Enemy()
	
	public final void update() {
		// Contact with the player is only checked while the player still has health.
		if(game.player.health > 0) checkCollision(game.player);
		
		switch(type) {
		case 1:
			patrol();
			loopFrame(3);
			break;
		case 2:
			loopFrame(100);
			break;
		case 3:
			patrol();
			loopFrame(1);
			break;
		case 4:
			patrol();
			loopFrame(1);
			break;
		case 5:
			loopFrame(40);
			break;
		case 6:
			loopFrame(2);
			// Type 6 starts moving left 4 per update once it is within cameraX + 196. It is
			// removed 10 past cameraX. With cameraX 500, it moves once x is 696 or less and is
			// removed once x is 490 or less.
			if(x <= game.scene.cameraX + 176 + 20)  moveBy(-4);
			if(x <= game.scene.cameraX - 10) remove();
			break;
		case 7:
			loopFrame(100);
			break;
		default: break;
		}
		// die runs after the move on every update, so damage dealt by bullets takes effect on the
		// next update.
		die();
	}
	
	/**
	 * State 1 walks left and state 2 walks right. The direction flips only after x passes a bound,
	 * so x can overshoot by up to vx. For example, with minX 120 and vx 2, x goes from 121 to 119
	 * before it turns. Any other state does not move.
	 */
	private final void patrol() {
		switch(state) {
		case 1:
			moveBy(-vx);
			if(x < minX) state = 2;
			break;
		case 2:
			moveBy(vx);
			if(x > maxX) state = 1;
			break;
		} // end of switch-statement
	}

	/**
	 * Nothing is drawn unless the level reports the enemy in view. State 1 draws the cell as
	 * stored and state 2 draws it mirrored. The frame chooses the source cell: for type 1, frames
	 * 0–1 use x 0 and frames 2–3 use x width.
	 */
	public final void render(Graphics g) {
		switch(type) {
		case 1:
			currentImage = enemy1Image;
			if(level.isInView(this)) {
				switch(state) {
				case 1:
					switch(frame) {
					case 0: 
					case 1: 
						GraphicsUtil.drawImageClipped(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height, 
								0, 0, width, height);
						break;
					case 2: 
					case 3: 
						GraphicsUtil.drawImageClipped(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height, 
								width*1, 0, width, height);
						break;
					} // end of switch-statement
					break;
				case 2:
					switch(frame) {
					case 0: 
					case 1:
						GraphicsUtil.drawImageMirrored(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height, 
								0, 0, width, height);
						break;
					case 2: 
					case 3:
						GraphicsUtil.drawImageMirrored(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height, 
								width*1, 0, width, height);
						break;
					}// end of switch-statement
					break;
				} // end of switch-statement
			} // end of if
			break;
		
		case 2:
			currentImage = enemy2Image;
			if(level.isInView(this)) {
				GraphicsUtil.drawImageClipped(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height,
						width*(frame%2) , 0, width, height);
				// Type 2 fires from render, so it shoots only while in view. Resetting the frame
				// means the next shot waits until the counter passes 30 again.
				if(frame > 30) {
					resetFrame();
					fireBullet(x , y - 30);		
				}
			}
			break;
		
		case 3:
			currentImage = enemy3Image;
			if(level.isInView(this))
				GraphicsUtil.drawImageClipped(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height,
							width*frame, 0, width, height);
			break;
		
		case 4:
			// Type 4 cuts its cells with fixed widths 24 and 26 at source x 0 and 24, rather than
			// using its width of 25.
			currentImage = enemy4Image;
			if(level.isInView(this))
			switch(state) {
			case 1:
					switch(frame) {
					case 0:
						GraphicsUtil.drawImageClipped(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height,
									0, 0, 24, height);
						break;
					case 1:
						GraphicsUtil.drawImageClipped(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height,
								24, 0, 26, height);
					break;
					}
				break;
				
			case 2:
				switch(frame) {
				case 0:
					GraphicsUtil.drawImageMirrored(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height,
								0, 0, 24, height);
					break;
				case 1:
					GraphicsUtil.drawImageMirrored(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height,
							24, 0, 26, height);
					break;
				}
				break;
			} // end of case
			break;

		case 5:
			currentImage = enemy4Image;
			if(level.isInView(this))
				GraphicsUtil.drawImageClipped(g, currentImage, level.toScreenX(x), level.toScreenY(y) - height,
							0, 0, width, height);
			break;
		default: break;
		}
	} // end of render(Graphics g)
	
	/**
	 * Killing an enemy this way adds 10 to the score and spawns an effect at its feet.
	 */
	private final void die() {
		if(health <= 0) {
			remove();
			game.score += 10;
			game.effects.spawn(x, y);
		}
	}
	
	/**
	 * The shooter's type picks the bullet: type 2 fires bullet type 3 at vx -6, and types 3, 4, 5
	 * and 7 fire type 4 at vx -8. Both of these are the types BulletManager tests against the
	 * player.
	 */
	private final void fireBullet(int x, int y) {
		Bullet be = new Bullet();
		switch(type) {
		case 2:
			be.type = 3;
			be.vy = 0;
			be.vx = -6;
			break;
		case 3:
		case 4:
		case 5:
		case 7:
			be.type = 4;
			be.vy = 0;
			be.vx = -8;
			break;
		default: break;
		}
		be.x = x;
		be.y = y;
		game.bullets.addBullet(be);
	}

	/**
	 * While the player is immune, nothing happens. The box test trims 10 pixels off the top of the
	 * player. On contact the enemy is removed without going through die, so the score does not
	 * change.
	 */
	public final void checkCollision(Player p) {
		if(p.immunity > 0) return;					
		if(x < p.x + p.width && x + width > p.x
				&& y > p.y - p.height + 10 && y - height < p.y) {
			game.effects.spawn(x, y - 10);
			remove();
			p.onHit();
		}
	} // end of checkCollision(Player p)
	
	/**
	 * A plain box overlap in which y is the bottom edge of both the enemy and the bullet.
	 */
	public final boolean hitTest(Bullet b) {
		if(x < b.x + b.width && x + width > b.x
				&& y > b.y - b.height && y - height < b.y) 
			return true;
		return false;
	}
} // end of Enemy class
