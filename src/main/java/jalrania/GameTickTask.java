/*
 * Runs one timer tick of the canvas. While the game screen is STATE_RUNNING it only repaints, and
 * it drops back to STATE_MENU when the canvas is hidden. Otherwise it advances the title sequence
 * and the slide animations. Each time the static hintTimer, counted up on every non-running tick,
 * passes 30, screenState steps 13 → 14 → 12 → 0, loading the legal and title images on the way.
 * Every tick ends by flushing repaints and storing the elapsed milliseconds in tickTime.
 */
package jalrania;

import java.util.TimerTask;

import javax.microedition.lcdui.Image;

class GameTickTask extends TimerTask {
    /**
     * Canvas whose fields this task reads and writes on every tick; images are reached through its
     * own game field.
     */
    GameCanvas game;

    GameTickTask(GameCanvas gameCanvas) {
        this.game = gameCanvas;
    }

    public void run() {
        long startMillis = System.currentTimeMillis();
        if (this.game.currentScreen == ww_Main.STATE_RUNNING) {
            // A hidden canvas sends the game to the menu with screenState 1 instead of painting.
            if (!this.game.isShown()) {
                this.game.currentScreen = ww_Main.STATE_MENU;
                this.game.screenState = 1;
            } else {
                this.game.repaint();
            }
        } else {
            GameCanvas.hintTimer++;
            if (GameCanvas.hintTimer > 30) {
                if (this.game.screenState == 14) {
                    this.game.screenState = 12;
                } else if (this.game.screenState == 13) {
                    try {
                        // A failed load is ignored, so titleImage keeps its previous value, but
                        // the state still advances to 14.
                        this.game.game.titleImage = Image.createImage("/legal.png");
                    } catch (Exception ignored) {
                    }
                    this.game.screenState = 14;
                } else if (this.game.screenState == 12) {
                    try {
                        this.game.game.titleImage = Image.createImage("/titlechar2.png");
                        this.game.game.headingImage = Image.createImage("/titleheading.png");
                    } catch (Exception ignored) {
                    }
                    // Set after the loads so it refers to the new heading image; if loading failed
                    // it takes whatever headingImage already held.
                    this.game.background = this.game.game.headingImage;
                    this.game.sound.play(6);
                    this.game.screenState = 0;
                    this.game.busyFlag = 1;
                    // Starts the slide-out path, since busyFlag is now 1; the byte cast matters
                    // here, e.g. 102 - 120 gives -18.
                    game.slideOffset = (byte) (game.slideOffset - 120);
                } else if (this.game.screenState == 0) {
                    game.fadeTimer = 2;
                    game.busyFlag = 1;
                    game.slideOffset = (byte) (game.slideOffset - 5);
                }
                GameCanvas.hintTimer = 0;
            }

            if (game.busyFlag != 1) {
                // Slides slideOffset in by 16 up to screenHeight/2 - 2 (102 for height 208), then
                // followOffset by 16 to the same limit. The byte casts wrap outside -128..127.
                if (game.slideOffset < game.screenHeight / 2 - 2) {
                    game.slideOffset = (byte) (game.slideOffset + 16);
                }
                if (game.slideOffset >= game.screenHeight / 2 - 2) {
                    game.slideOffset = (byte) (game.screenHeight / 2 - 2);
                    game.followOffset = (byte) (game.followOffset + 16);
                }
                if (game.followOffset > game.screenHeight / 2 - 2) {
                    game.followOffset = (byte) (game.screenHeight / 2 - 2);
                }
            } else if (game.slideOffset < -(game.screenHeight / 2) + 3) {
                // The screen, not the state, is compared with STATE_LOADING here.
                if (game.screenState == ww_Main.STATE_LOADING) {
                    game.currentScreen = ww_Main.STATE_RUNNING;
                }
                // With busyFlag cleared, the next tick slides the offsets back in through the
                // first branch.
                game.busyFlag = 0;
            } else {
                // Slides out by 26 and 16 per tick until slideOffset is below -(screenHeight/2)+3,
                // which is -101 for height 208. From -18 it steps to -44, -70, -96 and -122, and
                // the tick after that takes the branch above.
                game.slideOffset = (byte) (game.slideOffset - 26);
                game.followOffset = (byte) (game.followOffset - 16);
            }

            if (game.screenState == 0 && game.busyFlag != 1) {
                // The left test reduces to startOffset < 64. With width 176, startOffset steps 60 → 66, and
                // the else branch then sets it to 64.
                if (game.startOffset < game.screenWidth - (game.screenWidth - 64) && game.startOffset < game.screenWidth - 64) {
                    game.startOffset = (byte) (game.startOffset + 6);
                } else {
                    game.startOffset = (byte) (game.screenWidth - (game.screenWidth - 64));
                }
            }

            // startOffset moves out by 16 per tick while busyFlag is 1, e.g. 64 → 48 → 32 → 16 → 0
            // → -16 → -32 → -48, where it stops because -48 is not above -40.
            if (game.startOffset > -40 && game.busyFlag == 1) {
                game.startOffset = (byte) (game.startOffset - 16);
            }

            game.repaint();
        }
        // Forces painting to finish inside the tick, so tickTime includes the paint time.
        game.serviceRepaints();

        game.tickTime = System.currentTimeMillis() - startMillis;
    }
}
