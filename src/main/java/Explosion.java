/*
 * Short-lived effects. Type 1 plays through the explosion strip one cell per draw and removes
 * itself after the frame 4 cell. Type 2 draws nothing and only counts frames until it removes
 * itself. The stream layout is GameObject's unchanged.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends GameObject{
	private static Image explosionImage;
	
	public Explosion() {}
	
	/**
	 * Explosions add no fields, so their stream layout is exactly GameObject's.
	 */
	public final void save(DataOutputStream out) {
		super.save(out);
	}
	
	public final void load(DataInputStream in) {
		super.load(in);
	}
	
	/**
	 * Only type 1 resets the frame, while type 2 keeps whatever init leaves.
	 */
	public Explosion(int x, int y, int type) {
		init();
		this.x = x;
		this.y = y;
		this.type = type;
		switch(this.type) {
		case 1:
			width = 35;
			height = 58;
			resetFrame();
			break;
		case 2:
			width = 30;
			height = 33;
			break;
		default: break;
		}
	}
	
	public static void loadImages() {
		if(explosionImage == null)
			explosionImage= GraphicsUtil.loadImage("/images/explode.png");
	}
	
	public void draw(Graphics g) {
		switch(type) {
		case 1:
			// The frame picks the source cell at width*frame, so frame 3 reads from x 105. y is
			// the bottom edge of the sprite.
			GraphicsUtil.drawImageClipped(g, explosionImage, level.toScreenX(x), level.toScreenY(y) - height, 
					width*frame, 0, width, height);
			// The cell for frame 4 is drawn once before the explosion removes itself.
			if(frame >= 4)
				remove();
			else
				advanceFrame();
			break;
		case 2:
			if(frame >= 2) 
				remove();
			else
				advanceFrame();
		} // end of switch-statement
	} // end of draw(Graphics g)
}
