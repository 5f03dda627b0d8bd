/*
 * Caches the word text view of one PromptAdapter row.
 */
package telecom.mdesk.appwidget.search;

import android.widget.TextView;

final class PromptViewHolder {

    PromptViewHolder(PromptAdapter proadapter) {
        this.adapter = proadapter;
    }

    final PromptAdapter adapter;
    TextView text;
}
