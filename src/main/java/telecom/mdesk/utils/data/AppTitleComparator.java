/*
 * Sorts MApplication objects by their titles, using a Collator for Locale.CHINA so the order
 * follows that locale's collation rules instead of raw character codes.
 */
package telecom.mdesk.utils.data;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class AppTitleComparator implements Comparator {

    final InstalledAppStore store;
    Collator collator;

    AppTitleComparator(InstalledAppStore store) {
        this.store = store;
        this.collator = Collator.getInstance(Locale.CHINA);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Both casts throw ClassCastException if anything other than MApplication is compared.
        MApplication appInfo1 = (MApplication) lhs;
        MApplication appInfo2 = (MApplication) rhs;
        return collator.compare(appInfo1.getTitle(), appInfo2.getTitle());
    }
}
