/*
 * Drives a 128x160 menu system for a MIDP game. paint draws whichever screen screenState selects.
 * handleKey moves cursors, switches screens and turns confirm choices into command strings, which
 * handleCommand forwards to the MainGameCanvas listener. The states are 1 splash, 2 main menu, 3
 * sound settings, 4 help, 5 in-game menu, 6 score list and 7 about; settings and help remember the
 * menu they came from in returnState. Menu labels come from vertical strips of 13-pixel rows in
 * single images, and a blinking flag cursor is drawn beside the selected row. paint must be called
 * repeatedly, because the splash timeout and the flag animation only advance once per paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主菜单屏幕
 * 负责显示游戏主菜单、处理用户输入和菜单导航
 * 支持主菜单和游戏内菜单的切换
 */
public class MenuScreen  {
    // 按键编号常量定义
    /** 上翻页键 */
    private final byte keyPrev = 1;

    /** 向上导航键 */
    private final byte keyUp = 2;

    /** 确认键 */
    private final byte keyFire = 3;

    /** 返回键 */
    private final byte keyBack = 4;

    /** 向下导航键 */
    private final byte keyDown = 5;

    /** 下翻页键 */
    private final byte keyNext = 6;

    /** 菜单键 */
    private final byte keyMenu = 7;

    /** 当前菜单屏幕状态 */
    private int screenState = 1;

    /** 主菜单当前选中项索引 */
    private int menuIndex = 0;

    // 屏幕尺寸常量

    /** 屏幕宽度(像素) */
    private final int screenWidth = 128;

    /** 屏幕高度(像素) */
    private final int screenHeight = 160;

    // 游戏字体
    private final Font font = GraphicsUtil.menuFont;
    /**
     * Read from SavePublicReader by checkSave at construction and on return to the main menu; when
     * false the main menu cursor jumps over item 1 (载入进度) in both directions.
     */
    private boolean hasSave = false;
    /**
     * Reset to true whenever 游戏菜单 arrives through handleCommand, so each visit to the in-game menu
     * allows one save before the save item is skipped.
     */
    private boolean canSave = true; // 是否允许保存进度（保存后置为 false）
    /**
     * Also rebuilt from soundOn when settings are left with the back key, so a cursor move that
     * was never confirmed is discarded.
     */
    private int optionIndex = 0; // 设置菜单的选项索引（0 = 开，1 = 关）
    private boolean soundOn = true; // 记录当前音效状态（初始化为开）
    private boolean inHelp = false; // 是否已进入说明子页
    /**
     * Doubles as the cursor row in the help menu and as the selector for which of the four text
     * arrays drawHelpScreen shows.
     */
    private int helpPage = 0; // 0..3，说明子页当前选项（和菜单上一致）
    /**
     * Drawn eight entries per page by drawControls; its 13 entries span pages 0 and 1, which
     * matches the pageIndex limit of 1 in handleKey.
     */
    private final String[] controlsText = {
            "T菜单操作",
            "上/下键：移动光标",
            "左软/确定键：确定",
            "右软键：返回",
            "T游戏操作",
            "4/左键：主角左移",
            "6/右键：主角右移",
            "2/上键：主角跳起",
            "3键：向上攻击",
            "5/确定键：下攻击",
            "#键：保存游戏",
            "左软键：调出菜单",
            "右软键：暂停"
    };

    /**
     * Drawn eight entries per page by drawIntro on pages 0 to 3, which matches the pageIndex limit
     * of 3 that handleKey uses for helpPage 0.
     */
    private final String[] introText = {
            "T驱魔族介绍",
            "驱魔族生活在黑沼泽，",
            "以驱魔为业，也是其",
            "生存意义。因为种族",
            "脉脉相承的特异体质，",
            "族人需要不断地吞食",
            "邪物死气来转化为他",
            "们的命魄，否则生命",
            "就会渐渐流失，变得",
            "虚脱乏力，最终死去",
            "进入地狱。所以驱魔",
            "族人不得不终日奔跑", "掠食。",
            "T游戏描述", "在最接近地狱的“黑",
            "死三荒”有着三个强",
            "大死魂，只要吞食了",
            "它们的死气，就可以",
            "改变驱魔族人的体质。",
            "但传说中那三魄的强",
            "大可怕到令整个驱魔",
            "族怯步。主角是其中",
            "唯一的尝试者，为了",
            "改变整个驱魔族的命",
            "运，他要成为从那片",
            "黑沼泽走出来的第一",
            "个活死人，从而谱写",
            "一曲流传千古的《暗", "黑镇魂曲》。"
    };


