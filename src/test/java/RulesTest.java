import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the battle rests on, in stage 1 as the MIDlet loads it.
 */
public class RulesTest extends InBattle {
    static Player player;

    @Before
    public void noEnemies() {
        game.enemies.clear();
        player = game.player;
    }

    // A board holds a player coming down onto it; in the air nothing does.
    @Test
    public void landingOnABoard() {
        player.x = 130;
        player.y = 100;
        assertTrue(game.scene.isInAir(player));
        player.y = 115;
        assertFalse(game.scene.isInAir(player));
        assertEquals(120, player.y);
    }

    // In the pit after x 192 the ground's walls block the run, the boards never do.
    @Test
    public void pitWallsBlockTheRun() {
        game.scene.cameraX = 168;
        player.x = 200;
        player.y = 186;
        player.faceRight();
        assertTrue(game.scene.isSideClear(player));
        player.x = 222;
        assertFalse(game.scene.isSideClear(player));
        player.x = 190;
        player.faceLeft();
        assertFalse(game.scene.isSideClear(player));
        player.y = 120;
        assertTrue(game.scene.isSideClear(player));
    }

    // Running off the ground into the pit falls onto its floor, and its wall stops the next run.
    @Test
    public void fallsIntoThePit() {
        game.keyPressed(GameDriver.RIGHT);
        d.frames(40);
        assertEquals(186, player.y);
        assertEquals(198, player.x);
        game.keyPressed(GameDriver.RIGHT);
        d.frames(10);
        assertEquals(222, player.x);
    }

    // A patrol turns once past either end.
    @Test
    public void patrolTurns() {
        Enemy e = new Enemy(100, 1, 100, 104);
        e.x = 100;
        e.update();
        assertEquals(98, e.x);
        assertEquals(2, e.state);
        for (int i = 0; i < 4; i++)
            e.update();
        assertEquals(106, e.x);
        assertEquals(1, e.state);
    }

    // An explosion shows five frames; the run animation loops over four.
    @Test
    public void frameCounts() {
        game.effects.spawn(100, 170);
        Explosion ex = (Explosion) game.effects.getItem(0);
        Graphics g = d.screen.getGraphics();
        for (int i = 0; i < 4; i++)
            ex.draw(g);
        assertTrue(ex.active);
        ex.draw(g);
        assertFalse(ex.active);
        player.frame = 3;
        player.loopFrame(3);
        assertEquals(0, player.frame);
    }

    // One shot hurts only the first enemy it meets; a type 2 survives it with one health left.
    @Test
    public void oneShotOneEnemy() {
        Enemy first = new Enemy(170, 2, 70, 0), second = new Enemy(170, 2, 75, 0);
        game.enemies.add(first);
        game.enemies.add(second);
        Bullet shot = new Bullet();
        shot.type = 1;
        shot.x = 60;
        shot.y = 170;
        game.bullets.addBullet(shot);
        d.frame();
        assertEquals(1, first.health);
        assertEquals(2, second.health);
        assertTrue(first.active);
    }

    // While the player blinks, enemies pass through him.
    @Test
    public void noContactWhileBlinking() {
        player.immunity = 5;
        Enemy e = new Enemy(170, 1, 40, 40);
        e.update();
        assertTrue(e.active);
        assertEquals(3, player.health);
        player.immunity = 0;
        e.update();
        assertFalse(e.active);
        assertEquals(1, player.health);
    }

    // Health never goes above 3.
    @Test
    public void chickenCapsHealthAt3() {
        game.bonuses.addBonus(40, 170, 2);
        d.frame();
        assertEquals(3, player.health);
        assertFalse(((Bonus) game.bonuses.getItem(7)).active);
    }
}
