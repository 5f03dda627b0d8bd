/*
 * Holds the child views of one downloading row. The adapter looks them up once at inflation and,
 * on reuse, reads them back from the row's keyed tag instead of searching again.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telecom.mdesk.widgetprovider.app.ui.V2RemoteImageView;

public final class DownloadingViewHolder {
    public CheckBox checkBox;
    public V2RemoteImageView icon;
    public TextView name;
    public TextView percent;
    public TextView size;
    public Button actionButton;
    public ProgressBar progressBar;
    public RelativeLayout progressLayout;
    public TextView stateText;
    /**
     * Set once, when getView builds this holder, to the adapter that created it.
     */
    final DownloadingAdapter adapter;

    public DownloadingViewHolder(DownloadingAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
