import javax.microedition.media.Manager;

/**
 * A MIDI sound played through MMAPI. Without a sound device the player stays null and the sound is
 * silent, which is no error.
 */
public class MidiSoundPlayer implements SoundPlayer {
	private javax.microedition.media.Player player;

	public void load(String resource) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			player.realize();
		} catch (Exception e) {
			player = null;
		}
	}

	public void setLoops(int count) {
		// The count can't change while the sound plays; it then keeps the one it has.
		try {
			player.setLoopCount(count);
		} catch (Exception e) {
		}
	}

	public void play() {
		try {
			player.start();
		} catch (Exception e) {
			// no player, or no sound device behind it
		}
	}

	public void stop() {
		try {
			player.stop();
		} catch (Exception e) {
		}
	}
}
