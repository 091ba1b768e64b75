import javax.microedition.lcdui.Graphics;

public class DangleState {
    public static String dangleId;
    public static Integer dangleFee;
    public static boolean testSms;
    public static String testSmsNumber;
    public static int slotA;
    public static int slotB;
    public static int slotC;
    public static int slotD;
    public static boolean purchased;
    public static String dangleNumber;
    public static String dangleTitle;
    public static String dangleDetail;
    public static boolean hideOverlay;
    public static boolean showInfo;
    public static boolean showError;
    public static boolean holdCounter;
    public static int counter;
    // 2 running, 3 paused, 38 ends the program.
    public static byte state;
    // Resume, Exit, Pause, and the demo entry that loadConfig sets.
    public static String[] menuLabels = { "Resume", "Exit", "Pause", null };
    // A white system font: the high word -1 selects the system font, bits 16-39 the colour.
    static BitmapFont font = new BitmapFont(0xFFFFFFFFFFFF0000L);
    // The about text wrapped to aboutWidth; it is wrapped again only when the screen width changes.
    private static char[][] aboutLines;
    private static int aboutWidth;

    /**
     * Only the state is stored; the other two arguments are ignored.
     */
    public static void setState(byte s, int unused, boolean unusedFlag) {
        state = s;
    }

    /**
     * Acts on this frame's key: while running the right soft key or back pauses; while paused
     * the left soft key resumes and the right soft key or back ends the program.
     */
    public static void update(int delta) {
        int key = KeyMapper.frameKey;

        if (state == 2) {
            if (key == KeyMapper.rightKeyCode || key == KeyMapper.backKeyCode) {
                Game.pauseGame(false);
            }
        } else if (state == 3) {
            if (key == KeyMapper.leftKeyCode) {
                Game.resumeGame();
            } else if (key == KeyMapper.rightKeyCode || key == KeyMapper.backKeyCode) {
                // Nothing stops here; the control loop checks for state 38 after this update
                // returns and ends the program then.
                setState((byte) 38, -1, false);
            }
        }
    }

    /**
     * Fills the screen black and draws the about text in white, wrapped to the screen width.
     */
    public static void paint(Graphics g) {
        // The fill covers bufferHeight, which includes the canvas padding, not just the visible
        // height.
        g.setColor(0x000000);
        g.fillRect(0, 0, Game.screenWidth, Game.bufferHeight);

        if (aboutLines == null || aboutWidth != Game.screenWidth) {
            aboutLines = font.wrapText(GluMIDletTrans2.aboutText, Game.screenWidth);
            aboutWidth = Game.screenWidth;
        }

        char[][] lines = aboutLines;

        // Row i is drawn i line heights below the top edge, at x 0.
        for (int i = 0; i < lines[1].length; i++) {
            font.drawCharsClipped(g, lines[0], lines[1][i], lines[2][i], 0, i * font.getLineHeight(), 0, 0, Game.screenWidth, Game.bufferHeight, Graphics.LEFT | Graphics.TOP);
        }
    }
}
