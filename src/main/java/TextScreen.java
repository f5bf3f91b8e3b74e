/*
 * Shows a full-screen page for the state chosen by setState: state 3 scrolls a titled story
 * upward, and state 2 shows a centered save icon. In state 3 paint reads the pages that setState
 * builds, so setState must be called first. Once the text has scrolled away, paint calls
 * handleInput with -6, which sends the start command, the same as pressing that key. In state 2
 * any key sends the save-and-return command.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextScreen {
	private byte state;

	// 当前显示的故事
	private byte pageIndex;

	private String[][] pages;

	private Font font;

	private MainGameCanvas game;

	private int scrollY;

	private Image saveIcon;

	public TextScreen(MainGameCanvas game) {
		font = GraphicsUtil.menuFont;
		this.game = game;
		saveIcon = GraphicsUtil.loadImage("/images/save.png");
	}

	public final void setState(byte state) {
		this.state = state;
		pageIndex = 0;
		switch (this.state) {
		case 3:
			scrollY = game.height;
			pages = new String[][] { { "T驱魔族介绍", "驱魔族生活在黑沼泽，", "以驱魔为业，也是其", "生存意义。因为种族", "脉脉相承的特异体质，", "族人需要不断地吞食", "邪物死气来转化为他", "们的命魄，否则生命", "就会渐渐流失，变得", "虚脱乏力，最终死去", "进入地狱。所以驱魔", "族人不得不终日奔跑", "掠食。", "T游戏描述", "在最接近地狱的“黑", "死三荒”有着三个强", "大死魂，只要吞食了", "它们的死气，就可以", "改变驱魔族人的体质。", "但传说中那三魄的强", "大可怕到令整个驱魔", "族怯步。主角是其中", "唯一的尝试者，为了", "改变整个驱魔族的命", "运，他要成为从那片", "黑沼泽走出来的第一", "个活死人，从而谱写", "一曲流传千古的《暗", "黑镇魂曲》。" } };
			break;
		}
	}

	public final void paint(Graphics graphics) {
		switch (state) {
		case 2:
			graphics.drawImage(saveIcon, (game.width - saveIcon.getWidth()) / 2, 40, 0);
			break;
		case 3:
			drawText(graphics, pages[pageIndex], 0, pages[pageIndex].length,
					scrollY);
			scrollY -= 2;
			// Each paint raises the text 2 pixels, and the page ends when the bottom of its last
			// line rises above y 80.
			if ((scrollY + pages[pageIndex].length * (font.getHeight() + 1)) < 80)
				handleInput(-6);
		}
	}

	public final void handleInput(int keyCode) {
		switch (state) {
		case 2:
			game.handleCommand("保存进度返回");
			break;
		case 3:
			if (keyCode == -6)
				game.handleCommand("开始游戏");
			break;
		}
	}

	public static final void drawText(Graphics graphics, String[] text,
			int start, int end, int startY) {
		final int startX = (128 - GraphicsUtil.maxLineWidth(text, start, end,
				GraphicsUtil.menuFont)) / 2, fontHeight = GraphicsUtil.menuFont.getHeight() + 1;
		graphics.setColor(0xFFFFFF);
		graphics.setFont(GraphicsUtil.menuFont);
		// Any line containing T loses its first character and is centered by itself; other lines
		// share one left margin taken from the widest line in the range, and both are centered on
		// a 128-pixel width.
		for (int i = start, yIndex = 0; i < end && i < text.length; i++, yIndex++)
			// 含有"T"的行作为标题居中显示
			if (text[i].indexOf("T") != -1) {
				final String content = text[i].substring(1, text[i].length());
				graphics.drawString(content,
						(128 - GraphicsUtil.menuFont.stringWidth(content)) / 2,
						startY + yIndex * fontHeight, 0);
			} else
				graphics.drawString(text[i], startX, startY + yIndex * fontHeight, 0);
	}
}
