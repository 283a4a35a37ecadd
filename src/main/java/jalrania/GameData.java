/*
 * Runs one stage of a top-down shooter on a 20 by 20 tile map. The shop or canvas sets the static
 * key flags. updateFrame turns those flags into player movement, shots, weapon changes and flash
 * bombs, and then steps the shots, enemies, effect timers and the view in a fixed order. The draw
 * methods then paint the map, walls, units, shots and effects at map pixel positions shifted by
 * the view rectangle that updateFrame last computed. startGame must run before updateFrame,
 * because it builds the map and places every unit; resetGame alone leaves the map and positions
 * untouched.
 */
package jalrania;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The play of a stage: a walled map of tiles, the player and the enemies (SpriteState records in
 * units, the player at playerIndex), shots, flash bombs and effects. The canvas sets the key flags,
 * then calls updateFrame and the draw calls once per paint. Positions are map pixels; the view
 * around the player places them on the screen.
 */
class GameData {
    // key flags, set by the canvas; updateFrame clears the Pressed and Released flags it acts on
    static boolean key0Held, key0Pressed, key0Released;
    static boolean key1Held, key1Pressed, key2Held, key2Pressed, key3Held, key3Pressed;
    static boolean key4Held, key4Pressed, key5Held, key5Pressed, key6Held, key6Pressed;
    static boolean key7Held, key7Pressed, key8Held, key8Pressed, key9Held, key9Pressed;
    static boolean starHeld, starPressed, poundHeld, poundPressed, poundReleased;
    static boolean upHeld, upPressed, downHeld, downPressed, leftHeld, leftPressed;
    static boolean rightHeld, rightPressed, fireHeld, firePressed;

    // stage 0..5, 6 after the last
    static int level;
    static int savedLevel;
    static int score;
    static int shotsFired;
    /**
     * Counted once per call to hurt, so one rocket blast that catches three enemies adds three
     * hits for a single shot.
     */
    static int hits;
    static int playerIndex = 0;
    /**
     * Set from outside; updateView, the screen-wide fills and the status line all depend on these
     * values.
     */
    static int screenWidth;
    static int screenHeight;

    /**
     * The map is 20 tiles of 16 pixels, so it spans 320 by 320 map pixels.
     */
    static final int TILE = 16;
    static final int MAP_W = 20;
    static final int MAP_H = 20;
    static final int MAX_ENEMIES = 18;
    /**
     * Two pixels smaller than a tile, so a unit fits in a one-tile corridor; spawns at tile * 16 +
     * 1 keep its 14 pixels inside a single tile.
     */
    static final int UNIT_SIZE = 14;
    static final int PLAYER_STEP = 2;
    static final int FLASH_BOMBS = 3;
    static final int FLASH_DAMAGE = 2;
    static final int BLAST_RADIUS = 24;
    static final int HURT_DELAY = 10;
    static final int EFFECT_LIFE = 20;

    // per weapon: 0 single shots, 1 machine gun, 2 rocket launcher
    static final int[] SHOT_SPEED = { 6, 7, 4 };
    /**
     * Frames between shots. The cooldown is counted down before the fire test, so a delay of 5
     * allows one shot every 5 frames, and the machine gun fires every 2nd frame while held.
     */
    static final int[] SHOT_DELAY = { 5, 2, 16 };
    static final int[] SHOT_DAMAGE = { 1, 1, 3 };
    static final String[] WEAPON_NAMES = { "Gun", "MG", "Rocket" };
    // floor colour per stage
    static final int[] FLOOR_COLORS = { 0x8a7a50, 0x6a6a60, 0x9a8060, 0x506a7a, 0x7a6a6a, 0x5a4a5a };

    // shots[n] = { x, y, dx, dy, weapon, life }
    static final int SX = 0, SY = 1, SDX = 2, SDY = 3, SWEAPON = 4, SLIFE = 5;

