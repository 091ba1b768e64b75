/*
 * Reads length-prefixed arrays from a data stream and reads or writes 16-bit big-endian values in
 * byte arrays.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class DataReader {
    public static byte[] readBytes(DataInputStream stream, int length) throws IOException {
        byte[] result = new byte[length];
        // readFully throws EOFException if the stream ends before length bytes arrive.
        stream.readFully(result);
        return result;
    }

    public static int[] readIntArray(DataInputStream stream) throws IOException {
        // The length is an unsigned short, so lengths up to 65535 are read.
        int length = stream.readUnsignedShort();
        int[] result = new int[length];

        for (int i = 0; i < length; i++) {
            result[i] = stream.readInt();
        }

        return result;
    }

    public static short readShort(byte[] data, int offset) {
        // The masks drop sign extension, so bytes 0x12, 0x34 give 0x1234 and 0xFF, 0xFE give -2.
        return (short) ((data[offset] << 8) & 65280 | data[offset + 1] & 255);
    }

    public static short writeShort(byte[] data, int offset, short value) {
        data[offset] = (byte) ((value >> 8) & 255);
        data[offset + 1] = (byte) (value & 255);
        return value;
    }
}
