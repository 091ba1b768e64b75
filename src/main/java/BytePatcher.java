/**
 * Copies a byte array and overwrites it from offset 41 with the replacement bytes, leaving both
 * inputs unchanged.
 */
public class BytePatcher {
    private static int[] scratch = new int[3];

    public static byte[] patchBytes(byte[] data, byte[] replacement) {
        byte[] result = new byte[data.length];

        System.arraycopy(data, 0, result, 0, data.length);
        System.arraycopy(replacement, 0, result, 41, replacement.length);

        return result;
    }
}
