/*
 * Holds the MIDP game's shared static state and drives its life cycle. initDevice builds the
 * canvas, reads application properties through loadConfig and sizes the screen; startLoop then
 * runs runControlLoop on a new thread, which updates the game about every frame and repaints
 * through paint. pauseGame and resumeGame stop or restart that loop by changing loopThread and
 * paused, and the loop exits once loopThread no longer matches runningThread. The load and save
 * methods store settings, saved games and dangle state in record slots 0, 1 and 2 as
 * DataOutputStream bytes, padded with zeros.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game {

    /**
     * Only indices 0 and 2 are set by loadConfig: index 0 turns on the upsell URL when the wap
     * type is "push" or "non-push", and index 2 turns on the demo settings.
     */
    public static final boolean[] featureFlags = new boolean[3];

    static Image mboxImage;
    static boolean showMessageBox = false;

    static String locale;
    static boolean showSplash = true;
    static Image splashImage;
    /**
     * A frame delta above this many milliseconds is replaced by the previous frame's delta before
     * it reaches the updaters.
     */
    private static int maxFrameDelay = 60;
    /**
     * The control loop busy-waits until at least this many milliseconds have passed since the last
     * tick.
     */
    private static int minFrameTime = 60;
    public static boolean active = true;
    public static String moreGameUrl;
    public static GameCanvas gameCanvas;
    public static GluMIDletTrans2 midlet;
    public static Thread[] workerThreads = new Thread[4];
    public static int workerIndex;
    public static Object[] workerArgs;
    public static boolean needsRepaint = true;
    public static boolean paused = true;
    public static boolean repaintPending = false;
    public static Display display;
    public static int bufferHeight;
    public static int screenWidth;
    public static int menuState = 0;
    public static int halfHeight;
    public static int halfWidth;
    public static boolean useDoubleBuffer;
    public static Image backBuffer = null;
    public static Graphics backGraphics = null;
    public static String exitUrl = null;
    /**
     * Time of the last control-loop tick; startLoop resets it so the first frame does not see the
     * time spent paused.
     */
    private static long lastTickMillis;
    private static long lastFrameDelta;
    private static long totalElapsed;
    private static int splashFrames;
    private static boolean gamePending;
    /**
     * When this is 0 the loop's end-of-frame sleep is computed from the frame delta; otherwise it
     * is a fixed 100 ms.
     */
    public static int pauseState = 0;
    /**
     * The thread that should own the control loop; clearing or replacing it makes the running loop
     * end after its current frame.
     */
    public static Thread loopThread;
    /**
     * The thread actually inside the loop; a newly started thread waits until this is cleared.
     */
    public static Thread runningThread;

    public static String demoUrl;
    public static String demoUpgradePrompt;
    public static String demoUnavailableText;
    public static String demoInfoText;
    public static String demoPlayExpPrompt;
    public static String demoTimeExpPrompt;
    public static int demoPlayLimit;
    public static int demoPlaysLeft;
    public static boolean skipDraw = false;
    public static int demoTimeLimit;
    public static int menuCount;
    public static int demoGameLimit;
    public static String extraText;
    public static String wapType;
    public static String upsellUrl;
    public static boolean cheatsEnabled;
    public static boolean noVibration = false;
    public static boolean ignoreNotify = true;
    public static int bufferPadding;
    public static String midletVersion;
    public static boolean overlayDirty = true;
    static long lastFrameTime = 1;
    static boolean flagM = false;
    public static String statusOk = "ok";
    public static boolean ready = true;
    public static boolean running = true;
    public static int counterP = 0;
    public static int counterQ = 0;
    public static final int[] bufferSizesSmall = {
        2048, 2048, 2048
    };
    public static final int[] bufferSizesLarge = {
        8192, 8192, 8192
    };
    public static int idleThreshold = 0;

    /**
     * The splash image load may fail without stopping start-up, and paint then draws nothing while
     * the splash is up. loadConfig has to run before setScreenSize because it sets
     * useDoubleBuffer, and that flag decides whether a back buffer is made; bufferPadding has to
     * be read earlier still because setScreenSize adds it to the height.
     */
    public static GameCanvas initDevice() {
        try {
            splashImage = Image.createImage("/dl.png");
        } catch (Exception e) {
        }

        logMessage("initDevice()");

        gameCanvas = new GameCanvas();
        display = Display.getDisplay(midlet);

        bufferPadding = Integer.parseInt(midlet.getPropertyOrDefault("Glu-Canvas-Variance", "0"));
        loadConfig(false);
        setScreenSize(gameCanvas.getWidth(), gameCanvas.getHeight());
        startWorker(0, null);

        return gameCanvas;
    }

    public static void runGc() {
        System.gc();
    }

    /**
     * Numeric properties go through Integer.valueOf, so a value that is not a number throws
     * NumberFormatException out of this method. When skipUserSettings is true only the dangle
     * values, version and info texts are refreshed, and the locale, keys, demo, upsell and display
     * flags keep their current values.
     */
    public static void loadConfig(boolean skipUserSettings) {

        moreGameUrl = midlet.getPropertyOrDefault("MOREGAME_URL", "null");
        DangleState.dangleId = midlet.getPropertyOrDefault("DANGLE_ID", "003");

        DangleState.dangleFee = Integer.valueOf(midlet.getPropertyOrDefault("DANGLE_FEE", "6"));

        DangleState.testSms = StringUtil.parseBoolean(midlet.getPropertyOrDefault("DANGLE_TEST_SMS", "false"));
        DangleState.testSmsNumber = midlet.getPropertyOrDefault("DANGLE_TEST_SMS_NUM", "null");

        midletVersion = midlet.getPropertyOrDefault("MIDlet-Version", "1.0.0");
        infoTexts[0] = ResourceLoader.getString(570360149);
        infoTexts[1] = ResourceLoader.getString(570360151);
        // Copies locale as it is at this call; getInfoText returns this slot for any locale not
        // ending in "zhtw".
        infoTexts[3] = locale;
        System.out.println(infoTexts[3]);
        infoTexts[2] = StringUtil.formatArgs(ResourceLoader.getString(570360342), new String[]{
            "\u7ae5\u5e74\u8bb0\u5fc6\u53d8\u5f62\u91d1\u521a2",
            midletVersion,
            ResourceLoader.getString(570360281),
            ResourceLoader.getString(570360106),
            ResourceLoader.getString(570360357), ""
        });
        if (!skipUserSettings) {

            ResourceLoader.setLocale(midlet.getPropertyOrDefault("Glu-Locale", null));
            // Each soft-key code falls back to -6, -7 or -8 when its property is missing.
            KeyMapper.leftKeyCode = Integer.valueOf(midlet.getPropertyOrDefault("Glu-Left-Key-Code", String.valueOf(-6))).intValue();
            KeyMapper.rightKeyCode = Integer.valueOf(midlet.getPropertyOrDefault("Glu-Right-Key-Code", String.valueOf(-7))).intValue();
            KeyMapper.backKeyCode = Integer.valueOf(midlet.getPropertyOrDefault("Glu-Back-Key-Code", String.valueOf(-8))).intValue();
            KeyMapper.setSoftkeyReverse(StringUtil.parseBoolean(midlet.getPropertyOrDefault("Glu-Softkey-Reverse", null)));

            // Parse demo settings...
            featureFlags[2] = StringUtil.parseBoolean(midlet.getPropertyOrDefault("Glu-Demo-Enabled", null));
            if (featureFlags[2]) {
                demoUrl = midlet.getPropertyOrDefault("Glu-Demo-URL", null);

                DangleState.menuLabels[3] = midlet.getPropertyOrDefault("Glu-Demo-Menu", ResourceLoader.getString(570360241));
                demoPlayLimit = Integer.valueOf(midlet.getPropertyOrDefault("Glu-Demo-Play-Limit", "0")).intValue();
                demoTimeLimit = Integer.valueOf(midlet.getPropertyOrDefault("Glu-Demo-Time-Limit", "0")).intValue();
                demoGameLimit = Integer.valueOf(midlet.getPropertyOrDefault("Glu-Demo-Game-Limit", "0")).intValue();

                // The info text is split into sections by '~'; sections for unset limits are skipped
                String infoText = midlet.getPropertyOrDefault("Glu-Demo-Info-Text", ResourceLoader.getString(570360207));
                int delim1 = infoText.indexOf('~') + 1;
                int delim2 = infoText.indexOf('~', delim1);
                int delim3 = infoText.indexOf('~', delim2 + 1);
                int lastDelim = infoText.lastIndexOf('~');

                // delim1 already has one added, so delim1 - 1 is the first '~' and the head ends
                // just before it.
                demoInfoText = infoText.substring(0, delim1 - 1);
                if (demoGameLimit != 0) {
                    demoInfoText = demoInfoText + infoText.substring(delim1, delim2);
                }
                if (demoTimeLimit != 0) {
                    demoInfoText = demoInfoText + infoText.substring(delim2 + 1, delim3);
                }
                if (demoPlayLimit != 0) {
                    demoInfoText = demoInfoText + infoText.substring(delim3 + 1, lastDelim);
                }
                demoInfoText = demoInfoText + infoText.substring(lastDelim + 1);

                demoPlayExpPrompt = midlet.getPropertyOrDefault("Glu-Demo-Play-Exp", ResourceLoader.getString(570360094));
                demoTimeExpPrompt = midlet.getPropertyOrDefault("Glu-Demo-Time-Exp-Prompt", ResourceLoader.getString(570360208));

                demoUpgradePrompt = midlet.getPropertyOrDefault("Glu-Demo-Upgrade-Prompt", ResourceLoader.getString(570360293));
                demoUnavailableText = midlet.getPropertyOrDefault("Glu-Demo-Unavailable-Text", ResourceLoader.getString(570360343));
            }

            ignoreNotify = StringUtil.parseBoolean(midlet.getPropertyOrDefault("Glu-Ignore-Notify", null));

            wapType = midlet.getPropertyOrDefault("Glu-Wap-Type", "0");
            if ("push".equals(wapType) || "non-push".equals(wapType)) {
                featureFlags[0] = true;
            } else {
                featureFlags[0] = false;
            }

            if (featureFlags[0]) {
                // The same URL is stored as both the upsell URL and the exit URL, so the control
                // loop opens it instead of destroying the midlet at state 38.
                upsellUrl = exitUrl = midlet.getPropertyOrDefault("Glu-Upsell-URL", null);
            }

            noVibration = StringUtil.parseBoolean(midlet.getPropertyOrDefault("Glu-No-Vibration", null));
            useDoubleBuffer = StringUtil.parseBoolean(midlet.getPropertyOrDefault("Glu-Use-Double-Buffer", null));
            cheatsEnabled = StringUtil.parseBoolean(midlet.getPropertyOrDefault("Glu-Cheats-Enable", null));
            ResourceLoader.testLocalisation = StringUtil.parseBoolean(midlet.getPropertyOrDefault("Glu-Test-Localisation", null));

            idleThreshold = Integer.valueOf(midlet.getPropertyOrDefault("Glu-Idle-Threshold", "0")).intValue();
        }
    }

    /**
     * Uses the first byte of record slot 3 as the remaining play count, or the configured limit
     * when nothing is stored yet. It does nothing unless the demo is enabled, so it must run after
     * loadConfig.
     */
    public static void loadDemoPlays() {
        if (featureFlags[2]) {
            if (RmsStore.hasData(3)) {
                demoPlaysLeft = RmsStore.readRecord(3, 1)[0];
            } else {
                demoPlaysLeft = demoPlayLimit;
            }
        }
    }

    /**
     * Reads one int from record slot 1. If the record cannot be read it is deleted, and the count
     * falls back to 0 just as when no record exists.
     */
    public static void loadGames() {

        boolean loaded = false;
        if (RmsStore.hasData(1)) {
            try {
                logMessage("loadGames() Loading...");
                byte[] data = RmsStore.readRecord(1, 1);

                GameSaveData.savedGames = new DataInputStream(new ByteArrayInputStream(data)).readInt();

                loaded = true;
            } catch (IOException ex) {
                RmsStore.deleteSlot(1);
            }
        }
        if (!loaded) {
            logMessage("loadSettings() Using default games data...");
            GameSaveData.savedGames = 0;
        }

    }

    /**
     * Writes the sound flag and then, only when the demo is off, the game settings, zero-padded to
     * at least 512 bytes in slot 0. IOException is swallowed, so a failed save leaves the old
     * record in place without any notice.
     */
    public static void saveSettings() {

        try {
            logMessage("saveSettings() Saving settings...");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
            DataOutputStream out = new DataOutputStream(buffer);

            out.writeBoolean(SettingsData.soundOn);

            if (!featureFlags[2]) {
                GameSettingsWriter.write(out);
            }

            // When the content is already 512 bytes or longer the padding count is zero or less
            // and the loop writes nothing.
            int padding = 512 - buffer.size();
            while (padding-- > 0) {
                buffer.write(0);
            }
            buffer.close();

            RmsStore.writeRecord(0, 1, buffer.toByteArray());
        } catch (IOException ex) {
        }


    }

    /**
     * Stores the saved-game count as a 4-byte int padded with zeros to 512 bytes in slot 1;
     * loadGames reads back only the first int.
     */
    public static void saveGames() {


        try {
            logMessage("saveSettings() Saving saveGames...");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
            DataOutputStream out = new DataOutputStream(buffer);

            out.writeInt(GameSaveData.savedGames);

            int padding = 512 - buffer.size();
            while (padding-- > 0) {
                buffer.write(0);
            }
            buffer.close();

            RmsStore.writeRecord(1, 1, buffer.toByteArray());

        } catch (IOException ex) {
        }
    }

    /**
     * The read order must match saveDangle field for field. Any IOException, including running out
     * of bytes, deletes slot 2 and falls back to the defaults below.
     */
    public static void loadDangle() {

        boolean loaded = false;
        if (RmsStore.hasData(2)) {
            try {
                logMessage("loadDangle() Loading...");
                byte[] data = RmsStore.readRecord(2, 1);

                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

                DangleState.slotA = in.readInt();
                DangleState.slotB = in.readInt();
                DangleState.slotC = in.readInt();
                DangleState.slotD = in.readInt();
                DangleState.purchased = in.readBoolean();
                DangleState.dangleNumber = in.readUTF();
                DangleState.dangleTitle = in.readUTF();
                DangleState.dangleDetail = in.readUTF();


                loaded = true;
            } catch (IOException ex) {
                RmsStore.deleteSlot(2);
            }
        }
        if (!loaded) {
            logMessage("loadDangle() Using default games data...");
            DangleState.slotA = -1;
            DangleState.slotB = -1;
            DangleState.slotC = 0;
            DangleState.slotD = -1;
            DangleState.purchased = false;
            DangleState.dangleNumber = "null";
            DangleState.dangleTitle = "null";
            DangleState.dangleDetail = "null";


        }


    }

    /**
     * With three UTF strings the content can pass 64 bytes, and then it is stored with no padding.
     * Each writeUTF adds a 2-byte length before the string.
     */
    public static void saveDangle() {


        try {
            logMessage("saveSettings() Saving saveGames...");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(64);
            DataOutputStream out = new DataOutputStream(buffer);

            out.writeInt(DangleState.slotA);
            out.writeInt(DangleState.slotB);
            out.writeInt(DangleState.slotC);
            out.writeInt(DangleState.slotD);
            out.writeBoolean(DangleState.purchased);
            out.writeUTF(DangleState.dangleNumber);
            out.writeUTF(DangleState.dangleTitle);
            out.writeUTF(DangleState.dangleDetail);

            int padding = 64 - buffer.size();
            while (padding-- > 0) {
                buffer.write(0);
            }
            buffer.close();

            RmsStore.writeRecord(2, 1, buffer.toByteArray());

        } catch (IOException ex) {
        }
    }

    /**
     * The back buffer is only remade when none exists yet or the new size is larger, so shrinking
     * keeps the old, larger image. Example: 240 by 320 with padding 8 gives bufferHeight 328,
     * halfWidth 120 and halfHeight 164.
     */
    public static void setScreenSize(int width, int height) {
        int actualHeight = height + bufferPadding;
        if (useDoubleBuffer && (backBuffer == null || actualHeight > bufferHeight || width > screenWidth)) {
            // Clearing the old image before the new one is made lets it be collected during the
            // allocation.
            backBuffer = null;
            backBuffer = Image.createImage(width, actualHeight);
            backGraphics = backBuffer.getGraphics();
        }

        screenWidth = width;
        halfWidth = width >>> 1;
        bufferHeight = actualHeight;
        halfHeight = actualHeight >>> 1;
    }

    /**
     * Setting lastFrameDelta to the maximum means an overlong first frame is treated as 60 ms.
     */
    public static void startLoop() {
        lastTickMillis = System.currentTimeMillis();
        lastFrameDelta = maxFrameDelay;

        logMessage("startControlLoop() starting thread loop");
        loopThread = new Thread(gameCanvas);
        loopThread.start();
    }

    /**
     * An active message box holds the new loop for 2 s and is then cleared. Only one thread may
     * run the loop: a new thread sleeps in 50 ms steps, holding the canvas lock, until
     * runningThread is cleared. It gives up if loopThread has already moved on to another thread.
     */
    public static void runControlLoop() {
        if (showMessageBox) {
            try {
                Thread.sleep(2000);
                showMessageBox = false;
                mboxImage = null;
            } catch (Exception e) {
            }
        }
        Thread currentThread = Thread.currentThread();

        synchronized (gameCanvas) {
            while (runningThread != null) {
                if (loopThread != currentThread) {
                    return;
                }
                ThreadUtil.sleep(50);
            }
            runningThread = currentThread;
        }

        logMessage("run() started");
        while (true) {
            repaintPending = false;

            long currentTime;
            long delta;
            // Busy-waits rather than sleeping, so delta is always at least minFrameTime when the
            // loop continues.
            do {
                currentTime = System.currentTimeMillis();
                delta = currentTime - lastTickMillis;
            } while (delta < minFrameTime);

            lastTickMillis = currentTime;
            // A gap longer than the threshold, for example 5000 ms against a threshold of 3000,
            // pauses the game once; pauseGame(false) leaves loopThread in place, so the loop keeps
            // running.
            if (idleThreshold > 0 && delta > idleThreshold) {
                logMessage("run() Trying to pause due to inactivity.");
                pauseGame(false);
            }
            lastFrameTime = delta;

            // Overlong frames reuse the previous frame's delta
            if (delta > maxFrameDelay) {
                delta = lastFrameDelta;
            }

            lastFrameDelta = delta;
            if (paused || gamePending) {
                ThreadUtil.sleep(50);
            } else {

                // Updates run under the midlet lock that paint also takes, so a paint never sees a
                // half-finished update.
                synchronized (midlet) {
                    GameUpdater.update((int) delta);
                    KeyMapper.update((int) delta);
                    DangleState.update((int) delta);
                }

                // At state 38 loopThread is cleared, so this loop ends after the frame; the exit
                // URL is opened when one was configured, else the midlet is destroyed.
                if (DangleState.state == 38) {
                    logMessage("run() Ending program execution now.");

                    loopThread = null;

                    if (exitUrl != null) {
                        logMessage("run() Pushing URL )");
                        logMessage(exitUrl);

                        GameCanvas.openUrl(midlet, exitUrl);
                    } else {
                        logMessage("run() Exitting application here.");

                        midlet.notifyDestroyed();
                    }
                }
            }
            if (!paused) {
                needsRepaint = true;
                // With double buffering the frame is drawn into the back buffer here, and the
                // canvas paint only copies that image to the screen.
                if (useDoubleBuffer && backGraphics != null) {
                    paint(backGraphics);
                }
                gameCanvas.repaint();
                if (showSplash) {
                    try {
                        // The splash goes away after 41 painted frames and its image is released.
                        splashFrames++;
                        if (splashFrames > 40) {
                            showSplash = false;
                            splashImage = null;
                        }
                    } catch (Exception e) {
                    }
                }
                gameCanvas.serviceRepaints();
            }
            long delay = 100L;
            if (pauseState == 0) {
                // On this path the sleep is never below 60 ms, because the larger of a negative
                // value and 60 is taken.
                delay = Math.max(0L - delta, 60L);
            }
            totalElapsed += delta;
            if (delay > 0L) {
                ThreadUtil.sleep(delay);
            }
            // Ends when pauseGame(true), state 38 or a newer startLoop has replaced loopThread;
            // clearing runningThread then lets a waiting thread take over.
            if (loopThread != runningThread) {
                break;
            }
        }
        logMessage("run() Thread ending.");

        runningThread = null;
    }

    /**
     * Draws the first screen that applies, in this order: splash, info, error, message box, normal
     * game. When double buffering is on and the target is not the back buffer, only the prepared
     * back buffer is copied; otherwise the game is drawn, but only if the loop asked for it
     * through needsRepaint.
     */
    public static void paint(Graphics graphics) {
        if (showSplash) {
            if (splashImage != null) {
                graphics.setClip(0, 0, gameCanvas.getWidth(), gameCanvas.getHeight());
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, gameCanvas.getWidth(), gameCanvas.getHeight());
                graphics.drawImage(splashImage, gameCanvas.getWidth() >> 1, gameCanvas.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
            }
            return;
        }

        // Because | binds tighter than &&, the counter rises only while the overlay is shown, it
        // is below 100, and either the info screen is off or holdCounter is set.
        if (!DangleState.hideOverlay && DangleState.counter < 100 && !DangleState.showInfo|DangleState.holdCounter) {
            DangleState.counter++;
        }


        if (DangleState.showInfo) {

            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, screenWidth, bufferHeight);
            graphics.setColor(0xffffff);
            if (ResourceLoader.getString(570360238) != null) {
                graphics.drawString(ResourceLoader.getString(570360238), screenWidth >> 1, (bufferHeight >> 1) - 50, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(ResourceLoader.getString(570360239), screenWidth >> 1, bufferHeight >> 1, Graphics.HCENTER | Graphics.TOP);
            }
            return;
        }

        if (DangleState.showError) {



            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, screenWidth, bufferHeight);
            graphics.setColor(0xffffff);
            if (ResourceLoader.getString(570360238) != null) {
                graphics.drawString(ResourceLoader.getString(570360238), screenWidth >> 1, (bufferHeight >> 1) - 50, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(ResourceLoader.getString(570360239), screenWidth >> 1, bufferHeight >> 1, Graphics.HCENTER | Graphics.TOP);
            }

            // Unlike the info screen, the error screen also clears hideOverlay, so the overlay is
            // drawn again after it.
            DangleState.hideOverlay = false;
            return;
        }

        if (!DangleState.hideOverlay && showMessageBox) {
            graphics.setColor(0xffffff);
            // The white fill covers a fixed 320 by 320 area, while the image is centred on the
            // canvas's real size.
            graphics.fillRect(0, 0, 320, 320);
            try {
                if (mboxImage == null) {
                    mboxImage = Image.createImage("/mbox.png");
                }
                graphics.drawImage(mboxImage,
                        (gameCanvas.getWidth() - mboxImage.getWidth()) / 2,
                        (gameCanvas.getHeight() - mboxImage.getHeight()) / 2,
                        Graphics.LEFT | Graphics.TOP);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return;
        }

        try {
            if (useDoubleBuffer
                    && graphics != backGraphics) {
                graphics.drawImage(backBuffer, 0, 0, 0);
            } else {

                // Skips drawing when the loop has not asked for a new frame since the last full
                // paint.
                if (!needsRepaint) {
                    return;
                }

                // overlayDirty is set by pauseGame, so after a pause the graphics state is saved
                // and restored once for the current menuState.
                if (overlayDirty) {
                    GraphicsState.save(graphics);
                    GraphicsState.restore(graphics, menuState);
                    overlayDirty = false;
                }

                synchronized (midlet) {
                    DangleState.paint(graphics);

                    if (!DangleState.hideOverlay) {

                        KeyMapper.paint(graphics);
                    }
                }
                if (repaintPending) {
                    GraphicsState.save(graphics);
                    GraphicsState.restore(graphics, menuState);
                }
            }
            // Reached after both the back-buffer copy and a full draw, but not when the
            // !needsRepaint check returned early or an exception was swallowed.
            needsRepaint = false;
        } catch (Exception e) {
        }
    }

    /**
     * With stopThread true the loop thread is released and the game marked paused; with false, as
     * the idle check uses it, only the key, overlay and pause flags change. DangleState moves to
     * state 3 either way, even when already paused.
     */
    protected static void pauseGame(boolean stopThread) {
        logMessage("pause()");
        if (!paused) {
            if (stopThread) {
                loopThread = null;
                paused = true;
                ResourceLoader.paused = true;
            }
            if (!PauseState.pausedAtStart) {
                GameSaveData.dirty = true;
            }
            KeyMapper.resetKey(-1);
            overlayDirty = true;
            PauseState.changed = true;
        }
        repaintPending = true;
        DangleState.setState((byte) 3, -1, false);
    }

    /**
     * A new loop thread is started only when the game was paused; calling this while running just
     * sets state 2. The new thread waits for any old loop to finish, as runControlLoop shows.
     */
    protected static void resumeGame() {
        logMessage("resume()");
        PauseState.changed = true;
        if (paused) {
            paused = false;
            ResourceLoader.paused = false;
            startLoop();
        }
        DangleState.setState((byte) 2, -1, false);
    }

    /**
     * Index and args are kept in shared static fields, so a second call before the new thread
     * reads them overwrites them. index must be 0 to 3 to fit workerThreads.
     */
    public static void startWorker(int index, Object[] args) {
        workerIndex = index;
        workerArgs = args;
        workerThreads[index] = new Thread(midlet);
        workerThreads[index].start();
    }

    private static void logMessage(String message) {
    }
    private static final String[] infoTexts = {
        "\n(Example Studio Inc.)\n\n\nsupport@studio.example\n\n9.30AM-6.00PM\n",
        "\n\nsvc@portal.example\n00-0000-0000\n9.30AM-5.30PM\n",
        "support@publisher.example",
        "",};

    /**
     * locale must be set before this call or endsWith throws NullPointerException. For a locale
     * ending in "zhtw", pageIndex 0 or 1 picks which contact block follows the publisher line, and
     * any other page gives that line alone.
     */
    public static String getInfoText() {
        if (locale.endsWith("zhtw")) {
            if (pageIndex == 0) {
                return infoTexts[2] + "\n\n\n" + infoTexts[0];
            } else if (pageIndex == 1) {
                return infoTexts[2] + "\n\n\n" + infoTexts[1];
            } else {
                return infoTexts[2];
            }

        } else {
            return infoTexts[3];
        }


    }
    public static int pageIndex;
}
