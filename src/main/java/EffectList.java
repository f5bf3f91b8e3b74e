import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

// 爆炸特效列表
public class EffectList extends EntityList {

	public final void spawn(int x, int y) {
		add(new Explosion(x, y, 1));
	}

	public final void spawnLevelObjects() {
		clear();
		Explosion.loadImages();
	}

	/**
	 * Reads the count-then-items layout written by saveItems.
	 */
	public final void load(DataInputStream in) {
		clear();
		int count = 0;
		try {
			count = in.readInt();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		for(int i = 0; i < count; i++) {
			Explosion ex = new Explosion();
			ex.load(in);
			add(ex);
		}
	}

	/**
	 * Draws every active explosion and drops the finished ones; the index advances only past one
	 * that is kept.
	 */
	public final void paint(Graphics g) {
		for(int i = 0; i < size(); ) {
			Explosion ex = (Explosion)getItem(i);
			if(ex.active) {
				ex.draw(g);
				i++;
			}
			else removeAt(i);
		}
	}
}
