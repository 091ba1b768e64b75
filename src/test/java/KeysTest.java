/*
 * Drives the default soft keys through a full cycle: right pauses and saves the games record, left
 * resumes, and right twice ends the program and clears the loop thread.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class KeysTest {
    @Test
    public void softKeysPauseSaveResumeAndEnd() {
        Emulator.start("start.jad");
        GameSaveData.savedGames = 5;

        Emulator.press(-7);
        Emulator.waitFor(() -> DangleState.state == 3 && RmsStore.hasData(1));
        // The games record starts with a big-endian int, so byte 3 holds the low byte of 5.
        assertEquals(5, RmsStore.readRecord(1, 1)[3]);

        Emulator.press(-6);
        Emulator.waitFor(() -> DangleState.state == 2);

        Emulator.press(-7);
        Emulator.waitFor(() -> DangleState.state == 3);
        Emulator.press(-7);
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
        assertEquals(38, DangleState.state);
        assertNull(Game.loopThread);
    }
}
