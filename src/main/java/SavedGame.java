import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 存档：把游戏写进记录库，并分两步读回。
 */
public class SavedGame {

	public final void save(MainGameCanvas c) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		c.save(new DataOutputStream(bytes));
		SaveStore.writeRecord(SavePublicReader.STORE_NAME, bytes.toByteArray());
	}

	/**
	 * Loading step 1: only level, lives and score, since the parts are made in later steps.
	 */
	public final void loadHeader(MainGameCanvas c) {
		DataInputStream in = open();
		if (in == null)
			return;
		try {
			c.level = in.readInt();
			c.lives = in.readInt();
			c.score = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Loading step 10: the whole game, once every part exists.
	public final void load(MainGameCanvas c) {
		DataInputStream in = open();
		if (in != null)
			c.load(in);
	}

	private DataInputStream open() {
		byte[] data = SaveStore.readRecord(SavePublicReader.STORE_NAME);
		return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
	}
}
