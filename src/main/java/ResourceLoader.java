import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ResourceLoader {
    public static boolean testLocalisation;
    public static boolean paused;
    // The current locale's strings, by id.
    private static Hashtable strings = new Hashtable();
    // Entry i is resource 0x06000000 + i, up to the first that is missing.
    public static byte[][] tables;

    static {
        // Type-6 tables are read in order, so the first missing id ends the list and later ids are
        // never loaded.
        Vector loaded = new Vector();
        byte[] data;

        while ((data = loadBytes(0x06000000 + loaded.size())) != null) {
            loaded.addElement(data);
        }

        tables = new byte[loaded.size()][];
        loaded.copyInto(tables);
        // A null Game.locale leaves the string table empty, and every getString then gives null.
        setLocale(Game.locale);
    }

    /**
     * Resources are files in the jar named by their id in hex.
     */
    public static InputStream openStream(int id) {
        // Example: id 0x01000001 opens "/1000001", because toHexString drops leading zeros and
        // writes lower case.
        return ResourceLoader.class.getResourceAsStream("/" + Integer.toHexString(id));
    }

    /**
     * Gives the bytes of a resource, or null where there is none.
     */
    public static byte[] loadBytes(int id) {
        return readAll(openStream(id));
    }

    private static byte[] readAll(InputStream is) {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            int ch;

            // Reads byte by byte; an IOException throws away what was read and gives null.
            while ((ch = is.read()) != -1) {
                bos.write(ch);
            }

            is.close();
        } catch (IOException e) {
            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Gives the text of a string id in the current locale's table, or null where it has none.
     */
    public static String getString(int id) {
        return (String) strings.get(String.valueOf(id));
    }

    /**
     * Switches to the string table of a locale, one UTF-8 line "id=text" a string with '#' for a
     * line break; null keeps the current table and "cn" is the same table as "zhcn".
     */
    public static void setLocale(String code) {
        if (code == null) {
            return;
        }

        Hashtable table = new Hashtable();
        byte[] data = readAll(ResourceLoader.class.getResourceAsStream("/" + (code.equals("cn") ? "zhcn" : code) + ".txt"));

        if (data != null) {
            try {
                String text = new String(data, "UTF-8");
                int start = 0;

                // Lines end at '\n'; trim also strips a '\r' left before it.
                while (start < text.length()) {
                    int end = text.indexOf('\n', start);

                    if (end == -1) {
                        end = text.length();
                    }

                    String line = text.substring(start, end).trim();
                    int split = line.indexOf('=');

                    // Lines without '=' or with an empty id are skipped; a repeated id keeps its
                    // last text.
                    if (split > 0) {
                        table.put(line.substring(0, split), line.substring(split + 1).replace('#', '\n'));
                    }

                    start = end + 1;
                }
            } catch (IOException e) {
            }
        }

        // Replaces the whole table, so ids missing from the new locale give null, and a missing
        // file leaves the table empty.
        strings = table;
    }
}
