/**
 * Loads resource bytes by id, optionally overlaying a patch, and cuts a bitmap into equal tiles.
 */
public class ResourceTiles {
    public static byte[] mergeBytes(byte[] base, byte[] patch) {
        if (patch == null) {
            // A null patch returns base itself, not a copy.
            return base;
        }

        return BytePatcher.patchBytes(base, patch);
    }

    public static byte[] loadResource(int id) {
        byte[] result;

        // Bits 24-28 equal to 6 with bits 16-23 zero select an in-memory table: entry index, from
        // the low 15 bits, patched with entry index + 2. Example: id 0x06000003 merges tables[3]
        // with tables[5].
        if ((id & 31 * 16777216) == 6 * 16777216) {
            int index = id & 32767;

            if ((id & 16711680) == 0) {
                result = mergeBytes(ResourceLoader.tables[index], ResourceLoader.tables[index + 2]);
            } else {
                result = ResourceLoader.loadBytes(id);
            }
        } else {
            result = ResourceLoader.loadBytes(id);
        }

        return result;
    }

    public static byte[] loadPatchedResource(int baseId, int patchId) {
        byte[] base = loadResource(baseId);

        return mergeBytes(base, ResourceLoader.loadBytes(patchId));
    }

    public static Bitmap subImage(Bitmap source, int tileCol, int tileRow, int tileW, int tileH) {
        return new Bitmap(source, tileCol * tileW, tileRow * tileH, tileW, tileH);
    }

    public static Bitmap[] splitTiles(Bitmap source, int tileW, int tileH) {
        // Integer division drops partial tiles: a 100 by 50 image with 32 by 32 tiles gives 3
        // columns and 1 row.
        int cols = source.getWidth() / tileW;
        int rows = source.getHeight() / tileH;
        Bitmap[] result = new Bitmap[rows * cols];

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Tiles are stored row by row.
                result[(row * cols) + col] = subImage(source, col, row, tileW, tileH);
            }
        }

        return result;
    }
}
