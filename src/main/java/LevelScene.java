/*
 * Holds the terrain and tree tables for three levels, picks one pair by game.level in loadLevel,
 * and keeps a camera offset that turns world coordinates into screen coordinates for drawing and
 * collision. loadLevel must run before paint, drawTrees, isInAir or isSideClear, because those
 * read the tables and images it sets. The canvas can call followPlayer to pan the camera in
 * 6-pixel steps within fixed bounds, after which paint draws background, side sprites and ground,
 * while drawTrees and drawHud are separate calls. isInAir and isSideClear test the player box only
 * against terrain entries near the view, and save/load persist just the camera position.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScene {
	// 各个关卡的地形数据，[x坐标][y坐标][长][类型]
	private final int[][] layout1 = {
	// 0x00
			{ 0, 157, 48, 2 }, { 48, 157, 48, 2 }, { 96, 157, 48, 2 },
			{ 120, 107, 72, 4 }, { 144, 157, 48, 2 },

			{ 192, 173, 24, 3 }, { 220, 67, 72, 4 }, { 216, 173, 24, 3 },
			{ 240, 173, 24, 3 },

			{ 254, 157, 48, 2 }, { 302, 157, 48, 2 }, { 330, 87, 72, 4 },
			{ 350, 157, 48, 2 }, { 398, 157, 48, 2 }, { 446, 157, 48, 2 },
			{ 430, 47, 72, 4 }, { 484, 157, 48, 2 }, { 532, 157, 48, 2 },
			{ 540, 67, 72, 4 }, { 580, 157, 48, 2 },

			{ 628, 144, 48, 1 }, { 676, 144, 48, 1 }, { 650, 47, 72, 4 },
			{ 724, 144, 48, 1 }, { 740, 67, 72, 4 }, { 772, 144, 48, 1 },

			{ 820, 173, 24, 3 }, { 844, 173, 24, 3 }, { 840, 107, 72, 4 },
			{ 868, 173, 24, 3 }, { 892, 173, 24, 3 }, { 916, 173, 24, 3 },
			{ 940, 67, 72, 4 }, { 940, 173, 24, 3 }, { 964, 173, 24, 3 },
			{ 990, 157, 48, 2 }, { 1038, 157, 48, 2 }, { 1040, 107, 72, 4 },
			{ 1086, 157, 48, 2 }, { 1134, 157, 48, 2 }, { 1150, 67, 72, 4 },
			{ 1182, 173, 24, 3 }, { 1206, 173, 24, 3 }, { 1230, 157, 48, 2 },

			{ 1250, 107, 72, 4 }, { 1278, 157, 48, 2 }, { 1326, 157, 48, 2 },
			{ 1350, 62, 72, 4 }, { 1374, 157, 48, 2 }, { 1422, 157, 48, 2 },
			{ 1450, 107, 72, 4 }, { 1470, 157, 48, 2 },

			{ 1518, 173, 24, 3 }, { 1542, 173, 24, 3 }, { 1550, 62, 72, 4 },
			{ 1566, 173, 24, 3 }, { 1590, 173, 24, 3 },

			{ 1614, 157, 48, 2 }, { 1662, 157, 48, 2 }, { 1650, 107, 72, 4 },
			{ 1710, 157, 48, 2 }, { 1758, 157, 48, 2 }, { 1750, 57, 72, 4 },
			{ 1806, 157, 48, 2 }, { 1854, 157, 48, 2 }, { 1850, 107, 72, 4 },
			{ 1902, 157, 48, 2 }, { 1950, 173, 24, 3 }, { 1974, 173, 24, 3 },

			{ 1998, 157, 48, 2 }, { 1998, 157, 48, 2 } };

	/**
	 * Rows use the same [x, y, length, type] order as layout1; type picks the drawing in
	 * drawGround (1 high ground, 2 wide low ground, 3 narrow low ground, 4 board), and length is
	 * the span isInAir tests for horizontal overlap.
	 */
	private final int[][] layout2 = {
	// 0x01
			{ 0, 157, 48, 2 }, { 48, 157, 48, 2 }, { 96, 157, 48, 2 },
			{ 210, 77, 72, 4 }, { 144, 157, 48, 2 },

			{ 192, 173, 24, 3 }, { 216, 173, 24, 3 }, { 240, 173, 24, 3 },
			{ 264, 173, 24, 3 }, { 290, 173, 24, 3 }, { 314, 173, 24, 3 },
			{ 320, 87, 72, 4 },

			{ 338, 157, 48, 2 }, { 386, 157, 48, 2 }, { 410, 57, 72, 4 },
			{ 434, 157, 48, 2 }, { 482, 157, 48, 2 }, { 500, 87, 72, 4 },
			{ 530, 144, 48, 1 },

			{ 578, 173, 24, 3 }, { 602, 173, 24, 3 }, { 650, 57, 72, 4 },
			{ 626, 173, 24, 3 }, { 650, 173, 24, 3 }, { 674, 173, 24, 3 },
			{ 698, 173, 24, 3 }, { 720, 87, 72, 4 }, { 722, 173, 24, 3 },
			{ 746, 173, 24, 3 }, { 770, 173, 24, 3 }, { 804, 173, 24, 3 },
			{ 794, 173, 24, 3 }, { 810, 87, 72, 4 },

			{ 828, 157, 48, 2 }, { 876, 157, 48, 2 }, { 924, 157, 48, 2 },
			{ 930, 107, 72, 4 }, { 972, 157, 48, 2 },

			{ 1020, 173, 24, 3 }, { 1030, 107, 72, 4 }, { 1044, 173, 24, 3 },
			{ 1068, 173, 24, 3 }, { 1092, 173, 24, 3 },

			{ 1116, 157, 48, 2 }, { 1130, 77, 72, 4 }, { 1164, 157, 48, 2 },
			{ 1212, 157, 48, 2 }, { 1230, 107, 72, 4 },

			{ 1260, 157, 48, 2 }, { 1308, 173, 24, 3 }, { 1332, 173, 24, 3 },
			{ 1356, 173, 24, 3 }, { 1330, 67, 72, 4 },

			{ 1380, 173, 24, 3 }, { 1404, 157, 48, 2 }, { 1430, 97, 72, 4 },
			{ 1452, 157, 48, 2 }, { 1500, 157, 48, 2 },

			{ 1540, 77, 72, 4 }, { 1548, 157, 48, 2 }, { 1596, 173, 24, 3 },
			{ 1620, 173, 24, 3 }, { 1640, 87, 72, 4 }, { 1648, 173, 24, 3 },
			{ 1672, 173, 24, 3 }, { 1696, 173, 24, 3 }, { 1720, 173, 24, 3 },
			{ 1740, 67, 72, 4 },

			{ 1744, 157, 48, 2 }, { 1792, 157, 48, 2 }, { 1840, 157, 48, 2 },
			{ 1850, 107, 72, 4 }, { 1888, 157, 48, 2 }, { 1936, 157, 48, 2 },
			{ 1984, 157, 48, 2 }, { 2032, 157, 48, 2 } };

	/**
	 * Entries are not sorted by x; every lookup scans the whole table and filters by camera range,
	 * so order only decides which overlapping entry isInAir finds first.
	 */
	private final int[][] layout3 = {
	// 0x02
			{ 0, 173, 24, 3 }, { 0, 47, 72, 4 },

			{ 24, 173, 24, 3 }, { 48, 173, 24, 3 }, { 72, 173, 24, 3 },
			{ 96, 173, 24, 3 }, { 100, 97, 72, 4 },

			{ 120, 173, 24, 3 }, { 144, 173, 24, 3 }, { 168, 173, 24, 3 },
			{ 192, 157, 48, 2 }, { 220, 107, 72, 4 },

			{ 240, 173, 24, 3 }, { 264, 173, 24, 3 }, { 288, 173, 24, 3 },
			{ 312, 173, 24, 3 }, { 336, 173, 24, 3 }, { 320, 87, 72, 4 },

			{ 360, 173, 24, 3 }, { 384, 173, 24, 3 }, { 396, 173, 24, 3 },
			{ 420, 157, 48, 2 }, { 430, 67, 72, 4 }, { 468, 157, 48, 2 },
			{ 516, 157, 48, 2 }, { 564, 157, 48, 2 }, { 540, 57, 72, 4 },

			{ 612, 157, 48, 2 }, { 660, 144, 48, 1 }, { 708, 144, 48, 1 },
			{ 756, 173, 24, 3 }, { 740, 57, 72, 4 },

			{ 780, 173, 24, 3 }, { 804, 173, 24, 3 }, { 828, 173, 24, 3 },
			{ 840, 67, 72, 4 }, { 852, 173, 24, 3 }, { 876, 173, 24, 3 },
			{ 900, 173, 24, 3 }, { 924, 173, 24, 3 }, { 948, 144, 48, 1 },
			{ 950, 87, 72, 4 },

			{ 996, 173, 24, 3 }, { 1020, 173, 24, 3 }, { 1044, 173, 24, 3 },
			{ 1068, 173, 24, 3 }, { 1050, 87, 72, 4 },

			{ 1092, 173, 24, 3 }, { 1116, 157, 48, 2 }, { 1164, 173, 24, 3 },
			{ 1150, 107, 72, 4 }, { 1150, 57, 72, 4 },

			{ 1188, 173, 24, 3 }, { 1212, 173, 24, 3 }, { 1236, 173, 24, 3 },
			{ 1260, 157, 48, 2 },

			{ 1308, 157, 48, 2 }, { 1356, 173, 24, 3 }, { 1350, 107, 72, 4 },

			{ 1380, 173, 24, 3 }, { 1404, 173, 24, 3 }, { 1428, 173, 24, 3 },
			{ 1452, 157, 48, 2 }, { 1450, 67, 72, 4 },

			{ 1500, 157, 48, 2 }, { 1548, 157, 48, 2 }, { 1560, 57, 72, 4 },

			{ 1596, 144, 48, 1 }, { 1644, 144, 48, 1 }, { 1660, 67, 72, 4 },

			{ 1692, 157, 48, 2 }, { 1740, 157, 48, 2 }, { 1788, 157, 48, 2 },

			{ 1836, 173, 24, 3 }, { 1860, 173, 24, 3 }, { 1860, 107, 72, 4 },
			{ 1884, 173, 24, 3 }, { 1908, 173, 24, 3 }, { 1932, 157, 48, 2 },

			{ 1960, 67, 72, 4 }, { 1980, 157, 48, 2 }, { 2028, 157, 48, 2 } };

	// 各个关卡的树木布局
	private final int[][] treeLayout1 = { { 0, 157, 7 }, { 120, 107, 5 },
			{ 140, 157, 5 }, { 270, 157, 6 }, { 410, 47, 7 }, { 460, 157, 7 },

			{ 640, 144, 7 }, { 730, 144, 6 }, { 750, 67, 5 },

			{ 1040, 107, 5 }, { 1150, 67, 6 }, { 1278, 157, 5 }, { 1350, 62, 7 },
			{ 1450, 107, 5 },

			{ 1750, 57, 5 }, { 1806, 157, 6 }, { 1850, 107, 7 },

			{ 1998, 157, 6 } };

	/**
	 * Tree rows are [x, y, kind]: y is the ground line the tree stands on, and kind 5, 6 or 7
	 * selects tree1, tree2 or tree3 in drawTrees; any other kind value draws nothing.
	 */
	private final int[][] treeLayout2 = { { 0, 157, 7 }, { 130, 157, 5 },
			{ 190, 77, 7 }, { 220, 173, 6 }, { 400, 57, 7 }, { 386, 157, 5 },

			{ 650, 173, 5 }, { 810, 87, 6 },

			{ 1040, 173, 5 }, { 730, 87, 5 }, { 940, 107, 6 }, { 1020, 107, 7 },

			{ 1452, 157, 5 }, { 1630, 87, 7 }, { 1696, 173, 5 }, { 1740, 67, 5 },

			{ 1792, 157, 6 }, { 1840, 107, 7 } };

	private final int[][] treeLayout3 = { { 0, 173, 7 }, { 0, 47, 6 }, { 120, 173, 24, 5 },

			{ 310, 87, 7 }, { 362, 173, 6 },

			{ 516, 157, 5 }, { 530, 57, 7 },

			{ 740, 57, 5 },

			{ 1350, 107, 6 }, { 1440, 67, 7 },

			{ 1740, 157, 5 },

			{ 1884, 173, 5 }, {1850, 107, 7},

			{ 1950, 67, 7 } };

	/**
	 * Replaced on every loadLevel; drawn twice side by side in drawBackground, which tiles it at a
	 * width of 176 pixels.
	 */
	private Image background;

	private Image groundHighImage;

	private Image groundLowImage;

	private Image boardImage;

	private Image hudBackgroundImage;

	/**
	 * A strip of ten equal-width digit glyphs, 0 at the left; drawDigit cuts cell n starting at n
	 * times the image width divided by 10.
	 */
	private Image numberImage;

	/**
	 * Cropped in drawHud to a width proportional to player health, so it is drawn as a bar.
	 */
	private Image gaugeImage;

	/**
	 * Indexes 0 to 2 hold the images for tree kinds 5 to 7.
	 */
	private Image[] treeImages;

	private MainGameCanvas game;

	/**
	 * World coordinates of the view's top-left corner; written by loadLevel, load and the two
	 * camera-move methods, and read by every screen conversion and visibility test.
	 */
	public int cameraX, cameraY;

	// == 当前关卡数据 ============
	// 当前关卡的地形数据
	private int[][] activeLayout;

	// 当前关卡的植物数据
	private int[][] activeTrees;

	// 镜头初始位置
	private final int initialCameraX = 0;

	/**
	 * loadLevel adds 80 to this, so each level actually starts with cameraY at 80.
	 */
	private final int initialCameraY = 0;

	/**
	 * This and the following gauge and score positions are screen pixels for drawHud, laid over
	 * the HUD background drawn at 0,0.
	 */
	private final int livesX = 31;

	private final int livesY = 18;

	private final int gaugeX = 22;

	private final int gaugeY = 9;

	private final int scoreX = 90;

	private final int scoreY = 5;

	/**
	 * Stores this instance in the static GameObject.level, replacing whatever instance was there
	 * before.
	 */
	public LevelScene(MainGameCanvas game) {
		this.game = game;
		GameObject.level = this;
	}

	/**
	 * World x minus cameraX: with cameraX 100, a world x of 130 lands at screen x 30.
	 */
	public final int toScreenX(int x) {
		return x - cameraX;
	}

	public final int toScreenY(int y) {
		return y - cameraY;
	}

	/**
	 * Treats x as the left edge and y as the bottom edge, so the object spans x to x+width and
	 * y-height to y; it counts as visible only when both spans overlap the view, with touching
	 * edges excluded. Example: cameraY 80 and object y 80 gives false, since its bottom sits
	 * exactly on the top of the view.
	 */
	public final boolean isInView(GameObject gameObject) {
		// X轴
		if (gameObject.x + gameObject.width <= cameraX
				|| gameObject.x >= cameraX + game.width)
			return false;
		// Y轴
		else if (gameObject.y - gameObject.height >= game.height + cameraY
				|| gameObject.y <= cameraY)
			return false;
		else
			return true;
	}

	// 保存/读取进度
	public final void save(DataOutputStream out) {
		// Writes exactly two ints, cameraX then cameraY, which load reads back in the same order;
		// stream errors are printed and not passed to the caller.
		try {
			out.writeInt(cameraX);
			out.writeInt(cameraY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void load(DataInputStream in) {
		try {
			// On a read error, the field read before the failure keeps its new value and the other
			// keeps its old one.
			cameraX = in.readInt();
			cameraY = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载关卡
	public final void loadLevel() {
		// 加载背景
		background = null;
		// Only levels 1 to 3 are handled; any other value leaves background null, and the second
		// switch then leaves the previous level's tables active.
		switch (game.level) {
		case 1:
			background = GraphicsUtil.loadImage("/images/back1.png");
			break;
		case 2:
			background = GraphicsUtil.loadImage("/images/back2.png");
			break;
		case 3:
			background = GraphicsUtil.loadImage("/images/back3.png");
			break;
		}
		// 加载地形图片，一定要注意无论走多少关，以下几种图片只需加载一次即可
		if (groundHighImage == null)
			groundHighImage = GraphicsUtil.loadImage("/images/ground_high.png");
		if (groundLowImage == null)
			groundLowImage = GraphicsUtil.loadImage("/images/ground_low.png");
		if (boardImage == null)
			boardImage = GraphicsUtil.loadImage("/images/board.png");
		if (hudBackgroundImage == null)
			hudBackgroundImage = GraphicsUtil.loadImage("/images/element.png");
		if (numberImage == null)
			numberImage = GraphicsUtil.loadImage("/images/number.png");
		if (gaugeImage == null)
			gaugeImage = GraphicsUtil.loadImage("/images/element1.png");
		// The array is created once and filled with all three images, so later calls skip this
		// whole block.
		if (treeImages == null) {
			treeImages = new Image[3];
			treeImages[0] = GraphicsUtil.loadImage("/images/tree1.png");
			treeImages[1] = GraphicsUtil.loadImage("/images/tree2.png");
			treeImages[2] = GraphicsUtil.loadImage("/images/tree3.png");
		}
		// 重置镜头位置
		cameraX = initialCameraX;
		// The camera starts 80 pixels down the world; moveCameraY keeps cameraY between 0 and 208
		// minus screen height.
		cameraY = initialCameraY + 80;
		// 关卡数据
		switch (game.level) {
		case 1:
			activeLayout = layout1;
			activeTrees = treeLayout1;
			break;
		case 2:
			activeLayout = layout2;
			activeTrees = treeLayout2;
			break;
		case 3:
			activeLayout = layout3;
			activeTrees = treeLayout3;
			break;
		}
	}

	/**
	 * Draws background, side sprites and ground only; trees and HUD are left to separate calls to
	 * drawTrees and drawHud.
	 */
	public final void paint(Graphics graphics) {
		drawBackground(graphics);
	}

	public final void drawTrees(Graphics graphics) {
		// Culls with a 100-pixel margin to the left and below, because a tree is drawn rising up
		// and to the right of its anchor; example: a tree at world x 50 with cameraX 200 gives
		// targetX -150 and is skipped.
		for (int i = 0, targetX, targetY; i < activeTrees.length; i++) {
			targetX = toScreenX(activeTrees[i][0]);
			targetY = toScreenY(activeTrees[i][1]);
			// 是否可见
			if (targetX <= -100 || targetX >= game.width || targetY <= 0
					|| targetY >= game.height + 100)
				continue;
			// The image top is targetY minus image height plus 10, so the trunk base sits 10
			// pixels below the ground line.
			switch (activeTrees[i][2]) {
			case 5:
				graphics.drawImage(treeImages[0], targetX, targetY
						- treeImages[0].getHeight() + 10, 0);
				break;
			case 6:
				graphics.drawImage(treeImages[1], targetX, targetY
						- treeImages[1].getHeight() + 10, 0);
				break;
			case 7:
				graphics.drawImage(treeImages[2], targetX, targetY
						- treeImages[2].getHeight() + 10, 0);
				break;
			}
		}
	}

	// 描绘背景图
	private final void drawBackground(Graphics graphics) {
		// Two copies 176 pixels apart are shifted left by cameraX mod 176, so the horizontal
		// scroll repeats every 176 pixels; e.g. cameraX 200 gives offset 24 and copies at -24 and
		// 152. Vertical scroll does not wrap: the image simply moves up by cameraY.
		int targetX = cameraX % 176;
		int targetY = -cameraY;
		graphics.drawImage(background, -targetX, targetY, 0);
		graphics.drawImage(background, 176 - targetX, targetY,
				0);
		// 绘制奖励/特效等
		game.bonuses.paintSideSprites(graphics);
		// 绘制关卡地形
		drawGround(graphics);
	}

	private final void drawGround(Graphics graphics) {
		// Skips entries whose left edge is 72 pixels or more left of the screen, at or beyond the
		// right edge, or whose top lies outside -40 to screen height.
		for (int i = 0, screenX, screenY; i < activeLayout.length; i++) {
			// 原始坐标转换为屏幕坐标
			screenX = toScreenX(activeLayout[i][0]);
			screenY = toScreenY(activeLayout[i][1]);
			// 是否可见
			if (screenX <= -72 || screenX >= game.width || screenY <= -40
					|| screenY >= game.height)
				continue;
			switch (activeLayout[i][3]) {
			case 1:
				graphics.drawImage(groundHighImage, screenX, screenY, 0);
				break;
			case 2:
				// Draws only the top-left 48x64 area of groundLowImage; type 3 uses the 24x51 area
				// of the same image.
				GraphicsUtil.drawImageClipped(graphics, groundLowImage, screenX,
						screenY, 0, 0, 48, 64);
				break;
			case 3:
				GraphicsUtil.drawImageClipped(graphics, groundLowImage, screenX,
						screenY, 0, 0, 24, 51);
				break;
			case 4:
				graphics.drawImage(boardImage, screenX, screenY, 0);
				break;
			}
		}
	}

	// 绘制HUD
	public final void drawHud(Graphics graphics) {

		// 背景
		graphics.drawImage(hudBackgroundImage, 0, 0, 0);

		// 剩余生命
		drawNumber(graphics, game.lives, 1, livesX, livesY);

		// 技能槽
		if (game.player.active && game.player.health > 0)
			GraphicsUtil.drawImageClipped(graphics, gaugeImage, gaugeX, gaugeY,
					0, 0, game.player.health * 34 / 3, 7);

		// 分数
		drawNumber(graphics, game.score, 4, scoreX, scoreY);
	}

	/**
	 * Horizontal panning stops while the player is inactive or in state 5, but the vertical follow
	 * below still runs.
	 */
	public final void followPlayer(Player player) {
		// 跟随玩家横向移动
		if (player.active && player.state != 5)
			switch (player.facing) {
			// Facing 2 pans right 6 pixels once the player is over 30 pixels into the view;
			// facing 1 pans left while the player is less than w - 50 from the left edge.
			case 2:
				if ((player.x - cameraX) > 30)
					moveCameraX(6);
				break;
			case 1:
				if ((player.x - cameraX) < game.width - 50)
					moveCameraX(-6);
				break;
			}
		// 跟随玩家纵向移动
		final int cameraCenterY = game.height - 38 - 5;
		// Keeps the player's screen y within 5 pixels of height minus 43; e.g. with height 208 the
		// centre is 165, so the camera moves down 6 when the player is below 170 and up 6 when
		// above 160, subject to moveCameraY's limits.
		if (player.y - cameraY > cameraCenterY + 5)
			moveCameraY(6);
		else if (player.y - cameraY < cameraCenterY - 5)
			moveCameraY(-6);
	}

	// Y轴镜头移动
	private final void moveCameraY(int deltaY) {
		// A step that would pass a limit is dropped instead of clamped, so cameraY can stop up to
		// 5 pixels short of 0 or of 208 minus height; e.g. cameraY 4 with deltaY -6 stays at 4.
		if (deltaY < 0) {
			if (cameraY + deltaY >= 0)
				cameraY += deltaY;
		} else if (deltaY > 0) {
			if (cameraY + deltaY <= 208 - game.height)
				cameraY += deltaY;
		}
	}

	/**
	 * Returns false on the first entry the player is standing in and snaps player.y to that
	 * entry's top plus 13, and returns true when none matches. Example: top 157, player.y 170 lies
	 * strictly between 162 and 185, so the player is grounded and y is set to 170.
	 */
	public final boolean isInAir(Player player) {
		for (int i = 0, targetY; i < activeLayout.length; i++) {
			// Only entries whose left edge falls from 72 pixels left of the camera to the right
			// screen edge are tested, so terrain far outside the view never supports the player.
			int targetX = activeLayout[i][0];
			// 是否是屏幕内的。
			if (targetX <= cameraX - 72 || targetX >= cameraX + game.width)
				continue;
			// 是否碰撞到物体。
			if (player.x + 30 <= targetX
					|| player.x >= targetX + activeLayout[i][2])
				continue;
			targetY = activeLayout[i][1];
			if (player.y <= targetY + 5 || player.y >= targetY + 28)
				continue;
			player.y = targetY + 13;
			return false;
		}
		return true;
	}

	/**
	 * Entries with a top y of 127 or less, which covers every board row in the tables, never
	 * block; a ground piece blocks only when player.y is more than 13 below its top, i.e. lower
	 * than where isInAir would snap the player onto it.
	 */
	public final boolean isSideClear(Player player) {
		for (int i = 0, targetY; i < activeLayout.length; i++) {
			int targetX = activeLayout[i][0];
			// 屏幕内
			if (targetX <= cameraX - 48 || targetX >= cameraX + game.width)
				continue;
			targetY = activeLayout[i][1];
			// 高于地面的物体会被判定为碰撞。
			if (player.y <= targetY + 13 || targetY <= 127)
				continue;
			// 左右碰撞检测。
			switch (player.facing) {
			// Facing 1 tests the full span from targetX to targetX plus length against the
			// 30-pixel player box; facing 2 only checks whether the piece's left edge lies 1 to 35
			// pixels right of player.x.
			case 1:
				if (player.x > targetX + activeLayout[i][2]
						|| player.x + 30 <= targetX)
					continue;
				return false;
			case 2:
				if (player.x + 35 < targetX || player.x >= targetX)
					continue;
				return false;
			}
		}
		return true;
	}

	// X轴镜头移动
	public final void moveCameraX(int deltaX) {
		// As with moveCameraY, an out-of-range step is dropped rather than clamped, keeping
		// cameraX between 0 and 2046 minus screen width.
		if (cameraX + deltaX <= 2046 - game.width && cameraX + deltaX >= 0)
			cameraX += deltaX;
	}

	// 画一个数字
	private final void drawDigit(Graphics graphics, int targetX, int targetY,
			int digitIndex) {
		// digitIndex must be 0 to 9 for the crop to stay inside the strip.
		int desiredWidth = numberImage.getWidth() / 10;
		GraphicsUtil.drawImageClipped(graphics, numberImage, targetX, targetY,
				digitIndex * desiredWidth, 0, desiredWidth, numberImage
						.getHeight());
	}

	// 显示一个数字
	private void drawNumber(Graphics graphics, int number, int digits,
			int targetX, int targetY) {
		// 存放数字
		int dstNumberArr[] = new int[digits];
		for (int i = dstNumberArr.length - 1; i >= 0; i--)
			dstNumberArr[i] = 0;
		// 转换数字
		int count = 0;
		int buf = number;
		int desiredWidth = numberImage.getWidth() / 10;
		// Fills the least significant digit first; a number of 0 skips the loop and shows all
		// zeros, and extra high digits are dropped, so 12345 with 4 digits shows 2345.
		while (buf != 0 && count < dstNumberArr.length) {
			dstNumberArr[count++] = buf % 10;
			buf /= 10;
		}
		// Draws from the highest index, so the most significant digit lands leftmost at targetX
		// and each following digit one cell to the right; e.g. 7 with 4 digits shows 0007.
		for (int i = dstNumberArr.length - 1; i >= 0; i--)
			drawDigit(graphics, targetX + desiredWidth
					* (dstNumberArr.length - 1 - i), targetY, dstNumberArr[i]);
	}

}
