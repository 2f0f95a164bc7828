package other;

import javax.microedition.rms.RecordStore;

public final class Updater {
    /**
     * Keeps the value as the one record of the record store named key; true when it was saved.
     */
    public static boolean save(String key, String value) {
        try {
            // true creates the store on first use.
            RecordStore rs = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            // setRecord(1) relies on the one record having id 1, the id RMS gives the first record
            // added to a new store.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
            return true;
        } catch (Exception e) {
            // Any failure, a null value included, returns false.
            e.printStackTrace();
            return false;
        }
    }
}
