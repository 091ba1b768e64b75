import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas implements Runnable {
    public GameCanvas() {
        // Full-screen mode, so that the soft keys reach keyPressed.
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        Game.paint(g);
    }

    /**
     * Runs on the thread that Game.startLoop starts as loopThread.
     */
    public void run() {
        Game.runControlLoop();
    }

    /**
     * Keeps the screen sizes and back buffer in step with the canvas after a resize.
     */
    protected void sizeChanged(int w, int h) {
        Game.setScreenSize(w, h);
    }

    protected void keyPressed(int keyCode) {
        KeyMapper.keyPressed(keyCode);
    }

    /**
     * Worker 2 opens the URL with platformRequest and then ends the MIDlet.
     */
    public static void openUrl(MIDlet midlet, String url) {
        Game.startWorker(2, new Object[] { url });
    }
}
