/*
 * Starts the emulator with the start descriptor and checks resource loading and patching, tile
 * splitting, and how the system and glyph fonts measure, draw and wrap lines.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceTest {
    /**
     * The 41-character prefix that the test resources share; the patches change only what follows
     * it.
     */
    private static final String BASE = "abcdefghijklmnopqrstuvwxyz0123456789ABCDE";

    @BeforeClass
    public static void start() {
        Emulator.start("start.jad");
    }

    @Test
    public void resourcesLoadAndMergeTheirPatches() {
        assertEquals(BASE + "FGHIJKL", new String(ResourceTiles.loadResource(0x01000001)));
        // Type 6: table entry 0 patched with entry 2 from byte 41 on.
        assertEquals(BASE + "XYHIJ", new String(ResourceTiles.loadResource(0x06000000)));
        // Type 6 tables stop at the first id with no resource, which leaves three entries.
        assertEquals(3, ResourceLoader.tables.length);
        // A patch resource overwrites the tail, while a patch id with no resource leaves the base
        // unchanged, since loadBytes gives null for 0x01000009.
        assertEquals(BASE + "PATCHKL", new String(ResourceTiles.loadPatchedResource(0x01000001, 0x01000002)));
        assertEquals(BASE + "FGHIJKL", new String(ResourceTiles.loadPatchedResource(0x01000001, 0x01000009)));
        assertNull(ResourceLoader.loadBytes(0x01000009));
    }

    @Test
    public void splitTilesIsRowMajorAndDropsPartialTiles() {
        // A 100x70 image whose whole 32x32 tiles have red 0, 10, 20 ... in reading order.
        Bitmap[] tiles = ResourceTiles.splitTiles(new Bitmap(ResourceTiles.loadResource(0x02000000)), 32, 32);
        // 100x70 holds 3 columns and 2 rows of whole 32x32 tiles, since 100/32 = 3 and 70/32 = 2;
        // the leftover 4 and 6 pixels are dropped.
        assertEquals(6, tiles.length);
        int[] rgb = new int[1];
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(32, tiles[i].getWidth());
            assertEquals(32, tiles[i].getHeight());
            // Reads the bottom-right pixel of each tile, whose red channel gives the tile's place
            // in reading order.
            tiles[i].image.getRGB(rgb, 0, 1, 31, 31, 1, 1);
            assertEquals(10 * i, (rgb[0] >> 16) & 0xff);
        }
    }

    @Test
    public void systemFontMeasuresDrawsAndClampsLines() {
        BitmapFont font = new BitmapFont(0xFFFFFFFFFFFF0000L);
        // The string width is the sum of the character widths, here a + W + a.
        assertEquals(font.charWidth('a') * 2 + font.charWidth('W'), font.stringWidth("aWa"));
        assertEquals(font.charWidth('W'), font.wideCharWidth);

        // Right and bottom anchoring puts the text left of and above the point; g's state comes back.
        Image image = Image.createImage(60, 60);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 60, 60);
        g.setColor(0x123456);
        // Anchored at (50, 40) with RIGHT and BOTTOM, the glyph must lie left of column 50 and
        // above row 40.
        font.drawString(g, "W", 50, 40, Graphics.RIGHT | Graphics.BOTTOM);
        // The colour set before drawing is still in place afterwards.
        assertEquals(0x123456, g.getColor());
        assertTrue(Emulator.lit(image, 40 - font.getLineHeight(), font.getLineHeight()) > 0);
        assertEquals(0, Emulator.lit(image, 40, 20));
        int[] column = new int[60];
        // Column 50 stays black, so the anchor column itself is not drawn on.
        image.getRGB(column, 0, 1, 50, 0, 1, 60);
        for (int i = 0; i < 60; i++) {
            assertEquals(0, column[i] & 0xffffff);
        }

        // Line spacing 15 and y offset 15 make a line taller than 29 pixels.
        assertEquals(29, new BitmapFont(0xFFFFFFFFFFFFFF00L).getLineHeight());
    }

    @Test
    public void wrapTextBreaksAtSpacesNewlinesControlCodesAndLongWords() {
        BitmapFont font = new BitmapFont(0xFFFFFFFFFFFF0000L);
        // The width fits "aaa a" plus one pixel, so the line breaks at the space and the second
        // line starts at 4, past the space.
        assertWrapped(font, font.wrapText("aaa aaa", font.stringWidth("aaa a") + 1), new int[] { 0, 4 }, new int[] { 3, 3 });
        // The form feed goes onto the second line, which begins at index 3 with length 4.
        assertWrapped(font, font.wrapText("aaa\faaa", font.stringWidth("aaa\fa") + 1), new int[] { 0, 3 }, new int[] { 3, 4 });
        // The newline ends the first line, and the next line starts after it at 3.
        assertWrapped(font, font.wrapText("aa\nbb", 1000), new int[] { 0, 3 }, new int[] { 2, 2 });
        // With no space to break at, the word is cut after the five characters that fit.
        assertWrapped(font, font.wrapText("aaaaaaaa", font.stringWidth("aaaaa") + 1), new int[] { 0, 5 }, new int[] { 5, 3 });
    }

    /**
     * lines[0] holds the text, lines[1] the starts, lines[2] the lengths and lines[3] each line's
     * measured width.
     */
    private static void assertWrapped(BitmapFont font, char[][] lines, int[] starts, int[] lengths) {
        assertEquals(starts.length, lines[1].length);
        for (int i = 0; i < starts.length; i++) {
            assertEquals(starts[i], lines[1][i]);
            assertEquals(lengths[i], lines[2][i]);
            assertEquals(font.measureChars(lines[0], starts[i], lengths[i]), lines[3][i]);
        }
    }

    @Test
    public void glyphFontReadsItsResourcePair() {
        // The high word names one resource id and the low word another; together they give line
        // height 12 and baseline 9.
        BitmapFont font = new BitmapFont((0x02000000L << 32) | 0x02000001L);
        assertEquals(12, font.getLineHeight());
        assertEquals(9, font.baseline);
    }
}