    /**
     * 游戏说明文本数组
     * 包含攻击方式、过关条件和生命规则的说明
     */
    private final String[] gameTipsText = {
            "玩家有两种攻击方式，",
            "按5键或者确定键向",
            "下攻击敌人，按3键",
            "向上攻击敌人。每一",
            "关中，玩家先要收齐",
            "所有的四张符，走到",
            "关底后出现过关道具，",
            "方可过关。游戏地图",
            "中会出现鸡腿，玩家",
            "可以用其补充生命值。",
            "主角有三次生命，当",
            "主角被敌人攻击到时，",
            "会损失一定的血量，",
            "当血量为0时，损失",
            "一次生命。当主角掉",
            "进陷井时损失一次生",
            "命。失去三次生命，", "游戏失败。"
    };

    /**
     * 鸡腿和护符说明文本数组
     * 包含鸡腿和护符的功能说明
     */
    private final String[] chickenTipsText = {
            "T鸡腿：", "玩家吃到鸡腿，补充",
            "血量，玩家可以选择",
            "在任何时候补血。", "T符：",
            "玩家需收集全四张符，",
            "在关底出现止魂丹。", "T止魂丹：",
            "出现在关底，玩家拣",
            "到，游戏进入下一关，",
            "拣到全部的三个止魂", "丹，游戏通关。"
    };

    // 游戏说明显示状态

    /** 当前翻页索引 */
    private int pageIndex = 0;

    // 布局参数

    /** 左侧边距 */
    private final int leftMargin =10;

    /** 顶部边距 */
    private final int topMargin =10;

    /** 关于页面当前页码(0-1) */
    private int aboutPage = 0;

    /** 帮助菜单图像 */
    private Image helpImage;
    /**
     * Receives 新游戏, 继续游戏, 保存进度, 载入进度 and 退出游戏 from handleCommand; this class does not change
     * screenState for those commands.
     */
    private MainGameCanvas listener;
    /**
     * In the transitions shown it is set to 2 or 5 just before entering settings (3) or help (4),
     * and it is restored when those screens are left.
     */
    private int returnState; // 记录从哪个菜单进入，用于返回

    // 图像资源
    private Image flagImage;      // 旗帜光标图像
    private Image backImage;      // 背景图像
    private Image mainImage;      // 主菜单选项图像
    private Image gameImage;      // 游戏内菜单选项图像
    private Image splashImage;    // 启动画面图像
    private Image settingsImage;  // 设置界面图像

    // 图像资源数组
    private Image[] images = new Image[4];
    /**
     * Shared by every menu. drawFlagCursor advances it once per call, so the flag is visible on
     * three of every four paints and the cursor blinks.
     */
    private int flagFrame = 0; // 0 = 无旗，其余是挥动帧
    // 游戏分数数据
    private int[] scores;

    /** 启动画面计时器 */
    private int splashTimer = 0;

    /**
     * 构造函数：初始化菜单屏幕
     * @param listener 监听者，用于处理命令
     */
    public MenuScreen(MainGameCanvas listener) {
        this.listener = listener;
        // 加载各种图像资源
        mainImage     = GraphicsUtil.loadImage("/images/main.png");
        gameImage     = GraphicsUtil.loadImage("/images/game.png");
        splashImage   = GraphicsUtil.loadImage("/images/splash.png");
        settingsImage = GraphicsUtil.loadImage("/images/set.png");
        helpImage     = GraphicsUtil.loadImage("/images/help.png");
        flagImage     = GraphicsUtil.loadImage("/images/flag.png");
        backImage   = GraphicsUtil.loadImage("/images/back1.png")  ;
        // Runs after the images load so that hasSave is known before the first main menu key
        // press.
        checkSave();
    }
    // 检查存档
    private final void checkSave() {
        SavePublicReader info = new SavePublicReader();
        hasSave = info.isSaved();// 尝试读取进度是否为 true
    }