    GameCanvas canvas;
    Image titleImage;
    Image headingImage;
    Image cursorImage;
    Image stageBackground;
    Image playerImage;
    Image enemyImage;
    Image wallImage;
    int frameCounter;
    /**
     * Slot playerIndex (0) is the player and slots 1 to 18 are enemies; every loop over units
     * skips the player by index.
     */
    SpriteState[] units = new SpriteState[1 + MAX_ENEMIES];

    /**
     * Row-major, so tile (tx, ty) is map[ty * MAP_W + tx]; any nonzero byte is a wall.
     */
    byte[] map = new byte[MAP_W * MAP_H];
    Bounds view = new Bounds();
    /**
     * Scratch rectangle shared by moveShots (the blast square) and moveEnemies (the player's box);
     * each one sets all four fields before using it.
     */
    Bounds hitBox = new Bounds();
    int[][] shots = new int[16][6];
    // splats[n] = { x, y, life }; texts[n] = { x, y, life, points }
    int[][] splats = new int[16][3];
    int[][] texts = new int[8][4];
    int nextSplat;
    int nextText;
    /**
     * Centre and countdown of the expanding flash bomb ring, in map pixels.
     */
    int bombX, bombY, bombTimer;
    /**
     * While it is above 0, drawScreenFlash whites out the whole screen.
     */
    int flashTimer;

    GameData(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
        for (int i = 0; i < units.length; i++) {
            units[i] = new SpriteState((byte) (i == playerIndex ? 0 : 1));
            units[i].width = UNIT_SIZE;
            units[i].height = UNIT_SIZE;
        }
        // Only the player gets a maximum; resetGame refills health from it.
        units[playerIndex].maxHealth = 100;
        try {
            cursorImage = Image.createImage("/cursor.png");
            stageBackground = Image.createImage("/stagebg.png");
            playerImage = Image.createImage("/player.png");
            enemyImage = Image.createImage("/enemy.png");
            wallImage = Image.createImage("/wall.png");
        } catch (Exception err) {
        }
    }

    void vibrate() {
        // Vibrates the device for 200 milliseconds through the MIDP Display of the canvas's
        // MIDlet.
        Display.getDisplay(canvas.midlet).vibrate(200);
    }

    /** New game or Continue: no score yet, the player at full health with the first weapon only. */
    void resetGame() {
        // Level, map and positions are not touched here; startGame builds those.
        score = 0;
        shotsFired = 0;
        hits = 0;
        SpriteState p = units[playerIndex];
        p.health = p.maxHealth;
        p.weapon = 0;
        p.hasMachineGun = 0;
        p.hasRocketLauncher = 0;
    }

    /**
     * Builds stage level: border walls and pillars, the player at the bottom, the enemies in the
     * upper half; more and tougher enemies in later stages and at higher difficulty.
     */
    void startGame() {
        for (int ty = 0; ty < MAP_H; ty++) {
            for (int tx = 0; tx < MAP_W; tx++) {
                boolean border = tx == 0 || ty == 0 || tx == MAP_W - 1 || ty == MAP_H - 1;
                // Pillars can stand only where both tile coordinates leave 3 mod 4, and the level
                // shifts which of them appear: at level 0, tile (3,3) gives 9 % 3 == 0 and stays
                // floor, while (3,7) gives 10 % 3 == 1 and becomes a pillar.
                boolean pillar = tx % 4 == 3 && ty % 4 == 3 && (tx + ty + level) % 3 != 0;
                map[ty * MAP_W + tx] = (byte) (border || pillar ? 1 : 0);
            }
        }
        SpriteState p = units[playerIndex];
        p.active = 1;
        // Tile column 10 and row 17 plus one pixel puts the player at (161, 273), two rows above
        // the bottom border. Facing up means the first shot goes up.
        p.originX = MAP_W / 2 * TILE + 1;
        p.originY = (MAP_H - 3) * TILE + 1;
        p.moveX = 0;
        p.moveY = -1;
        p.ammo = FLASH_BOMBS;
        p.cooldown = 0;
        p.blink = 0;
        p.delay = 0;

        // For example, level 0 at difficulty 1 gives 4 enemies and level 5 at difficulty 1 gives
        // 14; slots past the count are made inactive but still get positions.
        int count = 4 + level * 2 + (GameCanvas.difficulty - 1) * 2;
        for (int i = 1; i < units.length; i++) {
            SpriteState e = units[i];
            e.active = (byte) (i <= count ? 1 : 0);
            // Level 0 at difficulty 1 gives 2 health, and level 5 at difficulty 1 gives 2 + 2 + 0
            // = 4.
            e.health = (byte) (2 + level / 2 + GameCanvas.difficulty - 1);
            e.score = 10 * (level + 1);
            e.timer = 0;
            e.blink = 0;
            e.counter = 0;
            do {
                // Tile column 1 to 18 and tile row 1 to 9, the upper half inside the border. The
                // loop draws again until none of the unit's corners lands on a pillar.
                e.originX = (1 + Math.abs(canvas.random.nextInt()) % (MAP_W - 2)) * TILE + 1;
                e.originY = (1 + Math.abs(canvas.random.nextInt()) % (MAP_H / 2 - 1)) * TILE + 1;
            } while (blocked(e.originX, e.originY));
        }
        // Clears the effects of the previous stage and centres the view before the first draw.
        resetObjects();
        updateView();
    }

