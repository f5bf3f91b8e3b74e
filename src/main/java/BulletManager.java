/*
 * Keeps the list of live bullets: it can fill the list from a saved stream, and each frame it
 * draws every active bullet and lets it test for hits. Types 1 and 2 test against the enemy list,
 * and types 3 and 4 test against the player. Inactive bullets are dropped during the same pass.
 * The constructor loads the shared bullet images.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class BulletManager extends EntityList{
	public BulletManager() {
		Bullet.loadImages();
	}
	
	public final void loadBullets(DataInputStream in){
		// Clearing first makes the loaded bullets replace the current ones instead of adding to
		// them.
		clear();
		int count = 0;
		try {
			count = in.readInt();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		for(int i = 0; i < count; i++) {
			Bullet bullet = new Bullet();
			bullet.load(in);
			addBullet(bullet);
		}
	} // end of loadBullets()
	
	public final void addBullet(Bullet be) {
		add(be);
	}
	
	public final void drawBullets(Graphics g) {
		// i moves forward only when a bullet is kept, because removeAt shifts the next bullet down
		// into slot i.
		for(int i = 0; i < size(); ) {
			Bullet be = (Bullet)getItem(i);
			if(be.active) {
				be.draw(g);
				switch(be.type) {
				case 1:
				case 2:
					be.checkEnemyHits(game.enemies.getItems());
					break;
					
				case 3:
				case 4:
					be.collideWithPlayer(game.player);
					break;
				} //end of switch-statement
				i++;
			}
			else removeAt(i);
		} // end of for
	} // end of drawBullets()
	
	public final void reset() {
		clear();
	}
} // end of BulletManager class
