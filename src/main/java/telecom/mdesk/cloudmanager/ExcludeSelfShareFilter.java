/*
 * Share-target filter that rejects any item equal to the activity's own package name, so this app
 * is not offered among the external targets.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.share.ShareFilter;

final class ExcludeSelfShareFilter implements ShareFilter {
    final CloudFileShareActivity activity;

    ExcludeSelfShareFilter(CloudFileShareActivity cloudFileShareActivity) {
        this.activity = cloudFileShareActivity;
    }

    @Override
    public final boolean accept(Object item) {
        // packageName is set in onCreate, and an item that is not a String throws
        // ClassCastException.
        return !this.activity.packageName.equals((String) item);
    }
}
