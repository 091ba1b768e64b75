/*
 * Checks that leaving from the pause menu sets state 38, ends the MIDlet and has worker 2 open the
 * exit address, which the emulator reports through its message listener.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class ExitUrlTest {
    @Test
    public void endingOpensTheExitUrlThroughWorkerTwo() {
        Vector messages = new Vector();
        Message.addListener((level, title, text, e) -> messages.add(text));
        Emulator.start("demo.jad");

        // The descriptor reverses the soft keys: -21 is the right one.
        Emulator.press(-21);
        Emulator.waitFor(() -> DangleState.state == 3);
        Emulator.press(-21);
        // Waits until the emulator no longer runs this MIDlet.
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
        assertEquals(38, DangleState.state);
        assertEquals(2, Game.workerIndex);
        assertTrue(messages.toString().contains("http://localhost/upsell"));
    }
}
