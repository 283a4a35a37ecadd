/*
 * Plays short tone sounds, one per row of tones, through the Nokia Sound API. Each Sound is
 * created on its first use and cached in sounds. play does nothing while GameCanvas.soundOn is 0
 * and skips an index whose sound is still playing. Through busy and lastPlayMillis it lets at most
 * one sound start per 100 ms window, unless stopAll clears busy in between.
 */
package jalrania;

import com.nokia.mid.sound.Sound;

class SoundPlayer {
    private GameCanvas game;
    /**
     * Cache with one slot per row of tones, indexed the same way; stopAll loops over these 11
     * slots.
     */
    Sound[] sounds = { null, null, null, null, null, null, null, null, null, null, null };
    int current = 0;
    /**
     * Set to 1 when a sound starts; play refuses new sounds until the 100 ms check or stopAll
     * resets it to 0.
     */
    int busy = 0;
    long lastPlayMillis;
    
    /**
     * Tone data per sound id, passed to Sound as type 1 (FORMAT_TONE); the index given to
     * play selects the row.
     */
    byte[][] tones = { { 2,74,58,(byte)128,64,3,(byte)147,41,113,26,18,(byte)161
                ,(byte)154,17,(byte)161,42,25,(byte)161,26
                ,18,(byte)161,(byte)154,17,(byte)161,42
                ,25,(byte)161,26,18,(byte)161,(byte)154,17
                ,(byte)161,42,25,(byte)161,26,18,(byte)161
                ,(byte)154,17,(byte)161,42,25,(byte)161,26,0,0 },
    
    { 2,74,58,(byte)128,64,1,51,119,(byte)212,96,6,64,96,
            5,(byte)129,36,84,0,0 },
    
    { 2,74,58,(byte)128,64,0,(byte)243,87,(byte)210,(byte)226,52,37,66,(byte)180,0 },
    
    { 2,74,58,(byte)128,64,2,(byte)183,(byte)230,(byte)148,70,(byte)132,(byte)232,(byte)182,(byte)153,(byte)161,26,21,(byte)161,26,25,(byte)161,26,25,(byte)129,(byte)136,19,(byte)129,24,40,(byte)228,10,(byte)192,(byte)140,0,0 },
    
    { 2,74,58,(byte)128,64,2,(byte)183,(byte)228,(byte)208,70,(byte)132,(byte)232,(byte)150,(byte)153,(byte)161,26,21,(byte)161,26,25,(byte)161,26,25,(byte)129,(byte)136,19,(byte)129,24,32,(byte)228,10,(byte)192,(byte)140,0,0 },
    
    { 2,74,58,(byte)128,64,2,119,(byte)230,24,(byte)179,(byte)144,81,24,44,(byte)228,20,70,11,57,5,17,(byte)130,(byte)206,65,68,96,0 },

    { 2,74,58,(byte)129,64,1,(byte)210,(byte)237,85,(byte)242,(byte)160,44,(byte)194,(byte)168,38,(byte)130,(byte)160,44,(byte)194,(byte)168,38,(byte)136,(byte)242,(byte)160,16,4,(byte)201,53,87,(byte)204,32,(byte)178,10,(byte)162,60,(byte)177,6,33,51,109,85,(byte)243,8,44,(byte)130,(byte)168,(byte)149,44,0,(byte)128,52,(byte)218,(byte)140,0,(byte)200,12,0,(byte)176,0,0,0,0 },
    
    { 2,74,58,(byte)128,64,2,(byte)215,(byte)230,(byte)146,(byte)226,52,35,66,52,39,66,(byte)180,45,67,20,51,67,20,51,73,51,20,45,66,(byte)180,39,66,52,35,66,52,0 },
    
    { 2,74,58,(byte)128,64,3,87,(byte)231,(byte)146,(byte)194,44,34,(byte)194,44,34,(byte)194,76,36,(byte)194,
                76,36,(byte)194,108,38,(byte)194,108,38,(byte)194,(byte)140,40,(byte)194,(byte)140,42,(byte)194,(byte)172,44,(byte)194,(byte)204,46,(byte)195,12,50,(byte)192,0 },
    
    { 2,74,58,(byte)128,64,1,23,(byte)230,(byte)148,(byte)226,52,37,67,52,35,64,0 },
    
    { 2,74,58,(byte)128,70,1,51,109,85,(byte)243,8,44,(byte)130,(byte)168,(byte)149,44,0,0 } };

    public SoundPlayer(GameCanvas g) {
        this.game = g;
    }

    /**
     * i must be 0 to 10; an index outside that range throws inside the try, and the catch swallows
     * it, so nothing plays.
     */
    public void play(int i) {
        if (GameCanvas.soundOn == 0) {
            return;
        }
        try {
            boolean free = false;
            if (sounds[i] == null) {
                free = true;
            } else if (sounds[i].getState() != Sound.SOUND_PLAYING) {
                free = true;
            }
            // allow a new sound only once 100 ms have passed since the last one
            if ((System.currentTimeMillis() - lastPlayMillis) > 100) {
                busy = 0;
            }
            if (free && (busy == 0)) {
                if (sounds[i] == null) {
                    sounds[i] = new Sound(tones[i], 1);
                    sounds[i].init(tones[i], 1);
                }
                // busy and the timestamp change only when a sound really starts, so a refused call
                // does not extend the window. For example, with calls at 0 ms and 50 ms the second
                // is refused, while one at 120 ms plays because 120 > 100; exactly 100 ms is still
                // refused.
                sounds[i].play(1);
                busy = 1;
                lastPlayMillis = System.currentTimeMillis();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clearing busy lets the next play start at once instead of waiting out the 100 ms
     * window. One try covers the whole loop, so an exception from one stop leaves later slots
     * playing.
     */
    public void stopAll() {
        try {
            busy = 0;
            for (int j = 0; j < 11; j++) {
                if (sounds[j] != null) {
                    sounds[j].stop();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
