/*
 * Starts with the zhtw descriptor and checks that the info text pages by pageIndex and that the
 * string table follows the locale.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class LocaleTest {
    @BeforeClass
    public static void start() {
        Emulator.start("zhtw.jad");
    }

    @Test
    public void zhtwInfoTextPagesByGluC() {
        String page0 = Game.getInfoText();
        Game.pageIndex = 1;
        String page1 = Game.getInfoText();
        Game.pageIndex = 2;
        String header = Game.getInfoText();
        // Puts the page back to 0 so the other test sees the start state.
        Game.pageIndex = 0;

        assertTrue(header.endsWith("\nVersion 1.0.0\nExample Studio Taiwan Inc.\nsupport@studio.example\n00-0000-0000"));
        // Each page is the header page's text, three line breaks and that page's own string.
        assertEquals(header + "\n\n\n" + ResourceLoader.getString(570360149), page0);
        assertEquals(header + "\n\n\n" + ResourceLoader.getString(570360151), page1);
    }

    @Test
    public void stringTableFollowsTheLocale() {
        assertEquals("Info (zhtw)", ResourceLoader.getString(570360238));
        assertEquals("\n(Example Studio Inc.)\nsupport@studio.example\n9.30AM-6.00PM\n", ResourceLoader.getString(570360149));
        // An id that is not in the table gives null.
        assertNull(ResourceLoader.getString(1));
        ResourceLoader.setLocale(null);
        assertEquals("Info (zhtw)", ResourceLoader.getString(570360238));
        ResourceLoader.setLocale("cn");
        assertEquals("Info (zhcn)", ResourceLoader.getString(570360238));
        // Restores zhtw so the shared emulator state stays as the other test expects.
        ResourceLoader.setLocale("zhtw");
    }
}
