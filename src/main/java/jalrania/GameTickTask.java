package jalrania;

import java.util.TimerTask;

import javax.microedition.lcdui.Image;

/**
 * Timer task: each run either repaints gameplay or advances the splash and title sequence and its
 * slide animation.
 */
class GameTickTask extends TimerTask {
    GameCanvas game;

    GameTickTask(GameCanvas gameCanvas) {
        this.game = gameCanvas;
    }

    public void run() {
        long l = System.currentTimeMillis();
        if (this.game.state == ww_Main.STATE_RUNNING) {
            // A hidden canvas drops play back to menu screen 1.
            if (!this.game.isShown()) {
                this.game.state = ww_Main.STATE_MENU;
                this.game.screen = 1;
            } else {
                this.game.repaint();
            }
        } else {
            GameCanvas.tickCounter++;
            // Every 31 ticks the splash advances 13 → 14 → 12 → 0. A failed image load keeps the
            // previous image.
            if (GameCanvas.tickCounter > 30) {
                if (this.game.screen == 14) {
                    this.game.screen = 12;
                } else if (this.game.screen == 13) {
                    try {
                        this.game.assets.charImage = Image.createImage("/legal.png");
                    } catch (Exception ignored) {
                    }
                    this.game.screen = 14;
                } else if (this.game.screen == 12) {
                    try {
                        this.game.assets.charImage = Image.createImage("/titlechar2.png");
                        this.game.assets.headingImage = Image.createImage("/titleheading.png");
                    } catch (Exception ignored) {
                    }
                    this.game.heading = this.game.assets.headingImage;
                    this.game.menu.playSound(6);
                    this.game.screen = 0;
                    this.game.transitionState = 1;
                    game.offsetY = (byte) (game.offsetY - 120);
                } else if (this.game.screen == 0) {
                    game.nextScreen = 2;
                    game.transitionState = 1;
                    game.offsetY = (byte) (game.offsetY - 5);
                }
                GameCanvas.tickCounter = 0;
            }

            if (game.transitionState != 1) {
                // Slides offsetY in by 16 up to screenHeight/2 - 2 (102 for height 208), then
                // offsetX by 16 to the same limit. The byte casts wrap outside -128..127.
                if (game.offsetY < game.screenHeight / 2 - 2) {
                    game.offsetY = (byte) (game.offsetY + 16);
                }
                if (game.offsetY >= game.screenHeight / 2 - 2) {
                    game.offsetY = (byte) (game.screenHeight / 2 - 2);
                    game.offsetX = (byte) (game.offsetX + 16);
                }
                if (game.offsetX > game.screenHeight / 2 - 2) {
                    game.offsetX = (byte) (game.screenHeight / 2 - 2);
                }
            } else if (game.offsetY < -(game.screenHeight / 2) + 3) {
                // The screen, not the state, is compared with STATE_END here.
                if (game.screen == ww_Main.STATE_END) {
                    game.state = ww_Main.STATE_RUNNING;
                }
                game.transitionState = 0;
            } else {
                game.offsetY = (byte) (game.offsetY - 26);
                game.offsetX = (byte) (game.offsetX - 16);
            }

            if (game.screen == 0 && game.transitionState != 1) {
                // The left test reduces to titleX < 64. With width 176, titleX steps 60 → 66, and
                // the else branch then sets it to 64.
                if (game.titleX < game.screenWidth - (game.screenWidth - 64) && game.titleX < game.screenWidth - 64) {
                    game.titleX = (byte) (game.titleX + 6);
                } else {
                    game.titleX = (byte) (game.screenWidth - (game.screenWidth - 64));
                }
            }

            if (game.titleX > -40 && game.transitionState == 1) {
                game.titleX = (byte) (game.titleX - 16);
            }

            game.repaint();
        }
        // Forces painting to finish inside the tick, so tickMillis includes the paint time.
        game.serviceRepaints();

        game.tickMillis = System.currentTimeMillis() - l;
    }
}
