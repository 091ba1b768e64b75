/*
 * Stores byte records in a RecordStore per slot, named from the slot index. Each public method
 * opens the store, does one operation and closes it through closeStore. A missing store is treated
 * as empty and other errors pass to logError, which does nothing, so callers learn of failure only
 * through false or null results.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RmsStore {
    private static int[] slotCounts = new int[5];

    private static String slotName(int idx) {
        return "trans2_" + idx;
    }

    public static void deleteSlot(int idx) {
        try {
            RecordStore.deleteRecordStore(slotName(idx));
        } catch (Exception e) {
            // Deleting a slot that was never created is not an error.
            if (!(e instanceof RecordStoreNotFoundException)) {
                logError(e, "deleteRecordStore", idx, -1);
            }
        }
    }

    public static boolean hasData(int idx) {
        RecordStore rs = null;
        int count = 0;

        try {
            // Opening with false never creates the store, so a missing slot keeps count 0.
            rs = RecordStore.openRecordStore(slotName(idx), false);
            count = rs.getNumRecords();
        } catch (Exception e) {
            if (!(e instanceof RecordStoreNotFoundException)) {
                logError(e, "hasSavedData", idx, -1);
            }
        }

        closeStore(rs);
        return count != 0;
    }

    public static byte[] readRecord(int idx, int which) {
        RecordStore rs = null;
        byte[] result = null;

        try {
            rs = RecordStore.openRecordStore(slotName(idx), false);
            // RecordStore ids start at 1; any failure returns null.
            result = rs.getRecord(which);
        } catch (Exception e) {
            if (!(e instanceof RecordStoreNotFoundException)) {
                logError(e, "getData", idx, which);
            }
        }

        closeStore(rs);
        return result;
    }

    public static boolean writeRecord(int idx, int which, byte[] data) {
        boolean success = false;
        RecordStore rs = null;
        String name = slotName(idx);

        try {
            try {
                // A store that cannot be opened as existing is created.
                rs = RecordStore.openRecordStore(name, false);
            } catch (Exception e) {
                closeStore(rs);
                rs = RecordStore.openRecordStore(name, true);
            }

            try {
                // setRecord fails for an id not yet in the store, so addRecord appends instead,
                // and the new record takes the store's next id, which need not equal which.
                rs.setRecord(which, data, 0, data.length);
                success = true;
            } catch (InvalidRecordIDException e) {
                rs.addRecord(data, 0, data.length);
                success = true;
            }
        } catch (Exception e) {
            // A null data array also ends here and returns false.
            logError(e, "putData", idx, which);
        }

        closeStore(rs);
        return success;
    }

    public static void closeStore(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
                logError(e, "closeRMS", 0, 0);
            }
        }
    }

    private static void logError(Exception e, String phase, int idx, int which) {
    }
}
