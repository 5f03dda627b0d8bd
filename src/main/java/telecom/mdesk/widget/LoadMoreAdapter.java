/*
 * ListView adapter over an ObservableList that adds a footer row and loads more data on demand.
 * Drawing the footer while no end or error state is set calls loadMore, which asks the list to
 * load through an AdapterUiCallback. That callback later sets noMoreData or errorOccurred and
 * marks the adapter idle again. The footer row then shows the loading, no-more or error view that
 * matches those flags. Data rows are bound through ItemHolders kept as view tags, and list-change
 * notices are reposted as adapter notifications.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.utils.MainThread;

public class LoadMoreAdapter<T> extends BaseAdapter {

    final String tag = getClass().getSimpleName();

    private final Context context;
    final LayoutInflater inflater;

    final ObservableList<T> list;


    /**
     * False while a load is running: loadMore clears it and AdapterUiCallback's posted refresh
     * sets it again.
     */
    boolean idle = true;
    public boolean noMoreData = false;

    /**
     * showNoMore and showError decide whether the footer row is counted in the no-more and error
     * states.
     */
    public boolean showNoMore = true;
    public boolean showError = false;
    public boolean errorOccurred = false;

    private boolean autoLoad = true;
    private boolean footerEnabled = true;

    private int idOffset = 0;

    /**
     * When set, applied to the no-more, error and default loading views as they are inflated.
     */
    ViewGroup.LayoutParams layoutParams;

    View errorView;
    View noMoreView;
    public View customEmptyView;

    DataSetObserver observer;

    private View loadingView;
    /**
     * Zero means no custom loading layout, so getFooterView uses customEmptyView or the built-in
     * progress bar.
     */
    private int loadingLayoutRes;

    LoadCallback listener;
    private final Class<? extends ItemHolder<T>> holderClass;
    /**
     * Bound to the context's main looper and used by AdapterUiCallback to post its refresh.
     */
    Handler mainHandler;
    private AdapterUiCallback uiCallback;
    private ItemHolderFactory<T> holderFactory;

    private LoadMoreAdapter(Context context, ObservableList<T> list) {

        if (context == null) {
            throw new NullPointerException("Param \"context\" can not be null");
        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        if (list == null) {
            throw new NullPointerException("Param \"list\" can not be null");
        }
        this.list = list;
        // Links the list back to this adapter before any observer is registered.
        this.list.setAdapter(this);
        observer = createObserver();
        list.registerObserver(createObserver());


        this.holderClass = null;
        mainHandler = new Handler(this.context.getMainLooper());
        uiCallback = new AdapterUiCallback(this);

    }

    public LoadMoreAdapter(Context context, ObservableList<T> list, ItemHolderFactory<T> holderFactory) {
        this(context, list);
        this.holderFactory = holderFactory;
    }

    /**
     * Each list notice is posted as a task, not applied directly, so the adapter notification runs
     * later on MainThread's handler instead of inside the list's callback.
     */
    private DataSetObserver createObserver() {
        return new DataSetObserver() {
            @Override
            public final void onChanged() {
                super.onChanged();
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }

            @Override
            public final void onInvalidated() {
                super.onInvalidated();
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        };
    }

    /**
     * noMoreData wins over errorOccurred. In the loading case, drawing the footer is what starts
     * the next page load.
     */
    public View getFooterView(View convertView, ViewGroup parent) {
        if (noMoreData) {
            return noMoreView;
        } else if (errorOccurred) {
            return errorView;
        } else {
            loadMore();
            if (loadingLayoutRes != 0) {
                // A custom loading layout is inflated anew on each call and gets no layoutParams.
                return inflater.inflate(loadingLayoutRes, null);
            } else if (customEmptyView != null) {
                return customEmptyView;
            } else {
                loadingView = inflater.inflate(LayoutResources.progress_bar, null);
                if (layoutParams != null) {
                    loadingView.setLayoutParams(layoutParams);
                }
                return loadingView;
            }

        }
    }


    public final void setLoadingLayoutRes(int loadingLayoutRes) {
        this.loadingLayoutRes = loadingLayoutRes;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    public final void hideNoMore() {
        showNoMore = false;
    }


    protected final void loadMore() {
        // Both flags must be true, so a second footer draw during a running load does not start
        // another one.
        if (idle && autoLoad) {
            idle = false;
            noMoreData = false;
            errorOccurred = false;
            list.load(uiCallback);
        }
    }


    /**
     * Clears the data and resets every flag, so the next footer draw starts a fresh load. Clearing
     * reloadPending keeps an old last-page mark from turning the first new page into an empty
     * result.
     */
    public final void reload() {
        list.clear();

        notifyDataSetChanged();

        idle = true;
        noMoreData = false;
        errorOccurred = false;
        uiCallback.reloadPending = false;
    }

    // One extra row at the end holds the footer (loading, no-more or error view)
    @Override
    public int getCount() {
        // Example with 10 items: loading gives 11, no-more with showNoMore gives 11, and error
        // with the default showError false gives 10, so the error footer stays hidden.
        int size = list.size();
        int linesNum;
        if (noMoreData) {
            linesNum = footerEnabled ? (showNoMore) ? 1 : 0 : 0;
            return linesNum + size;
        } else if (errorOccurred) {
            linesNum = footerEnabled ? (showError) ? 1 : 0 : 0;
            return linesNum + size;
        } else {
            linesNum = footerEnabled ? 1 : 0;
            return linesNum + size;
        }

    }

    @Override
    public Object getItem(int position) {
        // The footer position has no item, so its own index is returned as an Integer.
        return position < list.size() ? list.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position - idOffset;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer at index size and type 0 is any data row, which matches
        // getViewTypeCount of 2.
        if (position == list.size()) {
            return 1;
        }
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With the footer off, binding the last data row triggers the next load instead; with 10
        // items that is position 9.
        if (!footerEnabled && position == list.size() - 1) {
            if (!noMoreData) {
                loadMore();
            }
        }
        if (footerEnabled && position == list.size()) {
            return getFooterView(convertView, parent);
        } else {

            T data = list.get(position);

            ItemHolder<T> holder = null;

            boolean needNewHolder = true;

            // A recycled view with no holder tag gets a new holder, just like a missing view.
            if (convertView != null) {
                Object objHolder = convertView.getTag();
                if (objHolder != null) {
                    needNewHolder = false;
                    holder = (ItemHolder<T>) objHolder;
                }
            }

            if (needNewHolder) {
                try {
                    if (holderFactory != null) {
                        holder = holderFactory.createHolder();
                    } else {
                        holder = holderClass.newInstance();
                    }
                    holder.setAdapter(this);

                } catch (Exception e) {
                    // Any failure to create or attach a holder is rethrown unchecked.
                    throw new RuntimeException(e);
                }

                // The holder builds its view before it gets data and position; its getView result,
                // not the created view, is what gets returned and tagged.
                convertView = holder.createView(context);
                holder.setData(data);
                holder.setPosition(position);
                holder.setView(convertView);
                convertView = holder.getView();
                convertView.setTag(holder);
            } else {

                // Compares by identity, so data is bound again only when a different object lands
                // in this row.
                if (data != holder.getData()) {
                    holder.setAdapter(this);
                    holder.setData(data);
                }

                holder.setPosition(position);
                convertView = holder.getView();
                holder.setView(convertView);
            }

            return convertView;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public final ObservableList<T> getList() {
        return list;
    }

    @Override
    public boolean isEnabled(int position) {
        // The footer row is not selectable, which is why areAllItemsEnabled returns false.
        return list.size() != position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
