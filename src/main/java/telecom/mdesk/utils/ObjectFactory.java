/*
 * Abstract creator of one object on demand. ServiceLocator.lookup calls create once and stores the
 * result in place of the factory.
 */
package telecom.mdesk.utils;

public abstract class ObjectFactory {
	public abstract Object create();
}
