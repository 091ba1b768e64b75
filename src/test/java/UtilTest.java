/*
 * Checks StringUtil's replacing, formatting and boolean parsing, and DataReader's reading of int
 * arrays, raw bytes and shorts.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class UtilTest {
    // A replacement that contains the target must not loop for ever.
    @Test(timeout = 5000)
    public void stringUtilReplacesFormatsAndParses() {
        // Replacing "a" with "aa" gives "aa" once, so the scan must go on after each inserted
        // replacement.
        assertEquals("aa", StringUtil.replaceAll("a", "a", "aa"));
        assertEquals("x-y-", StringUtil.replaceAll("x.y.", ".", "-"));
        // A null replacement removes the target.
        assertEquals("xy", StringUtil.replaceAll("x.y", ".", null));
        // %0s takes argument 0, and a %s with no matching argument becomes empty.
        assertEquals("Level 3 of ", StringUtil.formatArgs("Level %0s of %s", new String[] { "3" }));
        assertTrue(StringUtil.parseBoolean("TRUE"));
        assertTrue(StringUtil.parseBoolean("1"));
        // Only "true" in any case and "1" parse as true; "yes" and null give false.
        assertFalse(StringUtil.parseBoolean("yes"));
        assertFalse(StringUtil.parseBoolean(null));
    }

    @Test
    public void dataReaderReadsUnsignedLengthsAndShorts() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // 40000 is above the signed short range, so the count must be read as unsigned.
        out.writeShort(40000);
        for (int i = 0; i < 40000; i++) {
            out.writeInt(i);
        }
        out.write(new byte[] { 5, 6 });
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        int[] values = DataReader.readIntArray(in);
        assertEquals(40000, values.length);
        assertEquals(39999, values[39999]);
        // The two trailing bytes show that the array read used up exactly its ints.
        assertArrayEquals(new byte[] { 5, 6 }, DataReader.readBytes(in, 2));

        byte[] data = new byte[3];
        // A negative short written at offset 1 reads back with its sign.
        DataReader.writeShort(data, 1, (short) -300);
        assertEquals(-300, DataReader.readShort(data, 1));
    }
}
