/*
 * Holds the mutable state of one sprite as package-visible fields, mostly bytes, which other game
 * code reads and writes directly.
 */
package jalrania;

class SpriteState {
    protected byte kind;
    protected byte baseKind;
    protected int frame;
    protected int posX;
    protected int step;
    protected byte flags;
    protected byte timer;
    protected byte phase;
    protected byte counter;
    protected byte health;
    protected byte maxHealth;
    protected byte hitCount;
    protected byte moveX;
    protected byte moveY;
    protected byte animDelay;
    protected byte animFrame;
    protected byte width;
    protected byte height;
    protected byte targetX;
    protected byte targetY;
    protected byte weapon;
    protected byte hasRocketLauncher;
    protected byte hasMachineGun;
    protected byte ammo;
    protected byte cooldown;
    protected byte rank;
    protected byte active;
    protected byte spawned = 0;
    protected byte delay;
    protected byte angle;
    protected int originX;
    protected int originY;
    protected int pathX;
    protected int pathY;
    protected int distance;
    protected int score;
    protected byte layer;
    protected byte team;
    protected byte visible;
    protected byte lane;
    protected byte blink;
    protected int lifetime;

    /**
     * kind and baseKind both take the given value. The sprite starts inactive and invisible, with
     * frame and phase at 0 and step at 1. Fields not set here keep their default of 0.
     */
    SpriteState(byte kind) {
        this.active = 0;
        this.visible = 0;
        this.kind = kind;
        this.baseKind = kind;
        this.frame = 0;
        this.step = 1;
        this.phase = 0;
    }
}
