package jalrania;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Store with two record kinds, told apart by size and first byte: one 5-byte index record (tag 1)
 * and 13-byte stats records (tag 2) keyed by slot. Integers are big-endian.
 */
class ScoreStore {
    private RecordStore store;
    private int indexRecordId = 0;
    // 5-byte record: tag 1, then the selected slot
    private byte[] indexRecord = new byte[5];
    private int statsRecordId;
    // 13-byte record: tag 2, slot, then two values
    private byte[] statsRecord;

    public ScoreStore() {
        this.indexRecord[0] = 1;
        writeInt(this.indexRecord, 1, 0);
        this.statsRecordId = 0;
        this.statsRecord = new byte[13];
        this.statsRecord[0] = 2;
        writeInt(this.statsRecord, 1, 0);
    }

    /**
     * Opens or creates the store and loads the first 5-byte record tagged 1 into indexRecord.
     * Returns true even when none exists; indexRecordId then stays 0, so createRecord adds one.
     */
    boolean open() {
        try {
            this.store = RecordStore.openRecordStore("JalraNiaScores", true);
        } catch (RecordStoreException ignored) {
        }

        if (this.store == null) {
            return false;
        }

        try {
            this.indexRecordId = 0;
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                int record = enumeration.nextRecordId();
                if (this.store.getRecordSize(record) == 5) {
                    if (this.store.getRecord(record, this.indexRecord, 0) == 5 && this.indexRecord[0] == 1) {
                        this.indexRecordId = record;
                        return true;
                    }
                }
            }
            return true;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both buffers take slot i before the null check. Afterwards the stats record for slot i is
     * looked up, and that result is not used.
     */
    boolean createRecord(int i) {
        writeInt(this.indexRecord, 1, i);
        writeInt(this.statsRecord, 1, i);
        if (this.store == null) {
            return false;
        }

        try {
            if (this.indexRecordId == 0) {
                this.indexRecordId = this.store.addRecord(this.indexRecord, 0, this.indexRecord.length);
            } else {
                this.store.setRecord(this.indexRecordId, this.indexRecord, 0, this.indexRecord.length);
            }
        } catch (RecordStoreException e) {
            System.out.println("RecordStoreException");
            e.printStackTrace();
            return false;
        }
        openRecord(i);

        return true;
    }

    /**
     * On a match the buffer holds that record and statsRecordId points at it. Otherwise the buffer
     * is reset to slot i with both values 0 and id 0, so the next writeInt adds a record.
     * Expects an open store.
     */
    boolean openRecord(int i) {
        try {
            this.statsRecordId = 0;
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                int record = enumeration.nextRecordId();
                if (this.store.getRecordSize(record) == 13) {
                    if (this.store.getRecord(record, this.statsRecord, 0) == 13) {
                        if (this.statsRecord[0] == 2 && readInt(this.statsRecord, 1) == i) {
                            this.statsRecordId = record;
                            return true;
                        }
                    }
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return false;
        }

        this.statsRecord[0] = 2;
        writeInt(this.statsRecord, 1, i);
        writeInt(this.statsRecord, 4 + 1, 0);
        writeInt(this.statsRecord, 4 + 4 + 1, 0);

        return false;
    }

    private int readInt(byte[] b, int offset) {
        // Masking with 0xff stops sign extension; bytes 0,0,1,2 read as 258.
        return
                ((b[offset + 0] & 0xff) << 24) |
                        ((b[offset + 1] & 0xff) << 16) |
                        ((b[offset + 2] & 0xff) << 8) |
                        ((b[offset + 3] & 0xff) << 0);
    }

    private void writeInt(byte[] b, int offset, int i) {
        // Writing 258 at offset 1 gives bytes 0,0,1,2 at indexes 1..4.
        b[offset + 0] = (byte) ((i >> 24) & 0xff);
        b[offset + 1] = (byte) ((i >> 16) & 0xff);
        b[offset + 2] = (byte) ((i >> 8) & 0xff);
        b[offset + 3] = (byte) ((i >> 0) & 0xff);
    }

    /**
     * Values go to offsets 5 and 9 under whatever slot the buffer holds, so openRecord must select
     * the slot first. Only RecordStoreException is caught, so the store must be open.
     */
    boolean writeInt(int i, int j) {
        writeInt(this.statsRecord, 4 + 1, i);
        writeInt(this.statsRecord, 4 + 4 + 1, j);

        try {
            if (this.statsRecordId == 0) {
                this.statsRecordId = this.store.addRecord(this.statsRecord, 0, this.statsRecord.length);
            } else {
                this.store.setRecord(this.statsRecordId, this.statsRecord, 0, this.statsRecord.length);
            }

            return true;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the buffer rather than the store, so it returns the value from the last load or save.
     */
    int readInt() {
        return readInt(this.statsRecord, 4 + 1);
    }
}
