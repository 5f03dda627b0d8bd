/*
 * One category of grouped search results: the first item fixes the category and starts a preview
 * row sized by getMaxPreviewCount, and addItem appends further items to that row.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.cloud.data.SyncCategory;

final class CloudSearchResultGroup
{

    public CloudSearchResultGroup(CloudSearchFragment fragment, CloudSearchItem item)
    {
        this.fragment = fragment;
        pageHolder = new SearchRow(fragment, fragment.getMaxPreviewCount());
        pageHolder.add(item);
        type = item.getType();
    }

    public final void addItem(CloudSearchItem item)
    {
        pageHolder.add(item);
    }

    final CloudSearchFragment fragment;
    SearchRow pageHolder;
    SyncCategory type;
}
