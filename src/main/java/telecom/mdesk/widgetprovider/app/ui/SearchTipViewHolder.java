/*
 * Caches the single text view of a search-tip row, so a recycled row skips the view lookup.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.widget.TextView;

final class SearchTipViewHolder
{
  TextView tipText;
  final SearchTipAdapter adapter;

  SearchTipViewHolder(SearchTipAdapter adapter)
  {
    this.adapter = adapter;
  }
}
