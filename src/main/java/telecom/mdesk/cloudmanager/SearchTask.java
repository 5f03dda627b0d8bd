/*
 * Runs one keyword search against the cloud service in the background and reshapes the flat reply
 * into CloudSearchGroups for the home grid. Items are grouped by category, and a group whose
 * preview row reaches three items gets an extra see-all item. On completion the fragment's home
 * state is set to IDLE, ERROR or SUCCESS, and only SUCCESS passes the groups to suggestAdapter.
 * The request, error and fragment fields come from BaseCloudTask and are shared between the two
 * threads.
 */
package telecom.mdesk.cloudmanager;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.cloud.data.SyncCategory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.ListParams;

final class SearchTask extends BaseCloudTask {

    SearchTask(CloudSearchFragment fragment) {
        super(fragment);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first keyword is used.
        return searchRemote((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        CloudSearchGroups groups = (CloudSearchGroups) result;
        super.onPostExecute(groups);
        // A cancelled task resets to IDLE, but it is skipped when the fragment has no activity,
        // because updateHomeState calls getString, which throws on a detached fragment.
        if (isCancelled()) {
            if (fragment.getActivity() == null)
                return;
            fragment.updateHomeState(CloudSearchState.IDLE);
        } else if (error != null) {
            fragment.updateHomeState(CloudSearchState.ERROR);
        } else {
            // A search that found nothing also ends here with null groups, so the grid empties and
            // the empty view shows the empty-result message.
            fragment.updateHomeState(CloudSearchState.SUCCESS);
            fragment.suggestAdapter.showGroups(groups);
        }
    }

    private CloudSearchGroups searchRemote(String... keywords) {
        CloudSearchGroups searchGroups = null;
        // Cancellation is only checked before the request; once the request is built, the call
        // runs to completion or fails.
        if (isCancelled())
            return searchGroups;
        ListParams parameter = new ListParams(0, 3);
        parameter.setParameter("type", SyncCategory.all);
        parameter.setParameter("q", keywords[0]);
        request = ServerRequests.buildRequest(fragment.httpService,
                "guanjia search", null, parameter);
        Array<List<CloudSearchItem>> array = null;
        try {
            // An exception from the request or from reading its data is stored in error and the
            // method returns null, which onPostExecute turns into the ERROR state.
            array = (Array<List<CloudSearchItem>>) ServerRequests.execute4(fragment.httpService, request)
                    .getData();
            if (array != null) {
                List<CloudSearchItem> result = array.getArray();
                // An empty or missing result list leaves searchGroups null, which shows as an
                // empty success.
                if (result != null && result.size() > 0) {
                    // 数据样式不是为展示而设计，因而需要整理成实际要显示的样式
                    List<SyncCategory> types = new ArrayList<SyncCategory>();
                    SparseArray<CloudSearchResultGroup> holders = new SparseArray<CloudSearchResultGroup>();

                    for (CloudSearchItem item : result) {
                        SyncCategory type = item.getType();
                        // Groups are keyed by the category's enum ordinal, so each category gets
                        // exactly one group, in the order its first item arrives.
                        int categoryIndex = type.ordinal();
                        CloudSearchResultGroup group = holders
                                .get(categoryIndex);
                        if (group == null) {
                            // The first item of a category creates its group and records the
                            // category once in types.
                            group = new CloudSearchResultGroup(fragment, item);
                            holders.put(categoryIndex, group);
                            types.add(type);
                        } else {
                            group.addItem(item);
                        }

                        // 分组已有三项时，补一个“查看全部”项
                        if (group.pageHolder.count == CloudSearchFragment
                                .getMaxPreviewCount() - 1) {
                            // Only the type is set on this item, and bindPreviewRow draws an item
                            // with id 0 as the see-all cell.
                            CloudSearchItem conlusionItem = new CloudSearchItem();
                            // 以info代表未展开的分组
                            conlusionItem.setType(group.type);
                            group.addItem(conlusionItem);
                        }
                    }
                    // Sorting the enum values puts the categories in declaration order, not in the
                    // order results arrived.
                    Collections.sort(types);
                    searchGroups = new CloudSearchGroups(fragment);
                    searchGroups.types = types;
                    searchGroups.holders = holders;
                }
            }
        } catch (Exception e) {
            error = e;
            Logger.debug(fragment.tag, "search error", e);
        }
        return searchGroups;
    }

}
