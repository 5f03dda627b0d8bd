/*
 * Search preview groups: types orders the sections and holders maps each type's ordinal to its
 * group, which getGroupAt looks up from a section index.
 */
package telecom.mdesk.cloudmanager;

import android.util.SparseArray;

import java.util.List;

import telecom.mdesk.cloud.data.SyncCategory;

final class CloudSearchGroups
{

    List<SyncCategory> types;
    SparseArray<CloudSearchResultGroup> holders;
    final CloudSearchFragment fragment;

    CloudSearchGroups(CloudSearchFragment fragment1)
    {
        fragment = fragment1;
    }

    final CloudSearchResultGroup getGroupAt(int position)
    {
        int typeIdx = types.get(position).ordinal();
        return holders.get(typeIdx);
    }
}
