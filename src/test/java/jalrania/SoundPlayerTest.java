/*
 * Checks that SoundPlayer creates no Sound while soundOn is 0, and refuses a new sound within 100
 * ms of the last one, keeping lastPlayMillis unchanged.
 */
package jalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SoundPlayerTest {
    @Test
    public void playsNothingWithSoundOffAndOneNewSoundPer100Millis() throws Exception {
        SoundPlayer player = new SoundPlayer(Phone.start());
        GameCanvas.soundOn = 0;
        player.play(3);
        assertNull(player.sounds[3]);

        GameCanvas.soundOn = 1;
        player.play(3);
        assertNotNull(player.sounds[3]);
        long played = player.lastPlayMillis;
        player.play(4);
        assertNull(player.sounds[4]);
        assertEquals(played, player.lastPlayMillis);

        // Waiting 150 ms passes the 100 ms gap, so sound 4 is created.
        Thread.sleep(150);
        player.play(4);
        assertNotNull(player.sounds[4]);
    }
}
