/*
 * Scores are kept as five ints, highest first, in the one record of the "scores" store. readRecord
 * and writeRecord are the shared way in, and SavedGame and SavePublicReader use them for the
 * saved-game store too. A read returns null on any failure, a missing store included. A write adds
 * the record to an empty store and otherwise overwrites record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * 排行榜：五个分数，从高到低存在记录库里。Also reads and writes the one record of any store for
 * the saved game.
 */
public class SaveStore {
	private static final String STORE_NAME = "scores";

	/**
	 * The five scores, highest first; all zero while none is stored.
	 */
	public final int[] load() {
		int[] scores = new int[5];
		byte[] data = readRecord(STORE_NAME);
		if (data != null) {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				for (int i = 0; i < scores.length; i++)
					scores[i] = in.readInt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scores;
	}

	/**
	 * Sorts the scores highest first, then stores them.
	 */
	public final void save(int[] scores) {
		// Insertion sort, descending, in the caller's array: {100, 500, 200, 400, 300} becomes
		// {500, 400, 300, 200, 100}.
		for (int i = 1; i < scores.length; i++)
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
				int t = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = t;
			}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < scores.length; i++)
				out.writeInt(scores[i]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		writeRecord(STORE_NAME, bytes.toByteArray());
	}

	public final int[] getScores() {
		return load();
	}

	// 读取记录库中的唯一一条记录，没有则返回 null
	static byte[] readRecord(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			try {
				return rs.getRecord(1);
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			return null;
		}
	}

	// 用新数据替换记录库中的唯一一条记录
	static void writeRecord(String name, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// A new store has no records, so the first write adds one, which gets id 1; after
			// that, record 1 is replaced.
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