    /** One step of play; nothing moves while the shop is open. */
    void updateFrame(int unused) {
        // Returns before any flag is cleared, so presses made while the shop is open are still
        // pending when play resumes.
        if (GameCanvas.menuOpen) {
            return;
        }
        SpriteState p = units[playerIndex];
        int dx = 0;
        int dy = 0;
        // The two axes are read separately, so diagonal moves work; up wins over down and left
        // wins over right.
        if (upHeld || key2Held) {
            dy = -1;
        } else if (downHeld || key8Held) {
            dy = 1;
        }
        if (leftHeld || key4Held) {
            dx = -1;
        } else if (rightHeld || key6Held) {
            dx = 1;
        }
        // Facing changes only while a direction is held, and it changes even when walls block the
        // step, so shots keep going the last way pressed.
        if (dx != 0 || dy != 0) {
            p.moveX = (byte) dx;
            p.moveY = (byte) dy;
            move(p, dx * PLAYER_STEP, dy * PLAYER_STEP);
        }

        if (p.cooldown > 0) {
            p.cooldown--;
        }
        if (p.delay > 0) {
            p.delay--;
        }
        // The gun and the rocket need a fresh press; the machine gun also fires while held. A
        // press made during the cooldown stays set and fires as soon as the cooldown reaches 0.
        boolean fire = firePressed || key5Pressed || (p.weapon == 1 && (fireHeld || key5Held));
        if (fire && p.cooldown == 0) {
            firePressed = false;
            key5Pressed = false;
            shoot(p);
        }
        // Steps to the next weapon and skips any the player doesn't own. Weapon 0 always passes,
        // so the loop ends; owning only the rocket, weapon 0 goes to 1, which is skipped, and then
        // to 2.
        if (poundReleased) {
            poundReleased = false;
            do {
                p.weapon = (byte) ((p.weapon + 1) % 3);
            } while ((p.weapon == 1 && p.hasMachineGun == 0) || (p.weapon == 2 && p.hasRocketLauncher == 0));
        }
        if (key0Released) {
            key0Released = false;
            // Uses the view as the area, so every active enemy overlapping the screen takes
            // FLASH_DAMAGE.
            if (p.ammo > 0) {
                p.ammo--;
                bombX = p.originX + UNIT_SIZE / 2;
                bombY = p.originY + UNIT_SIZE / 2;
                bombTimer = 8;
                flashTimer = 4;
                hurtAll(view, FLASH_DAMAGE);
            }
        }

        // Shots are resolved before enemies move, so an enemy killed this frame neither hurts the
        // player nor counts in left, and the stage can end on the same frame as the last kill.
        moveShots();
        int left = moveEnemies(p);
        tickEffects();
        updateView();

        // Death is checked first, so if the player dies on the frame the last enemy falls, screen
        // 2 is shown rather than 11.
        if (p.health <= 0) {
            canvas.setScreen(2);
        } else if (left == 0) {
            canvas.setScreen(11);
        }
    }

