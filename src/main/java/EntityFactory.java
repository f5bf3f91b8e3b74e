public class EntityFactory {
	/**
	 * The only place an Entity is made here, and it always returns a new DefaultEntity.
	 */
	public static Entity create() {
		return new DefaultEntity();
	}
}
