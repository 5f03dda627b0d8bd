/*
 * Feeds a sectioned grid in two modes, switched by searchType. With searchType null it shows
 * grouped previews: one section per CloudSearchGroups entry, each holding a single SearchRow that
 * the fragment binds. With a category set, it shows one section backed by a LoadMoreAdapter whose
 * CloudSearchPageLoader pulls pages from the server, and that adapter's change notices are relayed
 * to this one. startSearch enters search mode and keeps the grouped data in previousGroups;
 * cancelSearch restores it, and showGroups replaces it with new results.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.cloud.data.SyncCategory;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.ItemHolderFactory;
import telecom.mdesk.widget.LoadMoreAdapter;
import telecom.mdesk.widget.SectionGridAdapter;

final class CloudSearchAdapter extends SectionGridAdapter
{
    /**
     * Null means grouped-preview mode; non-null means a paged search of this category is showing.
     */
    SyncCategory searchType;
    View progressView;
    LoadMoreAdapter<SearchRow> pagedAdapter;
    /**
     * Groups shown before the current search, restored by cancelSearch.
     */
    CloudSearchGroups previousGroups;
    CloudSearchGroups groups;
    final CloudSearchFragment fragment;
    /**
     * Section and in-section index of the last user click, both -1 when there is none; showGroups
     * resets it.
     */
    int lastClickedPosition[];

    public CloudSearchAdapter(CloudSearchFragment fragment1, Context context)
    {
        super(context);
        lastClickedPosition = (new int[] {
            -1, -1
        });
        fragment = fragment1;
    }


    /**
     * In search mode the section is ignored, since there is only one, and the row comes from the
     * paged adapter; otherwise each section's single row is its group's pageHolder.
     */
    private Object getChildItem(int sectionId, int relativePosition)
    {
        if (searchType != null)
            return pagedAdapter.getItem(relativePosition);
        return groups.getGroupAt(sectionId).pageHolder;
    }

    @Override
    public final int getItemSpan(int sectionId, int relativePosition)
    {
        // Reuses the paged adapter's view type as the span: 0 for enabled rows and 1 otherwise.
        if (searchType != null)
            return pagedAdapter.getItemViewType(relativePosition);
        else
            return super.getItemSpan(sectionId, relativePosition);
    }

    @Override
    public final View getItemView(int sectionId, int relativePosition, View convertView, ViewGroup parent)
    {
        View view;
        if (searchType != null)
            view = pagedAdapter.getView(relativePosition, convertView, parent);
        else
        {
            // Grouped mode inflates and recycles its own four-per-row layout instead of going
            // through the paged adapter.
            if (convertView == null)
                convertView = inflater.inflate(LayoutResources.four_in_row_layout, null);
            fragment.bindPreviewRow(convertView, (SearchRow)getChildItem(sectionId, relativePosition));
            view = convertView;
        }
        return view;
    }

    @Override
    public final View getEmptyView(View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = inflater.inflate(LayoutResources.cloud_search_item, parent, false);
        // Placeholder cells are hidden but still take up space in the grid.
        convertView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public final int getItemViewTypes()
    {
        return 2;
    }

    @Override
    public final CharSequence getSectionTitle(int section)
    {
        CharSequence charsequence;
        if (searchType != null)
            charsequence = fragment.getTypeLabel(searchType);
        else
        {
            CloudSearchResultGroup group = groups.getGroupAt(section);
            charsequence = group.fragment.getTypeLabel(group.type);
        }
        return charsequence;
    }

    public final void startSearch(SyncCategory type)
    {
        searchType = type;
        previousGroups = groups;
        // Clearing groups here leaves previousGroups holding the only copy until cancelSearch or
        // showGroups runs.
        groups = null;
        fragment.updateHomeState(CloudSearchState.SEARCHING);
        // The paged adapter and its loader are built once and reused for later searches; the
        // loader reads searchType on every fetch.
        if (pagedAdapter == null)
        {
            pagedAdapter = new LoadMoreAdapter<SearchRow>(context, new CloudSearchPageLoader(this), new ItemHolderFactory<SearchRow>()
            {
                @Override
                public final ItemHolder<SearchRow> createHolder()
                {
                    return new CloudSearchItemHolder(CloudSearchAdapter.this);
                }
            }
            ){
                @Override
                public final int getViewTypeCount()
                {
                    return 2;
                }

                @Override
                public final int getItemViewType(int position)
                {
                    if (!isEnabled(position))
                        return 1;
                    return 0;
                }
                // Relays paged changes so the outer grid redraws as pages arrive.
                @Override
                public final void notifyDataSetChanged()
                {
                    super.notifyDataSetChanged();
                    CloudSearchAdapter.this.notifyDataSetChanged();
                }

                @Override
                public final void notifyDataSetInvalidated()
                {
                    super.notifyDataSetInvalidated();
                    CloudSearchAdapter.this.notifyDataSetInvalidated();
                }
            };
            pagedAdapter.showNoMore = false;
            // The progress row is inflated once; while the paged list is empty it appears with a
            // spinner, a hidden preview and a loading label.
            if (progressView == null)
            {
                progressView = inflater.inflate(LayoutResources.cloud_search_item_progress, null);
                pagedAdapter.customEmptyView = progressView;
                ((View)progressView.findViewById(ViewIds.pbloading)).setVisibility(View.VISIBLE);
                ((View)progressView.findViewById(ViewIds.folder_preview)).setVisibility(View.INVISIBLE);
                ((TextView)progressView.findViewById(ViewIds.folder_name)).setText(StringResourceIds.loading);
            }
            pagedAdapter.customEmptyView = progressView;
        }
        pagedAdapter.reload();
        notifyDataSetInvalidated();
    }

    public final void showGroups(CloudSearchGroups value)
    {
        // Leaves search mode and resets the click record, since old section indexes no longer
        // match the new groups.
        searchType = null;
        groups = value;
        lastClickedPosition[0] = -1;
        lastClickedPosition[1] = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns true only when it left search mode and restored the previous groups; false means
     * nothing changed.
     */
    public final boolean cancelSearch()
    {
        boolean flag = true;
        if (searchType != null)
        {
            searchType = null;
            groups = previousGroups;
            notifyDataSetInvalidated();
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public final int getSectionCount()
    {
        // Search mode always has one section; grouped mode has one per category, or none before
        // results arrive.
        if (searchType != null)
            return 1;
        if ((groups == null) || (groups.types == null))
            return 0;
        else
            return groups.types.size();
    }

    @Override
    public final int getItemCount(int sectionId)
    {
        if (searchType != null)
            return pagedAdapter.getCount();
        else
            return 1;
    }

    @Override
    public final boolean isItemSelectable(int sectionId, int relativePosition)
    {
        return false;
    }

    /**
     * Only user cells react. Example: clicking section 2, item 0 in grouped mode with a null row
     * starts a search of section 2's category, while a non-null item opens its detail. Either way
     * the pair is stored as lastClickedPosition.
     */
    public final void onItemClick(int position)
    {
        if (isUserItem(position))
        {
            int sectionIdAndItem[] = getSectionAndItem(position);
            int sectionId = sectionIdAndItem[0];
            CloudSearchItem item = (CloudSearchItem)getChildItem(sectionId, sectionIdAndItem[1]);
            if (item != null)
                fragment.showDetail(item, true);
            else if (searchType == null)
                startSearch(groups.getGroupAt(sectionId).type);
            lastClickedPosition = sectionIdAndItem;
        }
    }



}
