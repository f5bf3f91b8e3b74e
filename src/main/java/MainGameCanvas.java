/*
 * Runs the game as a state machine on the integer state. paint() draws the screen for the current
 * state and advances the timed states. keyPressed() routes keys by state, and handleCommand()
 * turns named commands into state changes. A load is spread over frames by drawLoading. The first
 * load creates the shared scene, player, bullet, enemy, effect and bonus objects; later loads only
 * reinitialise them. While the SMS purchase overlay is visible, it takes over both drawing and
 * input. Sound goes through playSound and stopMusic, which do nothing while sound is off.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainGameCanvas extends GameCanvas {

    /**
     * 主游戏画布
     */
    public MainGameCanvas() {
        // Sounds are loaded, and this canvas is handed to GameObject and EntityList, before any
        // entity exists. justStarted makes the first load create the shared objects.
        initSounds();
        menu = new MenuScreen(this);
        GameObject.setGame(this);
        EntityList.setGame(this);
        justStarted = true;
    }

    /**
     * Each of the five players is created and loaded once here and reused for every later play.
     */
    private void initSounds() {
        // start
    	// 游戏启动音乐
        sndStart = SoundFactory.create();
        sndStart.load("/start.mid");
        // 爆炸声音
        sndExplode = SoundFactory.create();
        sndExplode.load("/explode.mid");
        // 吃了补给品声音
        sndGetGood = SoundFactory.create();
        sndGetGood.load("/getGood.mid");
        // 玩家死亡声音
        sndPlayerDie = SoundFactory.create();
        sndPlayerDie.load("/death.mid");
        //失败音乐
        sndFail = SoundFactory.create();
        sndFail.load("/fail.mid");
    }

    // 播放声音
    public final void playSound(String sndFile) {
    	//如果没开启音乐则跳出
        if (!isSoundOn) {
            return;
        }
        // Sounds are chosen by name suffix. During the first load the music loops without end
        // (-1); after that it plays once. A name matching no case plays nothing.
        if (sndFile.endsWith("start")) {
        	// 如果首次进入
            if (justStarted) {
            	//进入循环音乐
                sndStart.setLoops(-1);
            } else {
            	//进入单层音乐
                sndStart.setLoops(1);
            }
            //开启音乐
            sndStart.play();
            return;
        }
        if (sndFile.endsWith("explode")) {
            sndExplode.play();
        } else if (sndFile.endsWith("death")) {
            sndPlayerDie.play();
        }
        else if (sndFile.endsWith("fail")) {
            sndFail.play();
        }
        else if (sndFile.endsWith("getGood")) {
            sndGetGood.play();
        }
    }

    // 停止音乐播放
    public final void stopMusic() {
    	//如果没开启音乐跳出
        if (!isSoundOn) {
            return;
        }
        // Only the death, fail and start players are stopped; the explosion and pickup sounds are
        // left to finish.
        sndPlayerDie.stop();
        sndFail.stop(); //失败音乐
        sndStart.stop();
    }

    // 刷新音乐播放
    private void refreshSoundFlag() {
        // Copies the menu's sound setting. It is read only at load step 8 and on continue, so a
        // menu change takes effect then.
        isSoundOn = menu.isSoundOn();
    }

    /**
     * Each paint runs one step, so a load spreads over eleven frames and step 6 only redraws the
     * bar. Order matters: objects created in earlier steps are used later, such as
     * textScreen at step 10.
     */
    private void drawLoading(Graphics g, int y) {
    	//首先画一个空白背景
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        //载入进度条边框
        g.setColor(0xffffff);
        g.fillRect(40, y, 48, 5);
        //载入进度条填充部分
        g.setColor(0xff0000);
        // The red fill grows with loadStep; for example, step 5 gives 48 * 5 / 10 = 24 pixels and
        // step 10 gives the full 48.
        g.fillRect(40, y, 48 * loadStep / 10, 5);
        g.setFont(font);
        g.drawString("载入中...", (width - font.stringWidth("载入中...")) / 2, y - font.getHeight(), 0);
        //每次调用执行一个加载步骤
        switch (loadStep) {
            default:
            	break;
            case 0: //首次进入执行以下内容
            	//如果是首次进入
                if (justStarted) {
                	//设置读取画布
                    textScreen = new TextScreen(this);
                }
                break;
            // The save header is read at step 1, so anything it sets is in place before
            // scene.loadLevel() runs at step 2.
            case 1:  //读取进度
            	//如果是读取进度
                if (resuming) {
                    //读取关卡、生命和分数
                    new SavedGame().loadHeader(this);
                }
                break;

            case 2: //首次进入运行运行以下代码
                if (justStarted) {
                	//创建一个场景对象
                    scene = new LevelScene(this);
                }
                //加载关卡
                scene.loadLevel();
                break;

            case 3: //首次进入执行以下内容
                if (justStarted) {
                	//创建玩家对象
                    player = new Player();
                }
                //将玩家放置关卡开始点
                player.placeAtStart();
                break;

            case 4: //首次进入执行以下内容
                if (justStarted) {
                	//子弹链表
                    bullets = new BulletManager();
                }
                //初始化关卡中的子弹
                bullets.reset();
                break;

            case 5: //首次进入执行以下内容
                if (justStarted) {
                	//创建敌人列表
                    enemies = new EnemyManager();
                }
               //如果读取进度
                if (resuming) {
                    // A resumed game's enemies come from the save at step 10.
                    enemies.clear();
                } else  {
                	//初始化场景中的敌机
                    enemies.loadLevel();
                }
                break;

            case 7: //首次进入执行以下内容
                if (justStarted) {
                	//创建特效
                    effects = new EffectList();
                }
                //初始化关卡中的特效列表
                effects.spawnLevelObjects();
                break;

            case 8: //刷新音乐
                refreshSoundFlag();
                break;

            case 9: //首次进入执行以下内容
                if (justStarted) {
                	//创建道具
                    bonuses = new BonusList();
                }
                //初始化关卡中的障碍物
                bonuses.spawnLevelObjects();
                break;
            // Setting -1 lets the increment below start the next load at step 0. Resuming goes to
            // battle, the first load goes to level select, any other load plays the stage intro.
            case 10: //首次进入执行以下内容
            	//将加载环节归零，下次进入读取初始化内容
                loadStep = -1;
              //如果处于读取进度状态
                if (resuming) {
                  //读取整个进度
                    new SavedGame().load(this);
               //将读取进度状态设为否
                    resuming = false;
                    //设置成 返回游戏
                    state = 3;
                 //如果是首次进入
                } else if (justStarted) {
                	//设置对话框状态
                    textScreen.setState((byte) 3);
                    //设置成 选关界面
                    state = 11;
                //如果不是首次进入并且没有暂停
                } else  {
                	//设置状态为 等待出场
                    state = 2;
                }
                //播放音乐
                playSound("start");
                //不是首次进入场景
                justStarted = false;
                break;
        }

        //加载进度计数
        loadStep++;
    }

    /**
     * 重新初始化关卡，并放置好玩家，准备重新开始。
     */
    private void resetLevelObjects() {
    	//将玩家放置关卡开始点
        player.placeAtStart();
        //加载一个关卡
        scene.loadLevel();
        //初始化子弹
        bullets.reset();
        //清除要新加载的场景
        enemies.clear();
        //初始化特效
        effects.spawnLevelObjects();
        //初始化道具
        bonuses.spawnLevelObjects();
    }

    /**
     * Names exist for levels 1 to 3; any other level shows the level 1 name. The text is red
     * (16711680 is 0xff0000) with its bottom at y 80.
     */
    private final void drawStageName(Graphics g) {
    	//初始化关卡名称
        String stageName = "红魂荒地";
        switch (level) {
            case 1:
                stageName = "红魂荒地";
                break;

            case 2:
                stageName = "黑魂沼泽";
                break;

            case 3:
                stageName = "幻魂之地";
                break;
        }
   
        //设置文字颜色
        g.setColor(16711680);
        g.drawString(stageName,(width - font.stringWidth(stageName)) / 2, 80 - font.getHeight(), 0);
    }

    public void paint(Graphics g) {
      //如果打开短信购买
        if (SmsPurchase.getInstance().isVisible()) { 
            SmsPurchase.getInstance().draw(g);
            return;
        }
        switch (state) { //状态机切换状态
         
            default:
            	break;
            case 0: //主菜单
                menu.paint(g);
                break;

            case 1: //等待读取    
                drawLoading(g, 130);
                break;


            // Stage intro: the battle scene is drawn without bullets or effects, with the stage
            // name on top. timerCounter counts paints, so on the 21st frame (the counter reaches
            // 21) battle begins and the music starts.
            case 2: //等待出场  
                scene.paint(g);
                scene.drawTrees(g);
                bonuses.paintBonuses(g);
                enemies.drawEnemies(g);
                player.render(g);
                scene.drawHud(g);
                drawStageName(g);
              //定时器不断增加，过了20计数后变换状态
                timerCounter++; 
                if (timerCounter > 20) {
                	 //更改状态为可游戏
                    state = 3;
                    playSound("start"); //背景音乐播放
                    //重置内部计时器
                    timerCounter = 0;
                }
                break;
            // 战斗画面
            case 3:
                // Layers are painted back to front. The camera then follows the player, so a
                // camera move shows on the next frame.
                scene.paint(g); //绘制画面背景
                scene.drawTrees(g); //绘制障碍物
                bonuses.paintBonuses(g); //绘制奖励类障碍物
                enemies.drawEnemies(g); // 绘制敌人
                player.render(g); //绘制玩家
                bullets.drawBullets(g); //绘制子弹
                effects.paint(g); //绘制特效
                scene.drawHud(g); //绘制状态条
               //在场景中移动玩家
                scene.followPlayer(player);
               //如果是暂停状态
                if (pausePending) {
                	//暂停等待回复为假
                    pausePending = false;
                    //设置状态为暂停
                    state = 4;
                }
              //如果打开红色动画
                if (flashPending) {
                	//需要永久红色为否关闭
                    flashPending = false;
                    //设置画笔为红色
                    g.setColor(0xff0000);
                    //填充整个画布
                    g.fillRect(0, 0, width, height);
                }
                //如果没有在短信购买画面
                if (!SmsPurchase.getInstance().isVisible()) { 
                	//显示按键提示
                    SmsPurchase.getInstance().drawLifeMenu(g);
                }
                break;

            case 4: //暂停
            	//显示背景
                scene.paint(g);
                g.setColor(0xffffff);
                g.setFont(font);
                g.drawString("暂停", (width - font.stringWidth("暂停")) / 2, 70, 0);
                break;

            // Every 26 frames the counter resets. After level 3 the game moves to state 8.
            // Otherwise the overlay is set to mode "01"; a confirmed purchase in that mode makes
            // keyPressed raise the level and set state 1 to load it.
            case 5: //过关
            	//显示背景
                scene.paint(g);
                g.setColor(0xffffff);
                g.setFont(font);
                g.drawString("恭喜过关", (width - font.stringWidth("恭喜过关")) / 2, 70, 0);
              //定时器增加
                timerCounter++;
              //尝试下一关
                if (timerCounter > 25) {
                	//尝试下一关初始化设为0
                    timerCounter = 0;
                  
                    if (level >= 3) {
                    	//设置状态为游戏结束
                        state = 8;
                        break;
                    }
                    //在购买画面中设置按键对应的内容
                    SmsPurchase.getInstance().setMode("01");
                }
                break;

            case 6: //保存进度界面
            	textScreen.paint(g);
                break;

            case 7: //主角死亡
            	//显示背景
                scene.paint(g);
                //绘制障碍物
                scene.drawTrees(g);
                //绘制奖励类障碍物
                bonuses.paintBonuses(g);
                //绘制敌人
                enemies.drawEnemies(g);
                //绘制我
                player.render(g);
                //绘制子弹
                bullets.drawBullets(g);
                //绘制特效
                effects.paint(g);
                //绘制状态条
                scene.drawHud(g);
                //定时器增加
                timerCounter++;
                // After 21 frames of the death scene: with no lives left, the overlay is set to
                // mode "07", whose confirmed purchase adds a life. Otherwise the player is
                // restored and battle resumes.
                if (timerCounter > 20) {
                	//如果命用完了
                    if (lives <= 0) {
                    	//在短信购买中设置 游戏结束
                        SmsPurchase.getInstance().setMode("07");
                    } else { //如果命还可以用
                    	//玩家回到检查点
                        player.restore();
                        //设置状态为战斗
                        state = 3;
                        //播放开始间奏
                        playSound("start");
                    }
                    //定时器重置
                    timerCounter = 0;
                }
                break;

            // The image is loaded on first need and kept, and the loop repeats until loadImage
            // returns one. The top half of over.png is drawn centred. For example, with height 160
            // and an 80-pixel image, the half is 40 high and is drawn at y (160 - 40) / 2 = 60.
            case 8: //游戏结束  
            	//显示背景
                scene.paint(g);
                  //读取结束图片
                while (gameOverImage == null) {
                	//读取
                    gameOverImage = GraphicsUtil.loadImage("/images/over.png");
                }
                //绘制结束图片
                GraphicsUtil.drawImageClipped(g, gameOverImage, (width - gameOverImage.getWidth()) / 2, (height - gameOverImage.getHeight() / 2) / 2, 0, 0, gameOverImage.getWidth(), gameOverImage.getHeight() / 2);
              //定时器增加
                timerCounter++;
                if (timerCounter > 25) {
                	//定时器初始化
                    timerCounter = 0;
                    //返回主菜单
                    handleCommand("主菜单");
                }
                break;
            // Same as state 8, but the source starts at half the image height, so the lower half
            // of over.png is shown.
            case 9: //游戏结束
            	//显示背景
                scene.paint(g);
                //读取结束图片
                while (gameOverImage == null) {
                	  //读取
                    gameOverImage = GraphicsUtil.loadImage("/images/over.png");
                }
                //绘制结束图片
                GraphicsUtil.drawImageClipped(g, gameOverImage, (width - gameOverImage.getWidth()) / 2, (height - gameOverImage.getHeight() / 2) / 2, 0, gameOverImage.getHeight() / 2, gameOverImage.getWidth(), gameOverImage.getHeight() / 2);
                 //定时器增加
                timerCounter++;
                if (timerCounter > 25) {
                  //定时器初始化
                    timerCounter = 0;
                    //返回主菜单
                    handleCommand("主菜单");
                }

                break;
            case 10: 
            	//清屏,啥也不管
                clearScreen(g);

                break;
              
            // Level select: the screen is cleared to black each frame and then drawn by
            // textScreen.
            case 11:
            	//首先画一个空白背景
                g.setColor(0);
                g.fillRect(0, 0, width, height);
            	textScreen.paint(g);
                break;


        }
    }

    
    private final void clearScreen(Graphics g) {
        g.setColor(0);
        //用当前颜色填充矩形
        g.fillRect(0, 0, width, height);
    }

    /**
     * Plays the fail sound and switches to state 9, which shows the lower-half game-over image and
     * then returns to the menu.
     */
    public void onGameOver() {
        playSound("fail");
        state = 9;
    }

    /**
     * Slot 4 of the stored array holds the best score, and it is written back only when beaten.
     * For example, a stored 120 against a score of 150 saves 150, while 150 against 150 saves
     * nothing.
     */
    private final void saveHighScore() {
        SaveStore ss = new SaveStore();
        int arr[] = ss.load();
        if (arr[4] < score) {
            arr[4] = score;
            ss.save(arr);
        }
    }

    public void keyPressed(int keyCode) {
        int key = mapKeyCode(keyCode);
  
        // While the overlay is visible, it takes every key. A -6 key whose purchase is sent
        // applies the mode's reward: "01" advances the level and reloads, "07" adds a life. If the
        // player is in the death state, lives counted after any purchase then decide between game
        // over and restoring the player.
        if (SmsPurchase.getInstance().isVisible()) {
            if (key == -6 && SmsPurchase.getInstance().sendPurchase()) {
                String key1 = SmsPurchase.getInstance().getMode();
                if (key == -6) {
                    if (key1 != null && key1.equals("01")) {
                        level++;
                        
                            state = 1;
                       
                    } else if (key1 != null && key1.equals("07")) {
                        lives++;
                    }
                }
            }
            SmsPurchase.getInstance().onKey(key);

            if (state == 7) {
                if (lives <= 0) {
                    onGameOver();
                    
                } else {
                    player.restore();
                    state = 3;
                    playSound("start");
                    timerCounter = 0;
                }
            }
            return;
        }
        switch (state) {
            default:
            	break;
            case 0: // 主菜单
                menu.handleKey(key);
                break;

            case 3: // 战斗场景
                // In battle: -7 pauses at the next frame, # saves, 9 is ignored, 7 goes to the
                // overlay and -6 opens the game menu. Every other mapped key, including the
                // remaining digits, goes to the player.
                switch (key) {
                   
                    case -7: //暂停
                        pausePending = true;
                        stopMusic();
                        break;
                  
                    default: //用来响应方向键
                        player.onKeyPressed(key);
                        break;
                    case 35: // 保存进度
                        handleCommand("保存进度");
                        break;
                    case 57:
                    	break;
                    case 55: //购买
                    	if (!SmsPurchase.getInstance().isVisible())
                        SmsPurchase.getInstance().onKey(key);
                    	break;
                  
                    case -6: //游戏菜单
                        handleCommand("游戏菜单");
                        break;
                }
                break;

            case 4: // 暂停
            	//  -7键    返回战斗
                if (key == -7) {
                    playSound("start");
                    state = 3;
                }
                break;

            case 6: // 保存进度界面
            	//处理用户输入
                textScreen.handleInput(key);
                break;

            case 10: //退出游戏
            	//退出游戏
                handleCommand("退出游戏");
                break;
             
            case 11: //选关界面
            	// 处理用户输入
            	textScreen.handleInput(key);
        	break;
        }
    }

    public void keyReleased(int keyCode) {
        int key = mapKeyCode(keyCode);
        // Releases are passed on only in battle; in every other state they are dropped.
        if (state == 3) { //战斗状态
            player.onKeyReleased(key);
        }
    }

    // 游戏内，映射按键值对应的使用内容
    
    private final int mapKeyCode(int keyCode) {
        // 数字和#键直接返回
        if ((keyCode >= 48 && keyCode <= 57) || keyCode == 35) {
            return keyCode;
        }
        int gameAction;

        // 使用左右软键
        if (keyCode == -6 || keyCode == -7) {
            gameAction = keyCode;
        }else {
            // 游戏特定的动作按键通过 getGameAction 方法映射
            gameAction = getGameAction(keyCode);
        }

        return gameAction;
    }

    public final void handleCommand(String sCmd) {
        // Commands are compared as strings, and each match returns. Going to the main menu stores
        // the high score; going to the game menu does not.
        if (sCmd.equals("主菜单")) { //返回主菜单
            stopMusic(); //停音
            saveHighScore(); //存最高分
            state = 0; //主菜单状态
            menu.handleCommand("主菜单"); //主菜单按键设为主菜单
            return;
        }
        if (sCmd.equals("游戏菜单")) { //游戏菜单
            stopMusic();
            state = 0;
            menu.handleCommand("游戏菜单");
            return;
        }
        if (sCmd.equals("保存进度")) { //保存进度
          //保存进度
            enterSaveScreen();
            return;
        }
        // Returns to the state that enterSaveScreen recorded.
        if (sCmd.equals("保存进度返回")) { //保存进度返回
            state = savedState;
            return;
        }
        
        if (sCmd.equals("新游戏")) { //新游戏
            startGame(false);
            return;
        }
        if (sCmd.equals("继续游戏")) { //游戏继续
            refreshSoundFlag();
            state = 3;
            return;
        }
        if (sCmd.equals("主角死亡继续")) { //主角死亡后继续
            resetLevelObjects();
            state = 3;
            return;
        }
        // From level select (state 11), the stage intro runs first (state 2) and the looping music
        // is stopped. From any other state, battle starts directly.
        if (sCmd.equals("开始游戏")) { //开始游戏
        	if (state == 11) {
                state = 2;
                stopMusic();
			}else {
				
				state = 3;
			}
           
            return;
        }
        if (sCmd.equals("保存进度")) { //保存进度
        	enterSaveScreen();
            return;
        }
        if (sCmd.equals("载入进度")) { //载入进度
        	startGame(true);
            return;
        }
        if (sCmd.equals("游戏结束")) { //游戏结束
            state = 9;
            return;
        }
        if (sCmd.equals("退出游戏")) { //退出游戏
            exitGame();
        }
    }

    // 退出游戏：停止主循环并结束MIDlet
    private final void exitGame() {
        // stopLoop runs before notifyDestroyed tells the platform the MIDlet has ended.
        stopLoop();
        GameMIDlet.instance.notifyDestroyed();
    }

    /**
     * Only sets a flag; the red frame is drawn by the next battle paint.
     */
    public void triggerFlash() {
        flashPending = true;
    }
	//玩家死亡
    public void onPlayerDeath() {
        // The music stops before the death sound plays. State 7 then times the death scene in
        // paint.
        stopMusic(); //停止音乐
        playSound("death"); //音乐-玩家死亡
        state = 7;
    }

    /**
     * The game is saved at once, before the save screen appears. savedState is captured before
     * state becomes 6, so "保存进度返回" restores the earlier screen, which is battle when the # key
     * started the save.
     */
    private final void enterSaveScreen() {
        // 弹出保存进度
        new SavedGame().save(this);
        textScreen.setState((byte) 2);
        savedState = state;
        state = 6;
    }

    // 菜单
    private MenuScreen menu;

    /**
     * Created at load step 0 of the first load, and used by level select, the save screen and load
     * step 10.
     */
    private TextScreen textScreen;

    // 状态计时器
    private int timerCounter;

    // 是否开启声音
    private boolean isSoundOn;

    // 游戏结束
    private Image gameOverImage;

    // Sounds
    private SoundPlayer sndExplode;

    // 玩家死亡声音
    private SoundPlayer sndPlayerDie;

    //失败声音
    private SoundPlayer sndFail;

    // 获得奖励声音
    private SoundPlayer sndGetGood;

    // 游戏中的音乐
    private SoundPlayer sndStart;

    // 是否首次进入
    private boolean justStarted;

    /**
     * Progress of the current load, which also scales the loading bar in drawLoading.
     */
    private int loadStep = 0;

    // 保存状态
    private byte savedState;

    // 需要暂停
    private boolean pausePending = false;

    // 是否开启红色动画
    private boolean flashPending = false;

}
