import javax.microedition.lcdui.Graphics;

public class KeyMapper {
    /**
     * These are defaults; setSoftkeyReverse swaps left and right, and a second call swaps them
     * back.
     */
    public static int leftKeyCode = -6;
    public static int rightKeyCode = -7;
    public static int backKeyCode = -8;
    // The key pressed on the canvas waits here until update takes it as this frame's key; 0 is
    // no key.
    private static int pressedKey = 0;
    public static int frameKey = 0;

    public static void setSoftkeyReverse(boolean reverse) {
        if (reverse) {
            int key = leftKeyCode;
            leftKeyCode = rightKeyCode;
            rightKeyCode = key;
        }
    }

    /**
     * Only the latest press before a frame is kept; earlier presses in that frame are lost.
     */
    public static synchronized void keyPressed(int keyCode) {
        pressedKey = keyCode;
    }

    /**
     * Synchronized with keyPressed, so a press cannot land between the two assignments and be
     * lost.
     */
    public static synchronized void update(int delta) {
        frameKey = pressedKey;
        pressedKey = 0;
    }

    /**
     * Drops the key, pressed or taken for this frame; -1 drops whatever key.
     */
    public static synchronized void resetKey(int keyCode) {
        if (keyCode == -1 || pressedKey == keyCode) {
            pressedKey = 0;
        }
        if (keyCode == -1 || frameKey == keyCode) {
            frameKey = 0;
        }
    }

    /**
     * Draws the soft-key labels at the bottom corners: Pause while running, Resume and Exit while
     * paused.
     */
    public static void paint(Graphics g) {
        int width = Game.gameCanvas.getWidth();
        int height = Game.gameCanvas.getHeight();

        // Only states 2 and 3 draw labels; any other state leaves the corners blank.
        if (DangleState.state == 2) {
            DangleState.font.drawString(g, DangleState.menuLabels[2], width, height, Graphics.RIGHT | Graphics.BOTTOM);
        } else if (DangleState.state == 3) {
            DangleState.font.drawString(g, DangleState.menuLabels[0], 0, height, Graphics.LEFT | Graphics.BOTTOM);
            DangleState.font.drawString(g, DangleState.menuLabels[1], width, height, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }
}
