/**
 * Tells whether a saved game is in the record store; the main menu skips "load" without one.
 */
public class SavePublicReader {
	static final String STORE_NAME = "savedGame";

	public final boolean isSaved() {
		return SaveStore.readRecord(STORE_NAME) != null;
	}
}
