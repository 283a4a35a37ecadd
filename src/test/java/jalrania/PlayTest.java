/*
 * Plays real stages through Phone.playFrame, which aims at the nearest active enemy and fires,
 * then checks stage clear, saving and Continue, game over and the best score, pausing, weapon
 * cycling and the flash bomb. The canvas and GameData are static and shared, so setUp sets
 * difficulty 1 each time and tests reset what they change. Loops are capped in frames, so a stage
 * that never ends fails the asserts rather than hanging.
 */
package jalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
    GameCanvas canvas;

    @Before
    public void setUp() throws Exception {
        canvas = Phone.start();
        GameCanvas.difficulty = 1;
    }

    @Test
    public void clearingAStageLeadsToTheNextAndContinueStartsIt() {
        Phone.startStage(1);
        assertEquals(0, GameData.level);
        // Up to 5000 frames until play leaves the running screen; clearing the stage lands on
        // screen 11.
        for (int i = 0; i < 5000 && canvas.currentScreen == ww_Main.STATE_RUNNING; i++) {
            Phone.playFrame();
        }
        assertEquals(11, canvas.screenState);
        assertTrue(GameData.shotsFired > 0 && GameData.hits > 0 && GameData.score > 0);

        Phone.settle();
        // Select on the cleared screen moves to screen 5 and stores the next level, 1, both in
        // savedLevel and in record 8.
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(5, canvas.screenState);
        assertEquals(1, GameData.savedLevel);
        canvas.storage.openRecord(8);
        assertEquals(1, canvas.storage.readInt());

        // Resetting the level first means level 1 after Continue can only come from the saved
        // progress.
        GameData.level = 0;
        Phone.startStage(2);
        assertEquals(1, GameData.level);
        int enemies = 0;
        // Sums active flags, 0 or 1 each, from index 1 up to count the enemies placed for the new
        // stage.
        for (int i = 1; i < canvas.game.units.length; i++) {
            enemies += canvas.game.units[i].active;
        }
        assertEquals(6, enemies);
    }

    @Test
    public void dyingShowsGameOverAndLeavingStoresTheBestScore() {
        // Only this test plays at difficulty 2; setUp puts it back to 1 for the others.
        GameCanvas.difficulty = 2;
        Phone.startStage(1);
        // Fights until the first points are scored, then stands idle so the enemies can finish the
        // player off.
        for (int i = 0; i < 3000 && GameData.score == 0; i++) {
            Phone.playFrame();
        }
        for (int i = 0; i < 3000 && canvas.currentScreen == ww_Main.STATE_RUNNING; i++) {
            Phone.tick(1);
        }
        int score = GameData.score;
        assertTrue(score > 0);
        // Screen 2 is the game over screen, reached with the player's health at or below zero.
        assertEquals(2, canvas.screenState);
        assertTrue(Phone.player().health <= 0);

        Phone.settle();
        // Leaving game over returns to the main menu and writes the score to record 2 as the best
        // score.
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(4, canvas.screenState);
        canvas.storage.openRecord(2);
        assertEquals(score, canvas.storage.readInt());

        // a lower score leaves the best one
        GameData.score = score - 1;
        canvas.saveBestScore();
        canvas.storage.openRecord(2);
        assertEquals(score, canvas.storage.readInt());
    }

    @Test
    public void leftSoftKeyPausesAndResumeReturnsToPlay() {
        Phone.startStage(1);
        // Key code -6, the left soft key, switches to the menu state on screen 1; select then
        // resumes play, which takes a few ticks.
        Phone.press(-6);
        assertEquals(ww_Main.STATE_MENU, canvas.currentScreen);
        assertEquals(1, canvas.screenState);
        Phone.settle();
        Phone.press(-5);
        for (int i = 0; i < 40 && canvas.currentScreen != ww_Main.STATE_RUNNING; i++) {
            Phone.tick(1);
        }
        assertEquals(ww_Main.STATE_RUNNING, canvas.currentScreen);
    }

    @Test
    public void poundSwitchesOnlyAmongHeldWeapons() {
        Phone.startStage(1);
        SpriteState p = Phone.player();
        // With only the default weapon held, pound keeps weapon 0; adding the rocket launcher
        // cycles 0, 2, 0, and the machine gun as well gives 0, 1, 2.
        Phone.tap(Canvas.KEY_POUND);
        assertEquals(0, p.weapon);

        p.hasRocketLauncher = 1;
        Phone.tap(Canvas.KEY_POUND);
        assertEquals(2, p.weapon);
        Phone.tap(Canvas.KEY_POUND);
        assertEquals(0, p.weapon);

        p.hasMachineGun = 1;
        Phone.tap(Canvas.KEY_POUND);
        assertEquals(1, p.weapon);
        Phone.tap(Canvas.KEY_POUND);
        assertEquals(2, p.weapon);
    }

    @Test
    public void flashBombHurtsOnlyTheEnemiesInView() {
        Phone.startStage(1);
        SpriteState p = Phone.player();
        SpriteState near = canvas.game.units[1];
        SpriteState far = canvas.game.units[2];
        // All units past index 2 go inactive, so only the two set up here can be hit.
        for (int i = 3; i < canvas.game.units.length; i++) {
            canvas.game.units[i].active = 0;
        }
        near.originX = p.originX;
        // Near sits 60 pixels straight above the player, far in the map's top corner at 17,17;
        // each gets 5 health so damage shows exactly.
        near.originY = p.originY - 60;
        far.originX = 17;
        far.originY = 17;
        near.health = 5;
        far.health = 5;
        int hits = GameData.hits;

        Phone.tap(Canvas.KEY_NUM0);
        assertEquals(5 - GameData.FLASH_DAMAGE, near.health);
        assertEquals(5, far.health);
        // Only the near enemy is hit, so the hit count rises by one and one bomb is used.
        assertEquals(hits + 1, GameData.hits);
        assertEquals(GameData.FLASH_BOMBS - 1, p.ammo);

        // With no bombs left, key 0 does nothing and near keeps its health.
        p.ammo = 0;
        Phone.tap(Canvas.KEY_NUM0);
        assertEquals(5 - GameData.FLASH_DAMAGE, near.health);
    }
}
