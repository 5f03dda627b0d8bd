/*
 * Result of comparing one record or name with another: kind -1 conflict, 0 same, 1 partial (left
 * has values that right lacks), 2 missing on one side, 3 empty on both; left and right hold the
 * compared maps.
 */
package telecom.mdesk.utils.data;

import java.util.Map;

final class EntryMatch
{
    public static final EntryMatch CONFLICT = new EntryMatch(-1, (Map<String, String>) null, null);
    public static final EntryMatch SAME     = new EntryMatch(0, (Map<String, String>) null, null);
    public static final EntryMatch MISSING  = new EntryMatch(2, (Map<String, String>) null, null);
    public static final EntryMatch EMPTY    = new EntryMatch(3, (Map<String, String>) null, null);
    final int kind;
    final Map<String, String> left;
    final Map<String, String> right;

    public EntryMatch(int kind, Map<String, String> left, Map<String, String> right)
    {
        this.kind = kind;
        this.left = left;
        this.right = right;
    }
}