    private void shoot(SpriteState p) {
        for (int i = 0; i < shots.length; i++) {
            int[] s = shots[i];
            if (s[SLIFE] <= 0) {
                // The shot starts half a unit ahead of the player's centre in the facing direction
                // (7 * moveX, 7 * moveY); facing up from (161, 273) it starts at (168, 273).
                s[SX] = p.originX + UNIT_SIZE / 2 + p.moveX * UNIT_SIZE / 2;
                s[SY] = p.originY + UNIT_SIZE / 2 + p.moveY * UNIT_SIZE / 2;
                s[SDX] = p.moveX * SHOT_SPEED[p.weapon];
                s[SDY] = p.moveY * SHOT_SPEED[p.weapon];
                s[SWEAPON] = p.weapon;
                s[SLIFE] = 40;
                p.cooldown = (byte) SHOT_DELAY[p.weapon];
                // Keeps the muzzle flash in drawSpritePass3 visible for this frame and the next.
                p.delay = 2;
                shotsFired++;
                canvas.sound.play(p.weapon == 2 ? 2 : 9);
                return;
            }
        }
    }

    private void moveShots() {
        for (int i = 0; i < shots.length; i++) {
            int[] s = shots[i];
            if (s[SLIFE] <= 0) {
                continue;
            }
            // Only the new position is tested. Steps of at most 7 pixels are shorter than a unit
            // or a tile, so a shot cannot skip over either one.
            s[SX] += s[SDX];
            s[SY] += s[SDY];
            s[SLIFE]--;
            SpriteState target = null;
            // Takes the first active enemy in index order whose box contains the shot point.
            for (int j = 0; j < units.length && target == null; j++) {
                SpriteState e = units[j];
                if (j != playerIndex && e.active == 1 && s[SX] >= e.originX && s[SX] < e.originX + e.width
                        && s[SY] >= e.originY && s[SY] < e.originY + e.height) {
                    target = e;
                }
            }
            // Outside the map, wall() reports true, so a shot that leaves the map ends here like a
            // shot that hits a wall.
            if (target == null && !wall(s[SX], s[SY])) {
                continue;
            }
            if (s[SWEAPON] == 2) {
                // the rocket blasts every enemy near the impact and flashes the screen
                hitBox.x = s[SX] - BLAST_RADIUS;
                hitBox.y = s[SY] - BLAST_RADIUS;
                hitBox.width = BLAST_RADIUS * 2;
                hitBox.height = BLAST_RADIUS * 2;
                hurtAll(hitBox, SHOT_DAMAGE[2]);
                flashTimer = 2;
            } else if (target != null) {
                hurt(target, SHOT_DAMAGE[s[SWEAPON]]);
            }
            s[SLIFE] = 0;
        }
    }

