package telecom.mdesk.utils;

/** Maps a value to its lower-case text; null stays null. */
public final class LowerCaseTransformer implements Transformer<Object, String> {
	@Override
	public String apply(Object e) {
		return e == null ? null : e.toString().toLowerCase();
	}
}
