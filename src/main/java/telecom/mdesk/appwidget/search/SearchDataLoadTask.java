/*
 * Takes a freshly fetched list of SearchDetailData in the background, optionally stores it, and
 * sorts it by key into the activity's bigDetails, unusedDetails and topDetails lists. It also
 * groups unusedDetails into rows of four in detailMaps. The activity's loadState picks the path:
 * state 2 stores and displays, state 3 only stores, and any other state only displays.
 * onPostExecute then updates the loading views and adapters on the UI thread. After a state 1 load
 * it switches to state 3 and requests words again.
 */
package telecom.mdesk.appwidget.search;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SearchDataLoadTask extends AsyncTask<List<SearchDetailData>, Void, Integer> implements Comparator<SearchDetailData> {

    SearchDataLoadTask(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(SearchDetailData lhs, SearchDetailData rhs) {
        SearchDetailData searchDetailData1 = lhs;
        SearchDetailData searchDetailData2 = rhs;
        // Orders items by ascending orderNum; equal numbers compare as 0, and since
        // Collections.sort is stable they keep their list order.
        Integer orderNum1 = new Integer(searchDetailData1.getOrderNum());
        Integer orderNum2 = new Integer(searchDetailData2.getOrderNum());
        return orderNum1.compareTo(orderNum2);
    }

    @Override
    protected final Integer doInBackground(List<SearchDetailData>... invokeObject) {
        List<SearchDetailData> finalData = invokeObject[0];
        // In state 2 a null or empty result clears the loading flag, which onPostExecute reads to
        // show the failure state.
        if (this.activity.loadState == 2) {
            if ((finalData == null || finalData.isEmpty())) {
                this.activity.loading = false;
                return this.activity.loadState;
            }
            this.activity.searchStore.clearSearchDetails();
            this.activity.searchStore.saveSearchDetails(finalData);
        } else if (this.activity.loadState == 3) {
            if (!(finalData == null || finalData.isEmpty())) {
                this.activity.searchStore.clearSearchDetails();
                this.activity.searchStore.saveSearchDetails(finalData);
            }
            return Integer.valueOf(3);
        }
        if (!(finalData == null || finalData.isEmpty())) {
            this.activity.bigDetails.clear();
            this.activity.unusedDetails.clear();
            this.activity.topDetails.clear();

            for (SearchDetailData searchDetailData : finalData) {
                String str = searchDetailData.key;
                if ("picture".equals(str)) {
                    this.activity.bigDetails.add(searchDetailData);
                } else if ("picture_text".equals(str)) {
                    this.activity.unusedDetails.add(searchDetailData);
                } else if ("hot".equals(str)) {
                    this.activity.topDetails.add(searchDetailData);
                }
            }
            Collections.sort(this.activity.bigDetails, this);
            Collections.sort(this.activity.unusedDetails, this);

            // picture_text items are grouped four to a row
            Map<String, SearchDetailData> localHashMap = null;
            // Example: ten picture_text items yield three maps holding keys 0 to 3, 0 to 3, and 0
            // to 1, exactly the keys DetailListAdapter reads.
            for (int index = 0; index < this.activity.unusedDetails.size(); index++) {
                int column = index % 4;
                if (column == 0) {
                    localHashMap = new HashMap<>();
                    this.activity.detailMaps.add(localHashMap);
                }
                localHashMap.put("list_datas_key" + column,
                        this.activity.unusedDetails.get(index));
            }
            Collections.sort(this.activity.topDetails, this);
        }
        return Integer.valueOf(this.activity.loadState);
    }

    @Override
    protected final void onPostExecute(Integer object) {
        super.onPostExecute(object);
        if (this.activity.loadState != 3) {
            // loading is false only when doInBackground cleared it or it was never set, so this
            // branch shows the failure layout while keeping loadFailedText clickable.
            if (!this.activity.loading) {
                this.activity.setLoadingState(8, 0);
                this.activity.loadFailedText.setClickable(true);
            } else {
                this.activity.loading = false;
                this.activity.setLoadingState(0, 8);
                this.activity.loadFailedText.setClickable(true);
                if (!this.activity.bigDetails.isEmpty()) {
                    this.activity.gridAdapter.notifyDataSetChanged();
                }
                if (!this.activity.unusedDetails.isEmpty()) {
                    this.activity.listAdapter.notifyDataSetChanged();
                }
                this.activity.showTopHotWord();
                if (this.activity.loadState == 1) {
                    this.activity.loadState = 3;
                    this.activity.requestSearchWords();
                }
            }
        }
    }

    final AppSearchActivity activity;
}
