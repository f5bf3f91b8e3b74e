public class SoundFactory {
	/**
	 * The only place a SoundPlayer is made here, and it always returns a new MidiSoundPlayer.
	 */
	public static SoundPlayer create() {
		return new MidiSoundPlayer();
	}
}