    /** Enemies come at the player and hurt him on contact; returns how many are left. */
    private int moveEnemies(SpriteState p) {
        int left = 0;
        // The player's box is set once here and used for contact damage throughout the loop.
        hitBox.x = p.originX;
        hitBox.y = p.originY;
        hitBox.width = p.width;
        hitBox.height = p.height;
        for (int i = 0; i < units.length; i++) {
            SpriteState e = units[i];
            if (i == playerIndex || e.active != 1) {
                continue;
            }
            left++;
            if (e.timer > 0) {
                e.timer--;
            }
            // Throttles speed by difficulty: at difficulty 1 an enemy steps on remainders 0 and 1
            // of 4, so on half the frames, and at difficulty 3 on every frame. Adding i staggers
            // the enemies.
            if ((frameCounter + i) % 4 <= GameCanvas.difficulty) {
                int dx = sign(p.originX - e.originX);
                int dy = sign(p.originY - e.originY);
                if (e.counter > 0) {
                    // going round a pillar: sideways while counter lasts
                    e.counter--;
                    // Only axes with a stored detour direction are overridden; the other axis
                    // still heads toward the player.
                    dx = e.moveX != 0 ? e.moveX : dx;
                    dy = e.moveY != 0 ? e.moveY : dy;
                }
                int x = e.originX;
                int y = e.originY;
                move(e, dx, dy);
                // Counts as stuck only when neither axis moved. Even indices sidestep by -1 and
                // odd ones by +1, across the wanted vertical direction if there is one, otherwise
                // across the horizontal, for 16 steps.
                if (e.counter == 0 && (dx != 0 || dy != 0) && e.originX == x && e.originY == y) {
                    // stuck: go round sideways to the way it wants
                    int side = (i % 2) * 2 - 1;
                    e.moveX = (byte) (dy != 0 ? side : 0);
                    e.moveY = (byte) (dy != 0 ? 0 : side);
                    e.counter = TILE;
                }
            }
            // The per-enemy timer allows each enemy to hurt the player once every 10 frames, and
            // several enemies hurt independently; at level 0, difficulty 1, each contact costs 4 +
            // 0 + 2 = 6 health.
            if (e.timer == 0 && overlaps(e, hitBox)) {
                e.timer = HURT_DELAY;
                p.health = (byte) (p.health - (4 + level + GameCanvas.difficulty * 2));
                p.blink = 4;
                canvas.sound.play(3);
                if (GameCanvas.vibrationOn == 1) {
                    vibrate();
                }
            }
        }
        return left;
    }

    /** Hurts every enemy that stands in the area. */
    private void hurtAll(Bounds area, int damage) {
        for (int i = 0; i < units.length; i++) {
            // Enemies killed earlier in this loop have active 0 and are not hurt again.
            if (i != playerIndex && units[i].active == 1 && overlaps(units[i], area)) {
                hurt(units[i], damage);
            }
        }
    }

    private void hurt(SpriteState e, int damage) {
        // Each call places a splat at the enemy's centre. Only a drop to 0 or below removes the
        // enemy and adds its score and a flying text.
        e.health = (byte) (e.health - damage);
        e.blink = 3;
        hits++;
        int[] splat = splats[nextSplat];
        nextSplat = (nextSplat + 1) % splats.length;
        splat[0] = e.originX + UNIT_SIZE / 2;
        splat[1] = e.originY + UNIT_SIZE / 2;
        splat[2] = EFFECT_LIFE;
        if (e.health <= 0) {
            e.active = 0;
            score += e.score;
            int[] text = texts[nextText];
            nextText = (nextText + 1) % texts.length;
            text[0] = splat[0];
            text[1] = splat[1];
            text[2] = EFFECT_LIFE;
            text[3] = e.score;
            canvas.sound.play(4);
        }
    }

