/*
 * Adapts the activity's prompt suggestions to a list of single-word rows, using PromptViewHolder
 * so each inflated row looks up its text view once.
 */
package telecom.mdesk.appwidget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

/**
 * Lists activity.promptResults. Each element must be a PromptData.
 */
final class PromptAdapter extends BaseAdapter {

    PromptAdapter(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Size is read live from the activity's list, so whoever changes that list must call
        // notifyDataSetChanged for the view to follow.
        return this.activity.promptResults.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.promptResults.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    LayoutResources.prompt_list_item, null);

            PromptViewHolder holder = new PromptViewHolder(this);
            holder.text = (TextView) convertView
                    .findViewById(ViewIds.prompt_word);
            convertView.setTag(holder);
        }
        // The holder is fetched after the inflation check so fresh and recycled rows share one
        // binding path, and a recycled row's text is always replaced.
        PromptViewHolder holder = (PromptViewHolder) convertView.getTag();

        PromptData data = (PromptData) this.activity.promptResults.get(position);
        holder.text.setText(data.word);

        return convertView;
    }

    final AppSearchActivity activity;
}
