/*
 * Fetches one page of single-category search results from the server and packs them into
 * SearchRows for the paged list. The query uses the adapter's current searchType and the
 * fragment's keyword, so both must be set before each load.
 */
package telecom.mdesk.cloudmanager;

import java.util.ArrayList;
import java.util.Collection;

import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.ListParams;
import telecom.mdesk.widget.IncrementalList;

final class CloudSearchPageLoader extends IncrementalList<SearchRow>
{
    final CloudSearchAdapter adapter;

    CloudSearchPageLoader(CloudSearchAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    protected final Collection<SearchRow> fetchItems()
    {
        Array data = null;
        // The offset is getMaxPreviewCount() times the superclass's loadedCount; with 4 and 2 it
        // is 8.
        int offset = adapter.fragment.getMaxPreviewCount() * loadedCount;
        ListParams params = new ListParams(offset, 8);
        params.setParameter("type", adapter.searchType);
        params.setParameter("q", adapter.fragment.keyword);
        // The request is built and executed against the fragment's httpService.
        Request request = ServerRequests.buildRequest(adapter.fragment.httpService, "guanjia search", null, params);
        try
        {
            data = (Array)ServerRequests.execute4(adapter.fragment.httpService, request).getData();
            if(data != null)
            {
                Collection<CloudSearchItem> items = data.getArray();
                ArrayList<SearchRow> list = new ArrayList<SearchRow>();
                SearchRow searchRow = null;
                for (CloudSearchItem item : items)
                {
                    // Items fill rows in order, and a new row starts when the current one is full;
                    // if a row fills at 4, ten items give rows of 4, 4 and 2.
                    if ((searchRow == null) || (searchRow.isFull()))
                    {
                        searchRow = new SearchRow(adapter.fragment, adapter.fragment.getMaxPreviewCount());
                        list.add(searchRow);
                    }
                    searchRow.add(item);
                }
                // An empty server array gives an empty list, not null.
                return list;
            }
        }
        catch (Exception e)
        {
            Logger.warn("CloudSearchPageLoader", "search page load failed", e);
        }
        // Returns null when data is null or on any exception, which is logged.
        return null;
    }

    @Override
    protected final int getPageSize()
    {
        return 2;
    }

}
