import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BattleTest {
    static GameDriver d;
    static MainGameCanvas game;
    static Vector statesSeen = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        d = GameDriver.start();
        game = d.game;
        d.press(GameDriver.FIRE); // leaves the splash
        d.press(GameDriver.FIRE); // 新游戏
        for (int i = 0; i < 2000 && game.state != 3; i++) {
            if (!statesSeen.contains(new Integer(game.state)))
                statesSeen.addElement(new Integer(game.state));
            d.frame();
            if (game.state == 11 && d.pixel(64, 100) != 0)
                d.press(GameDriver.SOFT_LEFT); // skips the story once it shows
        }
    }

    @Before
    public void freshStage() {
        game.handleCommand("新游戏");
        d.toBattle();
        game.enemies.clear(); // each test places the enemies it needs
    }

    // Job 3: loading, the story, the stage name, then battle with stage 1's enemies and pickups.
    @Test
    public void newGameLoadsThenTellsTheStoryThenBattles() {
        assertEquals("[1, 11, 2]", statesSeen.toString());
        assertEquals(3, game.state);
        assertEquals(1, game.level);
        assertEquals(7, game.bonuses.size());
    }

    // Job 4: the player runs right with the camera, jumps and lands back on the ground.
    @Test
    public void runAndJump() {
        assertEquals(53, game.scene.cameraY); // the ground stands 43 pixels above the screen bottom
        game.keyPressed(GameDriver.RIGHT);
        d.frames(10);
        game.keyReleased(GameDriver.RIGHT);
        assertEquals(90, game.player.x);
        assertEquals(60, game.scene.cameraX);
        d.frame();
        d.press(GameDriver.UP);
        int top = 170;
        for (int i = 0; i < 20; i++) {
            d.frame();
            top = Math.min(top, game.player.y);
        }
        assertEquals(121, top);
        assertEquals(170, game.player.y);
        assertEquals(4, game.player.state);
    }

    // Job 4: facing left the jump is drawn mirrored, as the run is: the frames' right halves lead.
    @Test
    public void jumpLeftIsMirrored() throws Exception {
        Image halves = Image.createImage(160, 40);
        Graphics g = halves.getGraphics();
        g.setColor(0x0000ff);
        g.fillRect(0, 0, 160, 40);
        g.setColor(0x00ffff);
        for (int x = 20; x < 160; x += 40)
            g.fillRect(x, 0, 20, 40);
        Field jump = Player.class.getDeclaredField("jumpImage");
        jump.setAccessible(true);
        jump.set(game.player, halves);
        game.player.faceLeft();
        d.press(GameDriver.UP);
        d.frame();
        int[] column = new int[40];
        d.screen.getRGB(column, 0, 1, 30, game.player.y - 53 - 40, 1, 40);
        boolean back = false, front = false;
        for (int i = 0; i < 40; i++) {
            back |= (column[i] & 0xffffff) == 0x00ffff;
            front |= (column[i] & 0xffffff) == 0x0000ff;
        }
        assertTrue(back && !front);
    }

    // Job 5: an attack kills the enemy in front: +10 and an explosion.
    @Test
    public void attackKillsAnEnemy() {
        game.enemies.add(new Enemy(170, 1, 70, 70));
        d.press(GameDriver.FIRE);
        d.frames(4);
        assertEquals(10, game.score);
        assertEquals(0, game.enemies.size());
        assertEquals(1, game.effects.size());
    }

    // Job 5: touching an enemy costs health, and the player blinks for a while.
    @Test
    public void touchingAnEnemyCostsHealth() {
        d.frames(21); // the blinking of the stage start ends
        game.enemies.add(new Enemy(170, 1, 40, 40));
        d.frame();
        assertEquals(1, game.player.health);
        assertEquals(24, game.player.immunity);
        assertFalse(((Enemy) game.enemies.getItem(0)).active);
        assertEquals(0, game.score);
        assertEquals(1, game.effects.size());
    }

    // Job 6: the chicken restores health, the talisman gives 100.
    @Test
    public void pickups() {
        game.player.health = 1;
        game.bonuses.addBonus(40, 170, 2);
        game.bonuses.addBonus(40, 170, 4);
        d.frame();
        assertEquals(2, game.player.health);
        assertEquals(100, game.score);
    }

    // Job 19: death costs a life and respawns at the checkpoint.
    @Test
    public void deathRespawnsWithALifeLess() {
        d.frame();
        game.player.health = 1;
        game.player.onHit();
        assertEquals(7, game.state);
        assertEquals(1, game.lives);
        assertFalse(game.player.active);
        d.frames(21);
        assertEquals(3, game.state);
        assertTrue(game.player.active);
        assertEquals(30, game.player.x);
    }

    // Job 5: a type 2 enemy in view shoots a bullet leftward, which moves 6 a frame and hurts.
    @Test
    public void shooterFires() {
        game.enemies.add(new Enemy(170, 2, 100, 0));
        d.frames(31);
        Bullet shot = (Bullet) game.bullets.getItem(0);
        assertEquals(3, shot.type);
        assertEquals(100 - 6, shot.x);
        d.frames(10);
        assertFalse(shot.active);
        assertEquals(1, game.player.health);
    }

    // Job 6: with all talismans taken the stage-end pickup appears once; taking it clears the stage.
    @Test
    public void stageEndPickupClearsTheStage() {
        for (int i = 0; i < game.bonuses.size(); i++)
            if (((Bonus) game.bonuses.getItem(i)).state == 4)
                ((Bonus) game.bonuses.getItem(i)).remove();
        d.frames(3);
        int ends = 0;
        for (int i = 0; i < game.bonuses.size(); i++)
            if (((Bonus) game.bonuses.getItem(i)).state == 5)
                ends++;
        assertEquals(1, ends);
        game.player.x = 1990;
        d.frame();
        assertEquals(5, game.state);
    }

    // Job 7: stage 1 has falling stars, stage 2 light flashes.
    @Test
    public void starsOnStage1LightOnStage2() {
        // A star falls into view only from some random starts: 60 frames missed it one time in 12.
        assertTrue(d.shows(0xffff80, 200));
        game.level = 2;
        game.state = 1;
        d.toBattle();
        assertTrue(d.shows(0xffffc8, 200));
    }

    // Job 8: the HUD's gauge shows the health.
    @Test
    public void hudGaugeFollowsHealth() {
        d.frame();
        assertEquals(0xff0000, d.pixel(22 + 33, 10));
        game.player.health = 1;
        d.frame();
        assertEquals(0x600000, d.pixel(22 + 33, 10));
    }

    // Job 22: stages 2 and 3 load their own terrain, enemies and pickups.
    @Test
    public void stages2And3() {
        game.level = 2;
        game.state = 1;
        d.toBattle();
        assertEquals(30, game.enemies.size());
        assertEquals(7, game.bonuses.size());
        assertTrue(d.shows(0x304020, 1));
        game.level = 3;
        game.state = 1;
        d.toBattle();
        assertEquals(35, game.enemies.size());
        assertEquals(8, game.bonuses.size());
        assertEquals(186, game.player.y);
    }

    // Job 18: clearing stage 3 shows the end picture, then the main menu.
    @Test
    public void lastStageClearEndsInTheMainMenu() {
        game.level = 3;
        game.setStageClearState();
        d.frames(26);
        assertEquals(8, game.state);
        d.frame();
        assertEquals(0xffffff, d.pixel(64, 70));
        d.frames(26);
        assertEquals(0, game.state);
    }
}
