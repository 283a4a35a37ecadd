/*
 * Acts as the MIDlet entry point. The constructor builds the one GameCanvas, kept in a static
 * field, and starts it on the menu with screenState 13, where the tick task begins the title
 * sequence.
 */
package jalrania;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ww_Main extends MIDlet implements CommandListener {
    Display display = Display.getDisplay(this);

    public static GameCanvas game;
    /**
     * Compared with GameCanvas.currentScreen; the tick task also compares STATE_LOADING (99) with
     * screenState.
     */
    public static int STATE_RUNNING = 0;
    public static int STATE_MENU = 1;
    public static int STATE_LOADING = 99;

    public ww_Main() {
        ww_Main.game = new GameCanvas(this);
        ww_Main.game.screenState = 13;
        ww_Main.game.currentScreen = ww_Main.STATE_MENU;
    }

    public void startApp() {
        this.display.setCurrent(ww_Main.game);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        this.display.setCurrent(null);
        // Stops the canvas timer before notifyDestroyed ends the MIDlet.
        ww_Main.game.stopTimer();
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable s) {
    }
}