    /**
     * Clears the whole screen before drawing the cursor, so each menu that uses it starts from the
     * background and draws its items afterwards. The flag's right edge lands at x + 15, which is
     * the item's left edge because callers pass item x - 15. Its top sits 2 pixels above the
     * selected row: main menu row 2 with startY 17 and pitch 15 gives 17 + 30 - 2 = 45.
     */
    private final void drawFlagCursor(Graphics g, int x, int y, int itemHeight, int itemCount, int currentIndex) {
        // 先清空背景
        clearBackground(g);

// 循环动画：0 -> 1 -> 2 -> 3 -> 0
        flagFrame = (flagFrame == 3) ? 0 : flagFrame + 1;

        // Frame 0 is the hidden phase of the blink; frames 1 to 3 all draw the same whole flag
        // image.
        if (flagFrame != 0) {
// 画出旗帜动画
            g.drawImage(
                    flagImage,
                    x + 15 - flagImage.getWidth(),
                    y + itemHeight * currentIndex -2,
                    0
            );

        }
    }


    /**
     * 清空背景
     * @param g 图形对象
     */
    public final void clearBackground(Graphics g) {
        // 清空屏幕
        g.setColor(0x000000);
        // The black fill covers any part of the screen that the background image does not.
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Centres the background vertically at (160 - image height) / 2, always at x 0.
        g.drawImage(backImage, 0, (screenHeight - backImage.getHeight()) / 2, 0);
    }

    private void drawMainMenu(Graphics g, int x, int width) {
        int h = 13; // 每个菜单项图像高度
        // The row pitch is h + h / 5 = 13 + 2 = 15 with integer division, so seven rows take 105
        // pixels and startY = (160 - 105) / 2 - 10 = 17.
        int totalMenuHeight = (h + h / 5) * 7; // 7个菜单项总高度
        int startY = (screenHeight - totalMenuHeight) / 2 - 10; // 微调上移

        drawFlagCursor(g, x - 15, startY, h + h / 5, 7, menuIndex);

        // 按顺序绘制菜单图像
        for (int c = 0; c < 7; c++) {
            // Item c is the c-th 13-pixel band of mainImage, so the image must hold the seven
            // labels stacked in the menuIndex order used by handleKey.
            int srcY = c * h;
            GraphicsUtil.drawImageClipped(
                    g,
                    mainImage,
                    x,
                    startY + c * (h + h / 5),
                    0,
                    srcY,
                    mainImage.getWidth(),
                    h
            );
        }

        // 底部绘制确定按钮
        g.setColor(0xffffff);
        g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
    }
    private void drawGameMenu(Graphics g, int x, int width) {
        int h = 13; // 每个菜单项图像高度
        // Six rows at the same 15-pixel pitch take 90 pixels, giving startY = (160 - 90) / 2 - 10
        // = 25.
        int totalMenuHeight = (h + h / 5) * 6; // 6个菜单项总高度
        int startY = (screenHeight - totalMenuHeight) / 2 - 10; // 微调上移

        // 绘制旗帜光标
        drawFlagCursor(g, x - 15, startY, h + h / 5, 6, menuIndex);

        // 按顺序绘制游戏菜单图像
        for (int c = 0; c < 6; c++) {
            // The gameImage bands follow the in-game menuIndex order 0 to 5, and band 1 is the
            // save item that the cursor skips once canSave is false.
            int srcY = c * h;
            GraphicsUtil.drawImageClipped(
                    g,
                    gameImage, // ← 游戏菜单项图像
                    x,   // X坐标（左右居中）
                    startY + c * (h + h / 5), // 每项均匀分布
                    0,
                    srcY,
                    gameImage.getWidth(),
                    h
            );
        }

        // 底部绘制确定按钮
        g.setColor(0xffffff);
        g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
    }

