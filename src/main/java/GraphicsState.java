import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GraphicsState {
    // Each entry is { int[] { clipX, clipY, clipW, clipH, colour }, font }.
    private static Vector stack = new Vector();

    /**
     * Pushes clip, colour and font; each save needs a matching restore to keep the depth.
     */
    public static void save(Graphics g) {
        stack.addElement(new Object[] {
            new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), g.getColor() }, g.getFont()
        });
    }

    public static void restore(Graphics g) {
        restore(g, stack.size() - 1);
    }

    /**
     * Drops saved states until depth remain and puts the last one dropped back onto g.
     */
    public static void restore(Graphics g, int depth) {
        Object[] state = null;

        // With three states saved and depth 1, two are dropped and the second one saved is
        // applied.
        while (stack.size() > depth) {
            state = (Object[]) stack.lastElement();
            stack.removeElementAt(stack.size() - 1);
        }

        if (state != null) {
            int[] values = (int[]) state[0];
            g.setClip(values[0], values[1], values[2], values[3]);
            g.setColor(values[4]);
            g.setFont((Font) state[1]);
        }
    }
}
