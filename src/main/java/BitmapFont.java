/*
 * Draws and measures text in one of two modes chosen by a packed long: a platform Font with
 * optional shadow, colour and vertical offset, or a glyph table and image loaded from resources.
 * The constructor picks the mode, and measureChars and drawCharsClipped only work through the
 * platform Font, returning 0 or drawing nothing while font is null. wrapText uses the same
 * per-character widths to split a string into lines and returns them as parallel char arrays of
 * starts, lengths and widths. Each draw call brackets its Graphics changes with GraphicsState.save
 * and restore.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BitmapFont {
    private Font font;
    private int color;
    /**
     * Width of 'W' in the platform font; stays 0 after a resource load, which never sets it.
     */
    public int wideCharWidth;
    /**
     * Pixels from the top of a line to the baseline, shifted by yOffset in Font mode and read from
     * the glyph data otherwise.
     */
    public int baseline;
    private boolean shadow;
    private int yOffset;
    private int lineHeight;
    private int leading;
    private Bitmap image;
    private int glyphCount;
    /**
     * charCodes holds the merge of both glyph lists; sourceIndex at the same position is the
     * 1-based row in the glyph arrays, or -(k+1) for row k of the extra arrays.
     */
    private int[] charCodes;
    private int[] sourceIndex;
    private short[] glyphX;
    private short[] glyphY;
    private byte[] glyphOffsetX;
    private byte[] glyphOffsetY;
    private byte[] glyphAdvance;
    private byte[] glyphPadding;
    private byte[] glyphKern;
    private byte[] extraOffsetX;
    private byte[] extraAdvance;
    private static final char[] charTable = {
            269, 268, 382, 381, 367, 366, 345, 344, 233, 201, 224, 192, 243, 211, 231, 199, 227, 195, 225, 193,
            250, 218, 237, 205, 241, 209, 226, 194, 234, 202, 238, 206, 244, 212, 251, 219, 246, 214, 232, 200,
            242, 210, 252, 220, 228, 196, 245, 213, 249, 217, 236, 204
    };

    public BitmapFont(long descriptor) {
        // The top 32 bits pick the mode: -1 builds a platform Font from the low bits, and any
        // other value is the image resource id, with the low 32 bits then giving the glyph data
        // resource id.
        int fontId = (int) (descriptor >>> 32);

        if (fontId == -1) {
            // The masks follow the MIDP constants: bits 5-6 face, bits 0-2 style, bits 3-4 size,
            // bit 7 shadow, bits 8-11 extra line spacing, bits 12-15 y offset, and the bits from
            // 16 up under the last mask the colour.
            setFont(Font.getFont((int) (descriptor & 96L), (int) (descriptor & 7L), (int) (descriptor & 24L)), (descriptor & 128L) != 0L, (int) ((descriptor & 3840L) >> 8), (int) ((descriptor & 61440L) >> 12), (int) ((descriptor & 1099511562240L) >> 16));
        } else {
            loadFromResource(fontId, (int) descriptor);
        }
    }

    private void setFont(Font font, boolean shadow, int lineSpacing, int yOffset, int color) {
        this.font = font;
        this.color = color;
        this.yOffset = yOffset;
        this.shadow = shadow;
        // For example a 16-pixel font with spacing 2 and offset 1 gives 19, while a sum of 30 is
        // cut to 29 below.
        this.lineHeight = font.getHeight() + lineSpacing + yOffset;

        // Line heights above 29 are clamped to 29.
        if (this.lineHeight > 29) {
            this.lineHeight = 29;
        }

        this.baseline = font.getBaselinePosition() + yOffset;
        this.wideCharWidth = font.charWidth('W');
    }

    private void loadFromResource(int imageId, int glyphId) {
        // Any exception, such as a stream that ends early, stops loading silently and leaves
        // whatever fields were set by then.
        try {
            image = new Bitmap(ResourceTiles.loadResource(imageId));
            DataInputStream input = new DataInputStream(ResourceLoader.openStream(glyphId));
            // These four header bytes, and the byte after leading, are read only to move the
            // stream forward.
            input.readUnsignedByte();
            input.readUnsignedByte();
            input.readUnsignedByte();
            input.readUnsignedByte();
            baseline = input.readUnsignedByte();
            lineHeight = input.readUnsignedByte();
            leading = input.readByte();
            input.readByte();

            int tableSize = input.readUnsignedShort();
            int extraSize = input.readUnsignedShort();
            // Both lookup arrays hold the main rows and the extra rows together, while each
            // per-row array is sized for its own list.
            glyphCount = tableSize + extraSize;
            charCodes = new int[glyphCount];
            sourceIndex = new int[glyphCount];
            glyphX = new short[tableSize];
            glyphY = new short[tableSize];
            glyphOffsetX = new byte[tableSize];
            glyphOffsetY = new byte[tableSize];
            glyphAdvance = new byte[tableSize];
            glyphPadding = new byte[tableSize];
            glyphKern = new byte[tableSize];
            extraOffsetX = new byte[extraSize];
            extraAdvance = new byte[extraSize];

            // One character per main row, in the same order as the rows read next.
            char[] chars = input.readUTF().toCharArray();

            // Each main row is eight bytes: two big-endian shorts for the position in the image,
            // five signed bytes, and one byte that is read and dropped.
            for (int i = 0; i < tableSize; i++) {
                glyphX[i] = input.readShort();
                glyphY[i] = input.readShort();
                glyphOffsetX[i] = input.readByte();
                glyphOffsetY[i] = input.readByte();
                glyphAdvance[i] = input.readByte();
                glyphPadding[i] = input.readByte();
                glyphKern[i] = input.readByte();
                input.readByte();
            }

            char[] extraChars = input.readUTF().toCharArray();

            // Each extra row is two signed bytes, one per array.
            for (int i = 0; i < extraSize; i++) {
                extraOffsetX[i] = input.readByte();
                extraAdvance[i] = input.readByte();
            }

            input.close();

            int destIndex = 0;
            int tableIndex = 0;
            int extraIndex = 0;

            // Merge both sorted character lists; extra glyphs get negative source indices
            while (destIndex < glyphCount) {
                // On equal characters the extra entry goes first. Example: chars "AC" and
                // extraChars "B" give charCodes A, B, C with sourceIndex 1, -1, 2.
                if (extraIndex != extraSize && (tableIndex >= tableSize || chars[tableIndex] >= extraChars[extraIndex])) {
                    sourceIndex[destIndex] = -extraIndex - 1;
                    charCodes[destIndex++] = extraChars[extraIndex++];
                } else {
                    sourceIndex[destIndex] = tableIndex + 1;
                    charCodes[destIndex++] = chars[tableIndex++];
                }
            }
        } catch (Exception e) {
        }
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int stringWidth(String s) {
        return measureString(s, 0, s.length());
    }

    public int measureString(String s, int offset, int length) {
        // Returns 0 when no platform font is set.
        return font != null ? font.substringWidth(s, offset, length) : 0;
    }

    public int charWidth(char c) {
        return font != null ? font.charWidth(c) : 0;
    }

    /**
     * Sums charWidth over chars[offset] up to chars[offset + length - 1], so it is 0 when no
     * platform font is set.
     */
    public int measureChars(char[] chars, int offset, int length) {
        int result = 0;
        int end = offset + length;

        for (int i = offset; i < end; i++) {
            result += charWidth(chars[i]);
        }

        return result;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        drawCharsClipped(g, s.toCharArray(), 0, s.length(), x, y, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), anchor);
    }

    public void drawChars(Graphics g, char[] chars, int x, int y, int anchor) {
        drawCharsClipped(g, chars, 0, chars.length, x, y, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), anchor);
    }

    public void drawCharsClipped(Graphics g, char[] chars, int start, int length, int x, int y, int clipX, int clipY, int clipW, int clipH, int anchor) {
        // Restored after the catch, so the colour and font set here do not leak to the caller even
        // when drawing throws an exception.
        GraphicsState.save(g);

        try {
            y += yOffset;

            if (font != null) {
                int width = measureChars(chars, start, length);

                // HCENTER centres and RIGHT right-aligns; BOTTOM combines with BASELINE or VCENTER,
                // and the text is then drawn anchored at its top left.
                if ((anchor & Graphics.HCENTER) > 0) {
                    // Example: width 40 at x 100 draws from x 80 with HCENTER and from x 60 with
                    // RIGHT.
                    x -= width >> 1;
                } else if ((anchor & Graphics.RIGHT) > 0) {
                    x -= width;
                }

                // Example with lineHeight 19 and baseline 15: BOTTOM alone moves y up 19, BASELINE
                // alone 15, and both together 34.
                if ((anchor & Graphics.BOTTOM) > 0) {
                    y -= lineHeight;
                }

                if ((anchor & Graphics.BASELINE) > 0) {
                    y -= baseline;
                } else if ((anchor & Graphics.VCENTER) > 0) {
                    y -= lineHeight >> 1;
                }

                g.setFont(font);

                // With shadow a black copy goes one pixel right and down and the text keeps the
                // caller's colour; without shadow the stored colour is set unless it equals
                // 16777214, which also keeps the caller's colour.
                if (shadow) {
                    int savedColor = g.getColor();
                    g.setColor(0);
                    g.drawChars(chars, start, length, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
                    g.setColor(savedColor);
                } else if (this.color != 16777214) {
                    g.setColor(this.color);
                }

                g.drawChars(chars, start, length, x, y, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception e) {
        }

        GraphicsState.restore(g);
    }

    /**
     * Returns four arrays: the input characters, then for each line its start index, length and
     * pixel width stored as char values, so each must stay below 65536.
     */
    public char[][] wrapText(String s, int maxWidth) {
        int charWidth = 0;
        int lineStart = 0;
        int breakPoint = 0;
        int i = 0;
        int length = s.length();

        StringBuffer lineStarts = new StringBuffer(200);
        StringBuffer lineLengths = new StringBuffer(200);
        StringBuffer lineWidths = new StringBuffer(200);

        char[] chars = s.toCharArray();

        while (i < length) {
            char c = chars[i];

            // Codes 3, 11 and 12 are skipped with no width at the start of a line and otherwise
            // fall through to mark a break like a space; a newline closes the line without adding
            // its own width.
            switch (c) {
                case 3:
                case 11:
                case 12:
                    if (charWidth == 0) {
                        i++;
                        continue;
                    }
                case 32:
                    breakPoint = i;
                    break;

                case 10:
                    lineStarts.append((char) lineStart);
                    lineLengths.append((char) (i - lineStart));
                    lineWidths.append((char) charWidth);
                    charWidth = 0;
                    i++;
                    breakPoint = i;
                    lineStart = i;
                    continue;

                default:
            }

            int beforeWidth = charWidth;
            charWidth += charWidth(c);

            // A line closes once its width reaches maxWidth, not only when it passes it.
            if (charWidth >= maxWidth) {
                lineStarts.append((char) lineStart);

                // No break point since the line began, so the line is cut before the current
                // character, which opens the next line with its own width.
                if (lineStart == breakPoint) {
                    lineWidths.append((char) beforeWidth);
                    lineLengths.append((char) (i - lineStart));
                    breakPoint = i;
                    charWidth = charWidth(c);
                } else {
                    // Otherwise the line is cut at the last break point, one space there is
                    // dropped, and the carried-over characters through i are measured again.
                    // Example with 6-pixel characters, maxWidth 30 and "ab cdef": at d the width
                    // reaches 30, the line is "ab" of width 12, and the next starts at c with
                    // width 12.
                    lineWidths.append((char) measureChars(chars, lineStart, breakPoint - lineStart));
                    lineLengths.append((char) (breakPoint - lineStart));

                    if (chars[breakPoint] == ' ') {
                        breakPoint++;
                    }

                    charWidth = measureChars(chars, breakPoint, i + 1 - breakPoint);
                }

                lineStart = breakPoint;
            }

            i++;
        }

        // The text after the last break becomes a final line; a trailing newline adds no empty
        // line here.
        if (length - lineStart > 0) {
            lineStarts.append((char) lineStart);
            lineLengths.append((char) (length - lineStart));
            lineWidths.append((char) measureChars(chars, lineStart, length - lineStart));
        }

        return new char[][]{
                chars, lineStarts.toString().toCharArray(), lineLengths.toString().toCharArray(),
                lineWidths.toString().toCharArray()
        };
    }
}
