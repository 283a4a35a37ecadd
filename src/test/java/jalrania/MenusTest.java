/*
 * Drives the game's canvas through its title and menu screens with the Phone helper, then checks
 * the screen state each step reaches, that text lines load, and that settings persist. Phone.start
 * boots the game once, so every test shares one canvas and its static fields. Each test therefore
 * first puts the canvas on the screen it needs instead of relying on test order.
 */
package jalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenusTest {
    GameCanvas canvas;

    @Before
    public void setUp() throws Exception {
        canvas = Phone.start();
    }

    @Test
    public void splashScreensRunIntoTheTitle() {
        // as the MIDlet starts it
        canvas.currentScreen = ww_Main.STATE_MENU;
        // Screen 13 with hintTimer cleared is the first splash, as at launch; 31 ticks each move
        // it on one step, 13 to 14 to 12 to 0.
        canvas.screenState = 13;
        GameCanvas.hintTimer = 0;
        Phone.tick(31);
        assertEquals(14, canvas.screenState);
        Phone.tick(31);
        assertEquals(12, canvas.screenState);
        Phone.tick(31);
        assertEquals(0, canvas.screenState);
        // Reaching the title puts the game's heading image up as the background.
        assertSame(canvas.game.headingImage, canvas.background);
    }

    @Test
    public void aKeyOnTheTitleOpensTheMainMenu() {
        // Screen 0 is the title, where the select key leads to screen 4, the main menu that
        // Phone.startStage also opens.
        Phone.show(0);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(4, canvas.screenState);
    }

    @Test
    public void everyMenuScreenDrawsLoadedLines() {
        // Indices 0 through 100, so 101 lines must each be non-null and non-empty.
        for (int i = 0; i <= 100; i++) {
            assertTrue("line " + i, canvas.texts[i] != null && canvas.texts[i].length() > 0);
        }
        // a line that is not loaded throws as it is drawn
        Graphics g = Image.createImage(176, 220).getGraphics();
        Phone.show(0);
        Phone.press(Canvas.KEY_NUM5);
        Phone.settle();
        canvas.paint(g);
        // Main menu items 3, 4 and 5 pair by index with screens 8, 15 and 9; show(4) goes back to
        // the main menu so the next choose starts there.
        int[] items = {3, 4, 5};
        int[] screens = {8, 15, 9};
        for (int i = 0; i < items.length; i++) {
            Phone.choose(items[i]);
            assertEquals(screens[i], canvas.screenState);
            canvas.paint(g);
            Phone.show(4);
        }
    }

    @Test
    public void aTextLineOfMoreThan80BytesLoadsWhole() {
        String[] lines = canvas.loadTexts("/long-line.txt", 121);
        assertEquals("Grüße aus München, Köln und Österreich: schöne Grüße an alle Spieler und Spielerinnen!", lines[0]);
        assertEquals("Next line", lines[1]);
    }

    @Test
    public void settingsAreReadBackByANewCanvas() {
        Phone.show(4);
        Phone.choose(4);
        assertEquals(15, canvas.screenState);
        // The expected values are taken before the toggles: difficulty cycles 1 to 2 to 3 to 1
        // (for example 3 % 3 + 1 = 1), and sound and vibration flip between 0 and 1.
        int difficulty = GameCanvas.difficulty % 3 + 1;
        int sound = 1 - GameCanvas.soundOn;
        int vibration = 1 - GameCanvas.vibrationOn;
        Phone.choose(1);
        Phone.choose(2);
        Phone.choose(3);
        Phone.choose(4);
        assertEquals(4, canvas.screenState);

        // Overwriting the statics with values no toggle produces means the asserts below pass only
        // if the constructor reads the settings back from storage.
        GameCanvas.difficulty = 0;
        GameCanvas.soundOn = 7;
        GameCanvas.vibrationOn = 7;
        new GameCanvas(canvas.midlet);
        assertEquals(difficulty, GameCanvas.difficulty);
        assertEquals(sound, GameCanvas.soundOn);
        assertEquals(vibration, GameCanvas.vibrationOn);
    }
}
