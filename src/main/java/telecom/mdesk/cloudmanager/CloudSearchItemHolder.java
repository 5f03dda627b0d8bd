/*
 * Item holder for the paged search list that inflates a four-per-row layout and has the fragment
 * bind each SearchRow into it; the adapter, position and view setters are ignored.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.LoadMoreAdapter;

final class CloudSearchItemHolder implements ItemHolder
{

    View view;
    SearchRow item;
    final CloudSearchAdapter adapter;

    CloudSearchItemHolder(CloudSearchAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final View getView()
    {
        return view;
    }

    @Override
    public final View createView(Context context)
    {
        // Inflates through the outer adapter's inflater with no parent.
        view = adapter.getInflater().inflate(LayoutResources.four_in_row_layout, null);
        return view;
    }

    @Override
    public final void setAdapter(LoadMoreAdapter loadMoreAdapter)
    {

    }

    @Override
    public final void setPosition(int value)
    {

    }

    @Override
    public final void setView(View view)
    {

    }

    @Override
    public final void setData(Object o)
    {
        // Binds into the view saved by createView; before createView runs, that field is null.
        item = (SearchRow)o;
        adapter.fragment.bindPreviewRow(view, item);

    }

    @Override
    public final Object getData()
    {

        return item;
    }
}
