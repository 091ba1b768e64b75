/*
 * Starts the emulator once with the demo descriptor and checks what loading its configuration
 * sets: remapped and reversed soft keys, demo limits and texts, the exit address and idle
 * threshold, the demo play count from its store, and a settings record holding only the sound
 * flag.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigTest {
    @BeforeClass
    public static void start() {
        Emulator.start("demo.jad");
    }

    @Test
    public void loadConfigAppliesTheDescriptor() {
        // The descriptor also reverses the soft keys, so -22 ends up as the left key.
        assertEquals(-22, KeyMapper.leftKeyCode);
        assertEquals(-21, KeyMapper.rightKeyCode);
        assertEquals(-11, KeyMapper.backKeyCode);

        assertTrue(Game.featureFlags[2]);
        assertEquals(3, Game.demoGameLimit);
        assertEquals(5, Game.demoPlayLimit);
        assertEquals(0, Game.demoTimeLimit);
        // The time section is left out, as its limit is not set.
        assertEquals("Demo (zhcn) games: limited plays: limited Get the full game.", Game.demoInfoText);
        assertEquals("Get full game", DangleState.menuLabels[3]);
        assertEquals("Demo plays used up (zhcn).", Game.demoPlayExpPrompt);

        assertTrue(Game.featureFlags[0]);
        assertEquals("http://localhost/upsell", Game.exitUrl);
        assertEquals(60000, Game.idleThreshold);
    }

    @Test
    public void demoPlaysComeFromTheirStoreOrTheLimit() {
        assertEquals(5, Game.demoPlaysLeft);
        // A count written to store 3 replaces the limit once the startup load runs again.
        RmsStore.writeRecord(3, 1, new byte[] { 2 });
        Emulator.runStartupLoad();
        assertEquals(2, Game.demoPlaysLeft);
    }

    @Test
    public void demoSettingsHoldOnlyTheSoundFlag() {
        Game.saveSettings();
        byte[] settings = RmsStore.readRecord(0, 1);
        // The record is padded to 512 bytes, and nothing follows the sound flag, so byte 1 is
        // zero.
        assertEquals(512, settings.length);
        assertEquals(1, settings[0]);
        assertEquals(0, settings[1]);
    }
}
