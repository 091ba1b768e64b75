/*
 * Starts the emulator once with the start descriptor, then checks what start-up reads, the record
 * store with its save and load paths, host pause and restart, and the painting of the info and
 * error screens. The tests share one running MIDlet, so each one leaves the state it changed as
 * the next expects, for example by renaming the about file back and letting the loop restart.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void start() {
        Emulator.start("start.jad");
    }

    @Test
    public void startReadsDescriptorAndAboutTextAndRuns() {
        assertEquals("zhcn", Game.locale);
        assertEquals(1, Game.pageIndex);
        assertEquals(8, Game.bufferPadding);
        // The buffer is the canvas height plus the padding read from the descriptor, here 8.
        assertEquals(Game.gameCanvas.getHeight() + 8, Game.bufferHeight);
        assertEquals("Trans2\nA MIDlet game.\nsupport@studio.example\n", GluMIDletTrans2.aboutText);
        assertTrue(Game.runningThread.isAlive());
        assertEquals(2, DangleState.state);
        // In this set-up the info text is just the locale string.
        assertEquals("zhcn", Game.getInfoText());
    }

    @Test
    public void missingAboutTextLeavesItEmpty() throws Exception {
        // Renames the about resource on disk so that reading finds nothing, and renames it back in
        // finally for the later tests.
        File about = new File(getClass().getResource("/about.txt").toURI());
        File moved = new File(about.getPath() + ".moved");
        assertTrue(about.renameTo(moved));
        try {
            assertEquals("", Game.midlet.readAboutText());
        } finally {
            moved.renameTo(about);
        }
    }

    @Test
    public void startupLoadReadsTheStoresOrUsesDefaults() throws Exception {
        // Nothing was stored before the start.
        assertEquals(0, GameSaveData.savedGames);
        assertEquals(-1, DangleState.slotA);
        // The dangle number defaults to the text "null", not to a null reference.
        assertEquals("null", DangleState.dangleNumber);

        // Saves values, clears them in memory and then reloads through worker 0, which proves that
        // they come from the stores.
        GameSaveData.savedGames = 7;
        Game.saveGames();
        DangleState.slotA = 3;
        DangleState.purchased = true;
        DangleState.dangleNumber = "10086";
        Game.saveDangle();
        GameSaveData.savedGames = 0;
        DangleState.slotA = -1;
        DangleState.purchased = false;
        Emulator.runStartupLoad();
        assertEquals(7, GameSaveData.savedGames);
        assertEquals(3, DangleState.slotA);
        assertTrue(DangleState.purchased);
        assertEquals("10086", DangleState.dangleNumber);

        // A record too short to read is deleted and the defaults are used.
        RmsStore.writeRecord(1, 1, new byte[2]);
        Emulator.runStartupLoad();
        assertEquals(0, GameSaveData.savedGames);
        assertFalse(RmsStore.hasData(1));
    }

    @Test
    public void savingWritesPaddedRecords() throws Exception {
        // The settings record is padded to 512 bytes and holds the sound flag, the locale and then
        // a zero byte.
        Game.saveSettings();
        byte[] settings = RmsStore.readRecord(0, 1);
        assertEquals(512, settings.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(settings));
        assertTrue(in.readBoolean());
        assertEquals("zhcn", in.readUTF());
        assertEquals(0, in.readByte());

        GameSaveData.savedGames = 12;
        Game.saveGames();
        byte[] games = RmsStore.readRecord(1, 1);
        assertEquals(512, games.length);
        assertEquals(12, new DataInputStream(new ByteArrayInputStream(games)).readInt());

        Game.saveDangle();
        // The dangle record is padded to 64 bytes.
        assertEquals(64, RmsStore.readRecord(2, 1).length);
    }

    @Test
    public void rmsStoreWritesReadsAndDeletes() {
        // Slot 4 is used by no other test, so it starts empty, and deleting an empty slot must not
        // throw.
        assertFalse(RmsStore.hasData(4));
        assertNull(RmsStore.readRecord(4, 1));
        RmsStore.deleteSlot(4);

        assertTrue(RmsStore.writeRecord(4, 1, new byte[] { 1 }));
        // Writing record 1 again replaces its data instead of adding a record.
        assertTrue(RmsStore.writeRecord(4, 1, new byte[] { 2, 3 }));
        // Record 5 does not exist, so the store appends the data as record 2.
        assertTrue(RmsStore.writeRecord(4, 5, new byte[] { 4 }));
        assertArrayEquals(new byte[] { 2, 3 }, RmsStore.readRecord(4, 1));
        assertArrayEquals(new byte[] { 4 }, RmsStore.readRecord(4, 2));
        assertTrue(RmsStore.hasData(4));

        RmsStore.deleteSlot(4);
        assertFalse(RmsStore.hasData(4));
    }

    @Test
    public void hostPauseStopsTheLoopAndStartRestartsIt() {
        // Calls pauseApp as the host would; this stops the loop thread and enters state 3.
        Game.midlet.pauseApp();
        Emulator.waitFor(() -> Game.runningThread == null);
        assertTrue(Game.paused);
        assertEquals(3, DangleState.state);

        // startApp starts a new loop thread and returns to state 2, so later tests find the
        // program running.
        Game.midlet.startApp();
        Emulator.waitFor(() -> Game.runningThread != null);
        assertFalse(Game.paused);
        assertEquals(2, DangleState.state);
    }

    @Test
    public void infoAndErrorScreensShowTheirTwoStrings() {
        // Waits out the splash so that paint draws the screens rather than the splash.
        Emulator.waitFor(() -> !Game.showSplash);
        int h = Game.bufferHeight;
        Image screen = Image.createImage(Game.screenWidth, h);
        Graphics g = screen.getGraphics();
        // The default font's height sets the band of rows that is checked for text.
        int lineHeight = g.getFont().getHeight();

        DangleState.showInfo = true;
        int counter = DangleState.counter;
        Game.paint(g);
        DangleState.showInfo = false;
        // The top rows stay black, while the two strings light the rows near h/2 - 50 and h/2.
        assertEquals(0, Emulator.lit(screen, 0, 10));
        assertTrue(Emulator.lit(screen, h / 2 - 50, lineHeight) > 0);
        assertTrue(Emulator.lit(screen, h / 2, lineHeight) > 0);
        // The counter does not count behind the info screen.
        assertEquals(counter, DangleState.counter);

        // Fills the screen white first, so the black top rows show that the error screen paints
        // its own background.
        g.setColor(0xffffff);
        g.fillRect(0, 0, Game.screenWidth, h);
        DangleState.showError = true;
        DangleState.hideOverlay = true;
        Game.paint(g);
        DangleState.showError = false;
        assertEquals(0, Emulator.lit(screen, 0, 10));
        assertTrue(Emulator.lit(screen, h / 2, lineHeight) > 0);
        // Painting the error screen clears hideOverlay.
        assertFalse(DangleState.hideOverlay);
    }
}
