/*
 * Buys from the in-game shop during a new stage; each purchase goes out as a text message through
 * the Connection class, which throws unless setPaid(true) was called. The paid flag is static, so
 * tearDown clears it and later tests send unpaid again. Shop, confirm box and game state are read
 * back after every key press.
 */
package jalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class ShopTest {
    GameCanvas canvas;
    SpriteState player;

    @Before
    public void setUp() throws Exception {
        canvas = Phone.start();
        GameCanvas.difficulty = 1;
        Phone.startStage(1);
        player = Phone.player();
    }

    @After
    public void tearDown() {
        Connection.setPaid(false);
    }

    /** Right soft key opens the shop; down to the item, select, select again to pay. */
    void buy(int item) {
        // Right soft key (-7) opens the shop; down (-2) at most five times to the item, then
        // select once to pick it and once more to pay.
        Phone.press(-7);
        for (int i = 0; i < 5 && canvas.menuIndex != item; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        Phone.press(-5);
    }

    @Test
    public void unpaidGrantsNothingAndExitPutsTheTimeBack() {
        player.health = 10;
        // Unpaid, the shop stays open, the confirm box closes and health stays at 10.
        buy(1);
        assertTrue(GameCanvas.menuOpen);
        assertFalse(GameCanvas.confirmOpen);
        assertEquals(10, player.health);

        Phone.press(-5);
        assertTrue(GameCanvas.confirmOpen);
        Phone.press(-7);
        assertFalse(GameCanvas.confirmOpen);

        // While the shop is open, ticks do not move enemy 1, and Exit (item 4) restores
        // elapsedTicks to the value saved as the shop opened.
        int elapsed = canvas.savedElapsed;
        int x = canvas.game.units[1].originX;
        int y = canvas.game.units[1].originY;
        Phone.tick(10);
        assertEquals(x, canvas.game.units[1].originX);
        assertEquals(y, canvas.game.units[1].originY);
        for (int i = 0; i < 5 && canvas.menuIndex != 4; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        assertFalse(GameCanvas.menuOpen);
        assertEquals(elapsed, canvas.elapsedTicks);
    }

    @Test
    public void paidItemsGrantWhatTheShopSays() {
        Connection.setPaid(true);
        player.health = 10;
        buy(1);
        // A paid buy closes the shop: item 1 refills health to maxHealth, and items 2 and 3 give
        // the rocket launcher and machine gun and switch to weapons 2 and 1.
        assertFalse(GameCanvas.menuOpen);
        assertEquals(player.maxHealth, player.health);

        buy(2);
        assertEquals(1, player.hasRocketLauncher);
        assertEquals(2, player.weapon);

        buy(3);
        assertEquals(1, player.hasMachineGun);
        assertEquals(1, player.weapon);

        // Item 0 ends the stage, with screen 11, the screen a cleared stage shows.
        buy(0);
        assertEquals(11, canvas.screenState);
    }
}
