import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet from a descriptor in MicroEmulator's Headless, inside the test JVM, and waits
 * for what the program does on its own threads.
 */
public class Emulator {
    public static void start(String jad) {
        // The system class loader lets the test read the same static fields the MIDlet uses.
        Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", "src/test/resources/" + jad, "GluMIDletTrans2" });
        // Started: the loop runs and worker 0 has loaded the saved data.
        waitFor(() -> Game.runningThread != null && !PauseState.pausedAtStart);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ThreadUtil.sleep(20);
        }
        // Checked once more, so a condition met right at the deadline still passes.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs worker 0, as initDevice does, and waits until it is done. */
    public static void runStartupLoad() {
        Game.startWorker(0, null);
        waitFor(() -> Game.workerThreads[0] == null);
    }

    /** A key press on the canvas, acted on in the loop's next frame. */
    public static void press(int keyCode) {
        Game.gameCanvas.keyPressed(keyCode);
    }

    /** Counts the pixels that are not black in rows y to y + h - 1. */
    public static int lit(Image image, int y, int h) {
        int[] rgb = new int[image.getWidth() * h];
        image.getRGB(rgb, 0, image.getWidth(), 0, y, image.getWidth(), h);
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is masked off, so only the RGB value decides whether a pixel is black.
            if ((rgb[i] & 0xffffff) != 0) {
                count++;
            }
        }
        return count;
    }
}
