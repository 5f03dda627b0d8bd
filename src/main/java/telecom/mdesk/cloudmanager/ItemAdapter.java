/*
 * Exposes a titled section whose views, items and count all come from a LoadMoreAdapter, so paging
 * behaviour lives there.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;

import telecom.mdesk.widget.LoadMoreAdapter;

/**
 * Titled item source backed by a {@link LoadMoreAdapter}.
 */
final class ItemAdapter implements ItemSource {
    final CloudSearchDetailAdapter detailAdapter;
    LoadMoreAdapter<ListItem> loadAdapter;
    String title;

    /**
     * ladapter is a raw type; the field assumes it holds ListItem entries, and getItem checks this
     * at runtime.
     */
    public ItemAdapter(CloudSearchDetailAdapter detailAdapter,String title, LoadMoreAdapter ladapter) {
        this.detailAdapter = detailAdapter;
        this.title = title;
        this.loadAdapter = ladapter;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return loadAdapter.getView(position, convertView, parent);
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final ListItem getItem(int position) {
        Object o = loadAdapter.getItem(position);
        // Any entry that is not a ListItem yields null, so callers must handle null even for
        // positions below getCount.
        return (o instanceof ListItem) ? (ListItem)o:null;
    }

    @Override
    public final int getCount() {
        return loadAdapter.getCount();
    }
}
