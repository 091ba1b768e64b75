import static org.junit.Assert.*;

import org.junit.Test;

public class IdleTest {
    @Test
    public void loopDrawsIntoTheBackBufferAndPausesAfterAnIdleGap() throws Exception {
        Emulator.start("idle.jad");
        assertEquals(Game.gameCanvas.getWidth(), Game.backBuffer.getWidth());
        // Under idle.jad the back buffer is 4 rows taller than the canvas.
        assertEquals(Game.gameCanvas.getHeight() + 4, Game.backBuffer.getHeight());
        // After the splash the loop draws the black screen into the back buffer.
        Emulator.waitFor(() -> !Game.showSplash && Emulator.lit(Game.backBuffer, Game.halfHeight, 1) == 0);
        assertEquals(2, DangleState.state);

        // The loop waits on the update lock for longer than Glu-Idle-Threshold.
        synchronized (Game.midlet) {
            Thread.sleep(1500);
        }
        Emulator.waitFor(() -> DangleState.state == 3);
        assertFalse(Game.paused);
    }
}
