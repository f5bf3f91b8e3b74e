/*
 * Shows full-screen pages outside play. State 2 centers a save image, and any key sends the
 * command that saves and returns. State 3 scrolls the story text up 2 pixels per draw and starts
 * the game when key -6 is pressed or when the text has scrolled far enough. setState must run
 * before draw so that the text and scroll start are set. Centering assumes a 176-pixel-wide
 * screen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StoryScreen{
	/**
	 * Only states 2 and 3 draw or react to keys. Any other state is ignored.
	 */
	private byte state, pageIndex;
	private Font font = GraphicsUtil.menuFont;
	private int scrollY;
	private String[][] storyText;
	private Image saveImage;
	private MainGameCanvas game;
	
	public StoryScreen(MainGameCanvas g) {
		game = g;
		saveImage = GraphicsUtil.loadImage("/images/save.png");
	}
	
	/**
	 * Every call resets pageIndex to 0, but only state 3 builds storyText. Any other state keeps
	 * the text from an earlier call.
	 */
	public final void setState(byte s) {
		state = s;
		pageIndex =0;
		switch(state) {
		case 3:
			// The first line starts at y 208 and moves up from there.
			scrollY = 208;
			// lines starting with "T" are centered titles
			storyText = new String[][]{
					{"T\u9a71\u9b54\u65cf\u4ecb\u7ecd",
						"\u9a71\u9b54\u65cf\u751f\u6d3b\u5728\u9ed1\u6cbc\u6cfd\uff0c",
						"\u4ee5\u9a71\u9b54\u4e3a\u4e1a\uff0c\u4e5f\u662f\u5176",
						"\u751f\u5b58\u610f\u4e49\u3002\u56e0\u4e3a\u79cd\u65cf",
						"\u8109\u8109\u76f8\u627f\u7684\u7279\u5f02\u4f53\u8d28\uff0c",
						"\u65cf\u4eba\u9700\u8981\u4e0d\u65ad\u5730\u541e\u98df",
						"\u90aa\u7269\u6b7b\u6c14\u6765\u8f6c\u5316\u4e3a\u4ed6",
						"\u4eec\u7684\u547d\u9b44\uff0c\u5426\u5219\u751f\u547d",
						"\u5c31\u4f1a\u6e10\u6e10\u6d41\u5931\uff0c\u53d8\u5f97",
						"\u865a\u8131\u4e4f\u529b\uff0c\u6700\u7ec8\u6b7b\u53bb",
						"\u8fdb\u5165\u5730\u72f1\u3002\u6240\u4ee5\u9a71\u9b54",
						"\u65cf\u4eba\u4e0d\u5f97\u4e0d\u7ec8\u65e5\u5954\u8dd1", "\u63a0\u98df\u3002",
						"T\u6e38\u620f\u63cf\u8ff0", "\u5728\u6700\u63a5\u8fd1\u5730\u72f1\u7684\u201c\u9ed1",
						"\u6b7b\u4e09\u8352\u201d\u6709\u7740\u4e09\u4e2a\u5f3a",
						"\u5927\u6b7b\u9b42\uff0c\u53ea\u8981\u541e\u98df\u4e86",
						"\u5b83\u4eec\u7684\u6b7b\u6c14\uff0c\u5c31\u53ef\u4ee5",
						"\u6539\u53d8\u9a71\u9b54\u65cf\u4eba\u7684\u4f53\u8d28\u3002",
						"\u4f46\u4f20\u8bf4\u4e2d\u90a3\u4e09\u9b44\u7684\u5f3a",
						"\u5927\u53ef\u6015\u5230\u4ee4\u6574\u4e2a\u9a71\u9b54",
						"\u65cf\u602f\u6b65\u3002\u4e3b\u89d2\u662f\u5176\u4e2d",
						"\u552f\u4e00\u7684\u5c1d\u8bd5\u8005\uff0c\u4e3a\u4e86",
						"\u6539\u53d8\u6574\u4e2a\u9a71\u9b54\u65cf\u7684\u547d",
						"\u8fd0\uff0c\u4ed6\u8981\u6210\u4e3a\u4ece\u90a3\u7247",
						"\u9ed1\u6cbc\u6cfd\u8d70\u51fa\u6765\u7684\u7b2c\u4e00",
						"\u4e2a\u6d3b\u6b7b\u4eba\uff0c\u4ece\u800c\u8c31\u5199",
						"\u4e00\u66f2\u6d41\u4f20\u5343\u53e4\u7684\u300a\u6697",
						"\u9ed1\u9547\u9b42\u66f2\u300b\u3002"
					}
			};
			break;
		default:break;
		}
	}
	
	public final void draw(Graphics gr) {
		switch(state) {
		case 2:
			// Centered on a width of 176, so a 100-pixel image is drawn at x 38.
			gr.drawImage(saveImage, (176 - saveImage.getWidth())/2, 40, 0);
			break;
		case 3:
			drawText(gr, storyText[pageIndex], 0, storyText[pageIndex].length, scrollY);
			scrollY -= 2;
			// The page ends once the text's bottom, scrollY plus lines times font height, rises
			// above 150. With the 30 lines here and a 15-pixel font, that happens when scrollY
			// goes below -300. Calling handleAction(-6) sends the timeout down the same path as
			// the key.
			if(scrollY + storyText[pageIndex].length * font.getHeight() < 150)
				handleAction(-6);
			break;
		} // end of switch(state)
	} // end of draw(Graphics g)
	
	public final void handleAction(int key) {
		switch(state) {
		case 2:
			// In state 2 every key sends this same command, whatever its code.
			game.handleCommand("保存进度返回");
			break;
		case 3:
			if(key == -6)
				game.handleCommand("开始游戏");
			break;
		}//end of switch
	} // end of handleAction(int key)
	
	/**
	 * Lines are drawn from index st until end or the end of the array, each font height + 1 below
	 * the one before. Ordinary lines share one x, which centers the widest line in the range.
	 */
	public static final void drawText(Graphics g, String[] s, int st, int end, int y) {
		int x = (176 - GraphicsUtil.maxLineWidth(s, st, end, GraphicsUtil.menuFont))/ 2;
		int off = GraphicsUtil.menuFont.getHeight()+ 1;
		g.setColor(0xffffff);
		g.setFont(GraphicsUtil.menuFont);
		
		for(int i = st, j = 0; i < end && i < s.length; i++, j++) {
			if(s[i].indexOf("T")!=-1){
				// The marker character is dropped, and the title is centered on its own width
				// instead of the shared x.
				String title = s[i].substring(1, s[i].length());
				g.drawString(title, (176 - GraphicsUtil.menuFont.stringWidth(title))/2, y + j*off, 0);
			}
			else g.drawString(s[i], x, y + j*off, 0);
		} // end of for
	}
}
