/*
 * Handles a tap on one slot of a recommendation row: the slot's view carries its SearchDetailData
 * as tag, the tap is recorded as a statistics event keyed by the item's word, and the item's URL
 * is opened as a search URI with no keyword through the owning activity.
 */
package telecom.mdesk.appwidget.search;

import android.view.View;

import telecom.mdesk.stat.StatManager;

final class DetailItemClickListener implements android.view.View.OnClickListener {

    DetailItemClickListener(DetailListAdapter detailListAdapter) {
        this.adapter = detailListAdapter;
    }

    @Override
    public final void onClick(View v) {
        SearchDetailData data = (SearchDetailData) v.getTag();
        String word = data.getWord();
        StatManager.getInstance();
        StatManager.getEventRecorder().onEvent("0180020644", "推荐项目", word);
        android.net.Uri searchUri = AppSearchActivity.buildSearchUri(data.getUrl(), null);
        this.adapter.activity.openUri(searchUri);
    }

    final DetailListAdapter adapter;
}
