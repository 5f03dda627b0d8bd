/*
 * Orders SearchEntry objects by ascending matchRank, computed as a plain difference, so an entry
 * ranked -1 sorts ahead of one ranked 4.
 */
package telecom.mdesk.cloudmanager;

import java.util.Comparator;

final class MatchRankComparator
    implements Comparator
{
    final ContactPickerAdapter owner;

    MatchRankComparator(ContactPickerAdapter contactpickeradapter)
    {
        owner = contactpickeradapter;
    }

    public final int compare(Object obj, Object obj1)
    {
        obj1 = (SearchEntry)obj1;
        return ((SearchEntry)obj).matchRank - ((SearchEntry) (obj1)).matchRank;
    }
}
