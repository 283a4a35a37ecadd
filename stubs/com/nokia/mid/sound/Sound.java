/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves: the phone's tone player, with
 * no audio. A tune counts as playing for about 10 ms per tone byte and loop, then as stopped.
 * States are the Nokia API's numbers: 0 playing, 1 stopped.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int length;
    private long endMillis;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        stop();
        length = data.length;
    }

    public void play(int loop) {
        endMillis = System.currentTimeMillis() + 10L * length * loop;
    }

    public void stop() {
        endMillis = 0;
    }

    public int getState() {
        return System.currentTimeMillis() < endMillis ? SOUND_PLAYING : SOUND_STOPPED;
    }
}
