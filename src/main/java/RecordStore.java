/* Whole records of the MIDP record store; a store is named by its number. */
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class RecordStore {
	/** The record's bytes; IOException when the store or the record is not there. */
	public static byte[] read(int store, int record) throws IOException {
		javax.microedition.rms.RecordStore rs = null;
		try {
			rs = javax.microedition.rms.RecordStore.openRecordStore(String.valueOf(store), false);
			return rs.getRecord(record);
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	/** Writes the record, adding records up to it when the store has fewer. */
	public static void write(int store, int record, byte[] data) throws IOException {
		javax.microedition.rms.RecordStore rs = null;
		try {
			rs = javax.microedition.rms.RecordStore.openRecordStore(String.valueOf(store), true);
			while (rs.getNextRecordID() <= record) {
				rs.addRecord(null, 0, 0);
			}
			rs.setRecord(record, data, 0, data.length);
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	private static void close(javax.microedition.rms.RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (RecordStoreException ignored) {
			}
		}
	}
}
