package telecom.mdesk.utils;

/**
 * Maps an entity of type <code>Entity</code> to a result of type
 * <code>Result</code>.
 */
public interface Transformer<Entity, Result> {
	/**
	 * Called once per element, in order, by mapArray and mapCollection.
	 */
	Result apply(Entity e);
}