    private void tickEffects() {
        // Counts every effect timer, blink and flash toward 0, one frame per call.
        for (int i = 0; i < splats.length; i++) {
            if (splats[i][2] > 0) {
                splats[i][2]--;
            }
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i][2] > 0) {
                texts[i][2]--;
            }
        }
        for (int i = 0; i < units.length; i++) {
            if (units[i].blink > 0) {
                units[i].blink--;
            }
        }
        if (bombTimer > 0) {
            bombTimer--;
        }
        if (flashTimer > 0) {
            flashTimer--;
        }
    }

    /** Moves a unit by dx, dy, each axis as far as the walls let it. */
    private void move(SpriteState u, int dx, int dy) {
        // The x step is tried first and the y step is tried from the new x, so a diagonal move
        // against a wall still slides along it.
        if (dx != 0 && !blocked(u.originX + dx, u.originY)) {
            u.originX += dx;
        }
        if (dy != 0 && !blocked(u.originX, u.originY + dy)) {
            u.originY += dy;
        }
    }

    private boolean blocked(int x, int y) {
        // Checking only the four corners suffices because a unit is smaller than a tile, so no
        // wall tile can lie between two corners.
        return wall(x, y) || wall(x + UNIT_SIZE - 1, y) || wall(x, y + UNIT_SIZE - 1)
                || wall(x + UNIT_SIZE - 1, y + UNIT_SIZE - 1);
    }

    private boolean wall(int x, int y) {
        // Integer division rounds toward zero, so -5 / 16 gives tile 0; the explicit x < 0 and y <
        // 0 tests make the ground off the left and top edges count as wall.
        int tx = x / TILE;
        int ty = y / TILE;
        return x < 0 || y < 0 || tx >= MAP_W || ty >= MAP_H || map[ty * MAP_W + tx] != 0;
    }

    private static boolean overlaps(SpriteState u, Bounds b) {
        // Uses half-open ranges, so boxes that only touch at an edge don't overlap.
        return u.originX < b.x + b.width && b.x < u.originX + u.width
                && u.originY < b.y + b.height && b.y < u.originY + u.height;
    }

    private static int sign(int v) {
        return v > 0 ? 1 : (v < 0 ? -1 : 0);
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    /** The view is the screen's rectangle of the map, centred on the player as far as the map lets it. */
    private void updateView() {
        SpriteState p = units[playerIndex];
        view.width = screenWidth;
        view.height = screenHeight;
        // Centres the player and clamps to the map; with a 176-pixel width the limit is 320 - 176
        // = 144, and the player at x 161 gives 161 + 7 - 88 = 80. Screens wider than the map pin
        // the view at 0.
        view.x = clamp(p.originX + UNIT_SIZE / 2 - screenWidth / 2, 0, Math.max(0, MAP_W * TILE - screenWidth));
        view.y = clamp(p.originY + UNIT_SIZE / 2 - screenHeight / 2, 0, Math.max(0, MAP_H * TILE - screenHeight));
    }

    void drawMap(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(FLOOR_COLORS[level]);
        // The floor fills only the map's own area, so the black clear shows around it.
        g.fillRect(-view.x, -view.y, MAP_W * TILE, MAP_H * TILE);
        drawWalls(g, false);
    }

    /** The walls in view: their pictures, or their tops. */
    private void drawWalls(Graphics g, boolean tops) {
        // Covers every tile that the view touches, including a partly visible last row and column,
        // stopping at the map edge.
        for (int ty = view.y / TILE; ty <= (view.y + view.height) / TILE && ty < MAP_H; ty++) {
            for (int tx = view.x / TILE; tx <= (view.x + view.width) / TILE && tx < MAP_W; tx++) {
                if (map[ty * MAP_W + tx] == 0) {
                    continue;
                }
                if (tops) {
                    // A 4-pixel strip just above the tile, drawn in the caller's colour after the
                    // units so it covers units standing behind a wall.
                    g.fillRect(tx * TILE - view.x, ty * TILE - view.y - 4, TILE, 4);
                } else {
                    g.drawImage(wallImage, tx * TILE - view.x, ty * TILE - view.y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    void drawFlashBombs(Graphics g) {
        if (bombTimer > 0) {
            // tickEffects runs in the frame that sets the timer, so the first ring drawn has timer
            // 7 and radius 12, and the last has timer 1 and radius 84.
            int r = (8 - bombTimer) * 12;
            g.setColor(0xffffa0);
            g.drawArc(bombX - view.x - r, bombY - view.y - r, r * 2, r * 2, 0, 360);
        }
    }

    /** Group 0 draws the units, group 1 the shots. */
    void drawSprites(Graphics g, int group) {
        if (group == 0) {
            for (int i = 0; i < units.length; i++) {
                SpriteState u = units[i];
                if (u.active != 1) {
                    continue;
                }
                int x = u.originX - view.x;
                int y = u.originY - view.y;
                // A hurt unit alternates each frame between a white box and its picture while
                // blink lasts.
                if (u.blink > 0 && frameCounter % 2 == 0) {
                    g.setColor(0xffffff);
                    g.fillRect(x, y, u.width, u.height);
                } else {
                    g.drawImage(i == playerIndex ? playerImage : enemyImage, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            for (int i = 0; i < shots.length; i++) {
                int[] s = shots[i];
                if (s[SLIFE] > 0) {
                    int size = s[SWEAPON] == 2 ? 5 : 3;
                    g.setColor(s[SWEAPON] == 2 ? 0xff8000 : 0xffff40);
                    g.fillRect(s[SX] - view.x - size / 2, s[SY] - view.y - size / 2, size, size);
                }
            }
        }
    }

    /** Shadows at the units' feet. */
    void drawSpritePass2(Graphics g) {
        g.setColor(0x202020);
        for (int i = 0; i < units.length; i++) {
            SpriteState u = units[i];
            if (u.active == 1) {
                // A 4-pixel-high ellipse along the bottom edge of the unit's box, one pixel in
                // from each side.
                g.fillArc(u.originX - view.x + 1, u.originY - view.y + u.height - 2, u.width - 2, 4, 0, 360);
            }
        }
    }

    /** The muzzle flash of the player's last shot. */
    void drawSpritePass3(Graphics g) {
        SpriteState p = units[playerIndex];
        if (p.delay > 0) {
            g.setColor(0xffff80);
            // Centred 10 pixels from the player's centre along the facing direction.
            g.fillArc(p.originX - view.x + UNIT_SIZE / 2 + p.moveX * 10 - 3,
                    p.originY - view.y + UNIT_SIZE / 2 + p.moveY * 10 - 3, 6, 6, 0, 360);
        }
    }

    /** Layer 0: the tops of the walls over what stands behind them; layer 1: the status line. */
    void drawLayer(Graphics g, int layer) {
        if (layer == 0) {
            g.setColor(0xb0b0b0);
            drawWalls(g, true);
        } else {
            SpriteState p = units[playerIndex];
            // The bar is the font height plus 2 pixels, and the text is anchored on its bottom
            // line.
            int h = g.getFont().getHeight() + 2;
            g.setColor(0);
            g.fillRect(0, screenHeight - h, screenWidth, h);
            g.setColor(0xffffff);
            g.drawString("HP " + p.health + " " + WEAPON_NAMES[p.weapon] + " B" + p.ammo + " " + score,
                    2, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    void drawFlyingText(Graphics g) {
        g.setColor(0xffff00);
        for (int i = 0; i < texts.length; i++) {
            int[] t = texts[i];
            if (t[2] > 0) {
                // The text climbs one pixel each frame, EFFECT_LIFE - life pixels above the kill
                // point, and disappears after 20 pixels.
                g.drawString("+" + t[3], t[0] - view.x, t[1] - view.y - (EFFECT_LIFE - t[2]),
                        Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    void drawBloodSplats(Graphics g) {
        g.setColor(0xa00000);
        for (int i = 0; i < splats.length; i++) {
            int[] s = splats[i];
            if (s[2] > 0) {
                g.fillArc(s[0] - view.x - 4, s[1] - view.y - 3, 8, 6, 0, 360);
            }
        }
    }

    void drawScreenFlash(Graphics g) {
        // A flash bomb's 4 leaves 3 drawn frames after the same-frame tick, and a rocket's 2
        // leaves 1.
        if (flashTimer > 0) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
    }

    /** Puts the canvas's title slide back to its start. */
    void resetTitleState() {
        canvas.startOffset = -60;
        canvas.followOffset = 0;
    }

    /** Clears shots, flash bombs, splats, flying texts and the flash. */
    void resetObjects() {
        for (int i = 0; i < shots.length; i++) {
            // Only the life fields are cleared; a free slot's other fields are rewritten before it
            // is used again.
            shots[i][SLIFE] = 0;
        }
        for (int i = 0; i < splats.length; i++) {
            splats[i][2] = 0;
        }
        for (int i = 0; i < texts.length; i++) {
            texts[i][2] = 0;
        }
        bombTimer = 0;
        flashTimer = 0;
    }

    /** Clears the units. */
    void resetSprites() {
        for (int i = 0; i < units.length; i++) {
            // Only deactivates units; startGame activates and places them again.
            units[i].active = 0;
        }
    }
}
