package jalrania;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the phone with the game once, in the tests' own class loader, and drives the canvas as
 * its timer and the player's keys would.
 */
class Phone {
    static GameCanvas canvas;

    static GameCanvas start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "jalrania.ww_Main"});
            for (int i = 0; i < 200 && (ww_Main.game == null || ww_Main.game.timer == null); i++) {
                Thread.sleep(50);
            }
            canvas = ww_Main.game;
            canvas.stopTimer();
            Thread.sleep(200);
            // an idle timer, so that paint schedules no tick of its own
            canvas.timer = new Timer(true);
            for (int i = 0; i < 200 && canvas.screenState != 0; i++) {
                tick(1);
            }
        }
        return canvas;
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            new GameTickTask(canvas).run();
        }
    }

    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** Presses and lets go of a key, then plays one frame. */
    static void tap(int keyCode) {
        press(keyCode);
        tick(1);
    }

    /** Holds a key for one frame of play. */
    static void hold(int keyCode) {
        canvas.keyPressed(keyCode);
        tick(1);
        canvas.keyReleased(keyCode);
    }

    /** Ticks until the screen has slid in and takes keys. */
    static void settle() {
        for (int i = 0; i < 80 && (canvas.busyFlag != 0 || canvas.slideOffset < canvas.screenHeight / 2 - 2); i++) {
            tick(1);
        }
    }

    static void show(int screen) {
        canvas.setScreen(screen);
        settle();
    }

    /** Picks a menu item with the down and select keys. */
    static void choose(int item) {
        for (int i = 0; i < 6 && canvas.selectedItem != item; i++) {
            press(-2);
        }
        press(-5);
        settle();
    }

    /** From the main menu, New game (1) or Continue (2) into the stage's play. */
    static void startStage(int item) {
        show(4);
        choose(item);
        press(Canvas.KEY_NUM5);
        for (int i = 0; i < 100 && canvas.currentScreen != ww_Main.STATE_RUNNING; i++) {
            tick(1);
        }
        tick(20);
    }

    static SpriteState player() {
        return canvas.game.units[GameData.playerIndex];
    }

    /** Plays one frame: lines up with the nearest enemy, turns to it and fires. */
    static void playFrame() {
        SpriteState p = player();
        SpriteState near = null;
        for (int i = 1; i < canvas.game.units.length; i++) {
            SpriteState e = canvas.game.units[i];
            if (e.active == 1 && (near == null || distance(p, e) < distance(p, near))) {
                near = e;
            }
        }
        int dx = near.originX - p.originX;
        int dy = near.originY - p.originY;
        int key = 0;
        if (Math.abs(dx) <= 4 && dy != 0) {
            key = dy < 0 ? -1 : -2;
        } else if (Math.abs(dy) <= 4 && dx != 0) {
            key = dx < 0 ? -3 : -4;
        } else if (Math.abs(dx) > 4) {
            hold(dx < 0 ? -3 : -4);
            return;
        }
        boolean facing = key == 0 || p.moveX == (key == -3 ? -1 : key == -4 ? 1 : 0)
                && p.moveY == (key == -1 ? -1 : key == -2 ? 1 : 0);
        if (facing) {
            press(Canvas.KEY_NUM5);
            tick(1);
        } else {
            hold(key);
        }
    }

    private static int distance(SpriteState a, SpriteState b) {
        return Math.abs(a.originX - b.originX) + Math.abs(a.originY - b.originY);
    }
}
