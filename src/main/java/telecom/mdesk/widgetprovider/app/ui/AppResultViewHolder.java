/*
 * Holds the views of one search-result row; AppSearchResultAdapter fills it once when the row is
 * inflated and reuses it through the row's tag.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.widget.Button;
import android.widget.TextView;

final class AppResultViewHolder
{
  TextView appName;
  TextView appSize;
  Button downloadButton;
  TextView downloadCount;
  TextView downloadedTip;
  V2RemoteImageView icon;
  final AppSearchResultAdapter adapter;

  AppResultViewHolder(AppSearchResultAdapter adapter)
  {
    this.adapter = adapter;
  }
}
