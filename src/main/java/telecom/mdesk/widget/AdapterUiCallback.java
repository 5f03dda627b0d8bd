/*
 * Turns the outcomes of a list load into footer state on a LoadMoreAdapter, by writing the
 * adapter's package-private fields. onEmpty sets noMoreData and shows the no-more footer, and
 * onError sets errorOccurred and wires a retry button. onLoaded clears noMoreData, unless
 * onLastPage marked the page as the last one. Each outcome posts a task that marks the adapter
 * idle again and refreshes it. It then forwards the event to adapter.listener if one is set.
 */
package telecom.mdesk.widget;

import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.MainThread;

public final class AdapterUiCallback implements LoadCallback {

    final LoadMoreAdapter adapter;
    /**
     * Set by onLastPage and consumed by the next onLoaded; LoadMoreAdapter.reload also clears it.
     */
    boolean reloadPending;

    public AdapterUiCallback(LoadMoreAdapter adapter) {
        this.adapter = adapter;
        reloadPending = false;
    }

    /**
     * idle only becomes true inside the posted task, so the adapter's loadMore stays blocked until
     * this refresh has run on the main handler.
     */
    private void postNotify() {
        Runnable notifyRun = null;
        notifyRun = new Runnable() {
            @Override
            public void run() {
                adapter.idle = true;
                adapter.notifyDataSetChanged();
            }
        };

        adapter.mainHandler.post(notifyRun);
    }

    @Override
    public final void onEmpty() {
        MainThread.checkMainThread();
        Logger.info(adapter.tag, "mUICallback.onNoMoreDataFound()" + "no more data");
        adapter.noMoreData = true;

        // Inflated once and reused on later empty results.
        if (adapter.noMoreView == null) {
            adapter.noMoreView = adapter.inflater.inflate(LayoutResources.nomore_notification, null);
            if (adapter.layoutParams != null) {
                adapter.noMoreView.setLayoutParams(adapter.layoutParams);
            }
        }
        postNotify();
        if (adapter.listener != null) {
            adapter.listener.onEmpty();
        }
    }

    @Override
    public final void onError(String message, Throwable error) {
        MainThread.checkMainThread();
        Logger.info(adapter.tag, "mUICallback.onErrorOccured()" + "// message = " + message);
        adapter.errorOccurred = true;
        View view;
        if (adapter.errorView == null) {
            // The error view is inflated once; later errors reuse it and only replace its message
            // text and retry listener.
            view = (adapter.errorView = adapter.inflater.inflate(LayoutResources.error_notification, null));

            if (adapter.layoutParams != null) {
                view.setLayoutParams(adapter.layoutParams);
            }
        } else {
            view = adapter.errorView;
        }
        ((TextView) view.findViewById(ViewIds.en_error_message)).setText(message);
        View retry = view.findViewById(ViewIds.en_retry);

        // A new listener replaces the old one on each error; after one click it clears the error,
        // reloads and removes itself, so a second click does nothing.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(adapter.tag, "onErrorOccured()#retry.onClick()");
                adapter.errorOccurred = false;
                adapter.reload();
                v.setOnClickListener(null);
            }
        });

        postNotify();

        if (adapter.listener != null) {
            adapter.listener.onError(message, error);
        }
    }

    @Override
    public final void onLoaded(Collection newlist) {
        MainThread.checkMainThread();
        Logger.info(adapter.tag, "mUICallback.onSuccess()//" + "data has changed");

        // Example: onLastPage then onLoaded clears reloadPending and calls onEmpty, so the no-more
        // footer appears and the listener gets onEmpty before onLoaded.
        if (!reloadPending) {
            adapter.noMoreData = false;
        } else {
            reloadPending = false;
            onEmpty();
        }
        postNotify();

        if (adapter.listener != null) {
            adapter.listener.onLoaded(newlist);
        }
    }

    @Override
    public final void onLastPage() {
        // Only records the flag; the footer changes when the next onLoaded arrives.
        reloadPending = true;
    }
}