    private void drawSettings(Graphics g, int x, int y) {
        // Cursor rows are 25 pixels apart to match the item spacing below; optionIndex 0 means
        // sound on and 1 means off.
        drawFlagCursor(g, x - 15, y, 25, 2, optionIndex);

        // 绘制两个设置项，间距为25
        for (int j = 0; j < 2; j++) {
            GraphicsUtil.drawImageClipped(
                    g,
                    settingsImage,
                    x,
                    y + j * 25,
                    0,
                    j * 13,
                    settingsImage.getWidth(),
                    13
            );
        }

        // 设置文字颜色并绘制底部按钮
        g.setColor(0xffffff);
        // 左下角 "确定"
        g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
        // Right-aligned with a 5-pixel margin: x = 128 - text width - 5.
        int returnTextWidth = font.stringWidth("返回");
        // 右下角 "返回"
        g.drawString("返回", screenWidth - returnTextWidth - 5, screenHeight - font.getHeight(), 0);
    }
    private void drawHelpScreen(Graphics g) {
        // Until confirm is pressed, the four-topic help menu is shown; once inHelp is true, the
        // chosen topic's text is drawn at the current pageIndex.
        if (!inHelp) {
            // 绘制小菜单
            int x = (screenWidth - helpImage.getWidth()) / 2 + 5;
            // Centres the whole help strip vertically and then lifts it 10 pixels, as the other
            // menus do.
            int startY = (screenHeight - helpImage.getHeight()) / 2 - 10;
            drawHelpMenu(g, x, startY);
        } else {
            clearBackground(g);
            // The order 0 intro, 1 game tips, 2 controls, 3 chicken tips matches the helpImage
            // bands and the page limits in handleKey.
            switch (helpPage) {
                case 0: drawIntro(g); break;
                case 1: drawGameTips(g); break;
                case 2: drawControls(g); break;
                case 3: drawChickenTips(g); break;
            }
        }
    }
    private void drawHelpMenu(Graphics g, int x, int y) {
        // 旗帜光标
        drawFlagCursor(g, x - 15, y, 15, 4, helpPage);

        // 绘制四个菜单选项
        for (int i = 0; i < 4; i++) {
            // Rows are placed 15 pixels apart but cut as 13-pixel bands, which leaves a 2-pixel
            // gap between them.
            GraphicsUtil.drawImageClipped(
                    g,
                    helpImage,
                    x,
                    y + i * (15),
                    0,
                    i * 13,
                    helpImage.getWidth(),
                    13
            );
        }

        // 设置文字颜色
        g.setColor(0xffffff);

        // 左下角 "确定"
        g.drawString("确定", 5, screenHeight - font.getHeight(), 0);

        // 右下角 "返回"
        int returnTextWidth = font.stringWidth("返回");
        g.drawString("返回", screenWidth - returnTextWidth - 5, screenHeight - font.getHeight(), 0);
    }

    private void drawIntro(Graphics g) {
        clearBackground(g);

        // Page p passes entries 8 * p to 8 * p + 8 of introText to GraphicsUtil.drawLinesRange; a
        // pageIndex outside the cases draws only the background and the back label.
        switch (pageIndex) {
            case 0: GraphicsUtil.drawLinesRange(g, introText, 0, 8, 10); break;
            case 1: GraphicsUtil.drawLinesRange(g, introText, 8, 16, 10); break;
            case 2: GraphicsUtil.drawLinesRange(g, introText, 16, 24, 10); break;
            case 3: GraphicsUtil.drawLinesRange(g, introText, 24, 32, 10); break;
        }
        g.setColor(0xffffff);
        g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
    }

    private void drawGameTips(Graphics g) {
        clearBackground(g);

        // Three pages, which matches the pageIndex limit of 2 for helpPage 1 in handleKey.
        switch (pageIndex) {
            case 0: GraphicsUtil.drawLinesRange(g, gameTipsText, 0, 8, 10); break;
            case 1: GraphicsUtil.drawLinesRange(g, gameTipsText, 8, 16, 10); break;
            case 2: GraphicsUtil.drawLinesRange(g, gameTipsText, 16, 24, 10); break;
        }
        g.setColor(0xffffff);
        g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
    }

    private void drawControls(Graphics g) {
        clearBackground(g);

        // Two pages, which matches the limit of 1 that handleKey shares between topics 2 and 3.
        switch (pageIndex) {
            case 0: GraphicsUtil.drawLinesRange(g, controlsText, 0, 8, 10); break;
            case 1: GraphicsUtil.drawLinesRange(g, controlsText, 8, 16, 10); break;
        }
        g.setColor(0xffffff);
        g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
    }

