/**
 * A sound made by SoundFactory: loaded once from a resource, then played and stopped.
 */
public interface SoundPlayer {
	public void load(String resource);

	// -1 loops for ever
	public void setLoops(int count);

	public void play();

	public void stop();
}
