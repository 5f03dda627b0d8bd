package telecom.mdesk.utils.data;

import org.apache.commons.lang3.ObjectUtils;
import java.util.Collections;
import java.util.List;
import java.util.Map;


/**
 * The matched/partial list and unmatched list are both stored in the same struct.
 * The matched/partial list is a list of two-element arrays of maps. The unmatched list is a simple list of maps.
 */
final class MatchResult
{
    /**
     * Kinds are -1 conflict, 0 all matched, 1 matched or partial, 2 one side missing and 3 both
     * sides empty.
     */
    public static final MatchResult EMPTY_CONFLICT = new MatchResult(-1, (List<Map<String, String>[]>)null, null, null);
    public static final MatchResult MISSING        = new MatchResult(2, (List<Map<String, String>[]>)null, null, null);
    public static final MatchResult EMPTY          = new MatchResult(3, (List<Map<String, String>[]>)null, null, null);
    final int kind;
    /** In matched and partial, contains two-map arrays. */
    final List<Map<String, String>[]> matched;
    final List<Map<String, String>[]> partial;
    final List<Map<String, String>> unmatched;

    public MatchResult(int kind, List<Map<String, String>[]> matched, List<Map<String, String>[]> partial,
            List<Map<String, String>> unmatched)
    {
		this.kind = kind;
		// compareContacts calls size() and addAll on these lists without null checks, including on
		// the shared constants.
		this.matched = ObjectUtils.defaultIfNull(matched, Collections.<Map<String, String>[]>emptyList());
		this.partial = ObjectUtils.defaultIfNull(partial, Collections.<Map<String, String>[]>emptyList());
		this.unmatched = ObjectUtils.defaultIfNull(unmatched, Collections.<Map<String, String>>emptyList());
    }
}