    private void drawChickenTips(Graphics g) {
        clearBackground(g);
        // Two pages, under the same limit as the controls topic.
        switch (pageIndex) {
            case 0: GraphicsUtil.drawLinesRange(g, chickenTipsText, 0, 8, 10); break;
            case 1: GraphicsUtil.drawLinesRange(g, chickenTipsText, 8, 16, 10); break;
        }
        g.setColor(0xffffff);
        g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
    }
    /**
     * 加载游戏分数
     * 读取保存的游戏分数
     */
    private void loadScores() {
        // handleKey calls this just before switching to state 6, so scores is filled before
        // drawScores reads it.
        scores = new SaveStore().getScores();
    }

    /**
     * 绘制游戏分数排行榜
     * @param g 图形对象
     * @param leftMargin 左侧边距
     * @param topMargin 顶部边距
     * @param lineHeight 行高
     */
    private final void drawScores(Graphics g, int leftMargin, int topMargin, int lineHeight) {
        clearBackground(g);

        g.setColor(0xffffff);
        // With the topMargin of 26 that paint passes, totalHeight = 160 - 52 = 108 and spacing =
        // 108 / 5 = 21, so rows start at 26, 47, 68 and so on.
        final int totalHeight = screenHeight - topMargin * 2;
        final int spacing = totalHeight / 5;
        g.setFont(font);
        // Each row has its 1-based rank at the left margin and its score right-aligned at 128 -
        // leftMargin - score width.
        for (int j = 0; j < scores.length; j++) {
            int scoreWidth = font.stringWidth(Integer.toString(scores[j]));
            g.drawString((j + 1) + ".", leftMargin, topMargin + (spacing * j), 0);
            g.drawString(Integer.toString(scores[j]), screenWidth - leftMargin - scoreWidth,
                    topMargin + (spacing * j), 0);
        }
        g.setColor(0xffffff);
        g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
    }

