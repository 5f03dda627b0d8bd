/*
 * Orders ResolveInfo entries for the chooser. Entries from the preferred package sort before all
 * others, and ties fall back to Android's display-name comparison.
 */
package telecom.mdesk.utils;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Comparator;

final class ChooserComparator implements Comparator
{
    final ResolveInfo.DisplayNameComparator nameComparator;
    final String preferredPackage;

        public ChooserComparator(PackageManager packagemanager, String pkg)
        {
            nameComparator = new ResolveInfo.DisplayNameComparator(packagemanager);
            preferredPackage = pkg;
        }

        public final int compare(Object obj, Object obj1)
        {
            ResolveInfo resolveinfo = (ResolveInfo)obj;
            ResolveInfo resolveinfo1 = (ResolveInfo)obj1;
            int i;
            // A null or empty preferred package turns the preference off, so only display names
            // decide the order.
            if (!TextUtils.isEmpty(preferredPackage))
            {
                String s = resolveinfo.activityInfo.packageName;
                String s1 = resolveinfo1.activityInfo.packageName;
                boolean flag = preferredPackage.equals(s);
                boolean flag1 = preferredPackage.equals(s1);
                // XOR is true only when exactly one side is in the preferred package. Preferred
                // against other gives -1, and other against preferred gives 1. Two others, or two
                // preferred entries, are ordered by display name.
                if (flag ^ flag1)
                    if (flag)
                        i = -1;
                    else
                        i = 1;
                else
                    i = nameComparator.compare(resolveinfo, resolveinfo1);
            } else
            {
                i = nameComparator.compare(resolveinfo, resolveinfo1);
            }
            return i;
        }
}
