/*
 * A Transformer that returns each input unchanged, null included.
 */
package telecom.mdesk.utils;

public final class IdentityTransformer implements Transformer<Object, Object> {
	@Override
	public final Object apply(Object entity) {
		return entity;
	}
}