    /**
     * 绘制整个菜单系统
     * 根据当前屏幕状态绘制不同的菜单界面
     * @param g 图形对象
     */
    public void paint(Graphics g) {
        // 设置整个屏幕为绘制区域
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (screenState) {
            case 1:
                // 启动画面
                g.drawImage(splashImage, 0, 0, 0);
                splashTimer++;
                // After 20 paint calls the splash ends through handleKey(0), so the splash image
                // is released and state 2 is set in one place.
                if (splashTimer >= 20) {
                    handleKey(0); // 计时结束后进入主菜单
                    splashTimer = 0;
                }
                break;
            case 2:
                // 主菜单
                drawMainMenu(g, (screenWidth - mainImage.getWidth()) / 2 + 5, 30);
                break;
            case 3:
                // 设置菜单
                drawSettings(g, (screenWidth - settingsImage.getWidth()) / 2 + 5, (screenHeight - settingsImage.getHeight()) / 2 - 15);
                break;
            case 4:
                // 游玩说明
                drawHelpScreen(g);

                break;
            case 5:
                drawGameMenu(g, (screenWidth - gameImage.getWidth()) / 2 + 5, 40);
                break;
            case 6:
                // Shifts the list down by (160 - 128) / 2 = 16, so topMargin becomes 26.
                drawScores(g, leftMargin, topMargin + (screenHeight - 128) / 2, 20);
                break;
            case 7:
                drawAbout(g);
                break;
            default:

                break;
        }

    }
    /**
     * 处理关于页面的显示
     * 分两页显示游戏信息
     * @param g 图形对象
     */
    private void drawAbout(Graphics g) {
        clearBackground(g);
        // aboutPage is reset to 0 each time the about screen is entered from the main menu.
        switch (aboutPage) {
            case 0:
                GraphicsUtil.drawLinesRange(g, GraphicsUtil.credits, 0, 8, 10);
                break;
            case 1:
                GraphicsUtil.drawLinesRange(g, GraphicsUtil.credits, 8, 16, 10);
                break;
        }
        g.setColor(0xffffff);
        g.setFont(font);
        g.drawString("返回",screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0
        );
    }
    /**
     * 处理用户输入
     * 根据当前状态和按键处理菜单导航和选择
     * @param inputKey 用户输入的按键值
     */
    public void handleKey(int inputKey) {

        // 启动画面：任意按键或计时结束后进入主菜单
        if (screenState == 1) {
            // 释放启动画面图像
            splashImage = null;
// 进入主菜单
            screenState = 2;
            // Returning here means the key that ended the splash, or the timer's 0, is not also
            // handled as menu input.
            return;
        }
        //  菜单导航逻辑
        switch (screenState) {
            // In the main menu, keyPrev and keyNext move over seven items with wraparound;
            // (menuIndex + 6) % 7 takes 0 to 6.
            case 2:
                switch (inputKey) {
                    case keyPrev: // 上
                        // With no save, item 1 cannot be reached: up from 2 goes to 0, and down
                        // from 0 (the keyNext case below) goes to 2.
                        if (menuIndex == 2 && !hasSave) {
                            menuIndex = 0;
                        } else {
                            menuIndex = (menuIndex + 6) % 7;
                        }
                        break;
                    case keyNext: // 下
                        if (menuIndex == 0 && !hasSave) {
                            menuIndex = 2;
                        } else {
                            menuIndex = (menuIndex + 1) % 7;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                // There are only two options, so both keys simply toggle between them.
                switch (inputKey) {
                    case keyPrev: // 上
                        optionIndex = (optionIndex + 1) % 2;
                        break;
                    case keyNext: // 下
                        optionIndex = (optionIndex + 1) % 2;
                        break;
                    default:
                }
                break;
            case 4:
                // At the topic level the cursor wraps over four topics, with (helpPage + 3) % 4
                // taking 0 to 3; the break leaves case 4 without touching pageIndex.
                if (!inHelp) {
                    // 在主说明菜单（0..3）
                    switch (inputKey) {
                        case keyPrev: helpPage = (helpPage + 3) % 4; break;
                        case keyNext: helpPage = (helpPage + 1) % 4; break;
                    }
                    break;
                }

                // 翻页在子页时才处理
                switch (helpPage) {
                    case 0: // 《驱魔族介绍》
                        switch (inputKey) {
                            case keyPrev: if (pageIndex > 0) pageIndex--; break;
                            case keyNext: if (pageIndex < 3) pageIndex++; break;
                        }
                        break;
                    case 1: // 游戏说明
                        switch (inputKey) {
                            case keyPrev: if (pageIndex > 0) pageIndex--; break;
                            case keyNext: if (pageIndex < 2) pageIndex++; break;
                        }
                        break;
                    case 2: // 游戏操作说明
                    case 3: // 鸡腿和护符系统
                        switch (inputKey) {
                            case keyPrev: if (pageIndex > 0) pageIndex--; break;
                            case keyNext: if (pageIndex < 1) pageIndex++; break;
                        }
                        break;

                }
                break;
            case 5: // 游戏内菜单六个项上下循环
                switch (inputKey) {
                    case keyPrev: // 上
                        // After a save canSave is false and item 1 (save) is skipped, the same way
                        // the main menu skips load when there is no save.
                        if (!canSave && menuIndex == 2) {
                            menuIndex = 0; //  已保存后，跳过“保存进度”
                        } else {
                            menuIndex = (menuIndex + 5) % 6;
                        }
                        break;
                    case keyNext: // 下
                        // Mirrors the up case: while the save item is hidden, down from 0 jumps
                        // straight to 2.
                        if (!canSave && menuIndex == 0) {
                            menuIndex = 2; // 已保存后，跳过“保存进度”
                        } else {
                            menuIndex = (menuIndex + 1) % 6;
                        }
                        break;
                    default:
                }
                break;
        }

        //  确定/返回执行逻辑
        if ((Canvas.FIRE == inputKey) || (inputKey==-6)) {
            switch (screenState) {
                case 2: // 主菜单
                    switch (menuIndex) {
                        case 0: // 新游戏
                            handleCommand("新游戏");
                            break;
                        case 1: // 载入进度
                            handleCommand("载入进度");
                            break;
                        case 2: // 设置
                            // returnState becomes 2 here, so leaving settings comes back to the
                            // main menu.
                            returnState = screenState; // 保存返回场景
                            screenState = 3;
                            break;
                        case 3: // 游玩说明
                            returnState = screenState; // 保存返回场景
                            screenState = 4;
                            break;
                        case 4: // 排行榜
                            loadScores();
                            screenState = 6;
                            break;
                        case 5: // 关于
                            aboutPage = 0;
                            screenState = 7;
                            break;
                        case 6: // 退出游戏
                            handleCommand("退出游戏");
                            break;
                        default:

                    }
                    break;
                case 3: // 设置页选项 确定就直接返回上一级菜单，
                    // Stores the highlighted option as the sound setting and leaves settings
                    // immediately.
                    if (optionIndex == 0) {
                        soundOn = true;   // 开音效
                    } else {
                        soundOn = false;  // 关音效
                    }
                    screenState = returnState; // 处理完设置后才能返回
                    break;
                case 4: // 游玩说明页面
                    // The first confirm opens the topic at page 0; confirm inside a topic does
                    // nothing.
                    if (!inHelp) {
                        pageIndex = 0;    // 每次进子页从第0页开始
                        inHelp = true;
                    }
                    break;

                case 5: // 游戏内菜单 0..5
                    switch (menuIndex) {
                        case 0: // 继续游戏
                            handleCommand("继续游戏");
                            break;

                        case 1: // 保存进度
                            // canSave is cleared before the save is sent so that the save item is
                            // skipped from now on. The cursor returns to 0 so it does not stay on
                            // the hidden item.
                            canSave = false;
                            menuIndex = 0; // 防止误操作
                            handleCommand("保存进度");
                            break;
                        case 2: // 设置（从游戏内进入）
                            returnState = screenState; // 保存返回场景
                            screenState = 3;
                            break;

                        case 3: // 游玩说明（从游戏内进入）
                            returnState = screenState; // 保存返回场景
                            screenState = 4;
                            break;

                        case 4: // 回主菜单
                            handleCommand("主菜单");
                            break;
                        case 5: // 退出游戏
                            handleCommand("退出游戏");
                            break;
                        default:
                    }
                    break;
                default:
            }
        }

        // Key code -7 is the back action. States 2 and 5 have no case here, so back does nothing
        // in either menu.
        if (inputKey == -7) {
            // 右软键处理：专门用于返回上一级
            switch (screenState) {
                case 3: // 设置页
                    // Back discards any cursor move by rebuilding optionIndex from soundOn, so the
                    // next visit opens on the stored setting.
                    if (soundOn) {
                        optionIndex = 0;
                    } else {
                        optionIndex = 1;
                    }
                    screenState = returnState;
                    break;
                case 4: // 游玩说明界面
                    // Back works in two steps: the first leaves the topic text, the second leaves
                    // help and resets helpPage so the next visit starts on the first topic.
                    if (inHelp) {
                        inHelp = false;
                    } else {
                        helpPage = 0;
                        screenState = returnState;
                    }
                    break;
                case 6: // 分数榜
                    // handleKey only opens scores and about from the main menu, so these screens
                    // return to 2 directly.
                    screenState = 2; // 返回主菜单
                    break;
                case 7: // 关于
                    screenState = 2; // 返回主菜单
                    break;
                default:
            }
        }
    }

    /**
     * 处理命令事件
     * 根据命令类型执行相应的操作并切换屏幕
     * @param cmd 接收到的命令名称
     */

    public void handleCommand(String cmd) {
        // cmd must be non-null because equals is called on it; a string that matches no branch is
        // ignored.
        if (cmd.equals("新游戏")) {

            listener.handleCommand("新游戏");       // 通知监听者开始新游戏

        } else if (cmd.equals("继续游戏")) {
            listener.handleCommand("继续游戏"); // 恢复游戏

        } else if (cmd.equals("主菜单")) {
            // Refreshing hasSave lets a save made during play unlock the load item, and resetting
            // menuIndex keeps the cursor off an item that might now be skipped.
            checkSave();                           // 如果有存档恢复按钮
            menuIndex = 0;
            screenState = 2;                       // 回主菜单
        }
        else if (cmd.equals("游戏菜单")) {
            // Each entry to the in-game menu allows saving again and puts the cursor on 继续游戏.
            canSave = true;
            menuIndex = 0;
            screenState = 5;
        } else if (cmd.equals("保存进度")) {
            // 通知监听者保存进度
            listener.handleCommand("保存进度");

        } else if (cmd.equals("载入进度")) {
            listener.handleCommand("载入进度");

        } else if (cmd.equals("退出游戏")) {
            listener.handleCommand("退出游戏");   // 通知监听者退出游戏

        }

    }

    /**
     * Returns the last confirmed sound choice; moving the cursor in settings without confirming
     * leaves it unchanged.
     */
    public final boolean isSoundOn() {
        return soundOn;
    }

}
