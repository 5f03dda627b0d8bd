package telecom.mdesk.activities.poker;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.http.data.GoldenEggReward;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.LoadMoreAdapter;

/**
 * A row of the reward history: what was won and when it was claimed.
 */
final class HistoryAdapter implements ItemHolder<GoldenEggReward> {
	final PokerRecordActivity activity;
	View view;
	GoldenEggReward data;

	HistoryAdapter(PokerRecordActivity host) {
		this.activity = host;
	}

	@Override
	public final View getView() {
		return view;
	}

	@Override
	public final View createView(Context context) {
		View row = LayoutInflater.from(context).inflate(LayoutResources.golden_egg_record_item, null);
		row.findViewById(ViewIds.icon).setVisibility(View.GONE);
		return row;
	}

	@Override
	public final void setPosition(int position) {
	}

	@Override
	public final void setView(View itemView) {
		this.view = itemView;
		if (data != null) {
			((TextView) itemView.findViewById(ViewIds.title)).setText(data.getName());
			((TextView) itemView.findViewById(ViewIds.summary)).setText(
					DateFormat.getDateFormat(activity).format(data.getTime()));
		}
	}

	@Override
	public final void setData(GoldenEggReward data) {
		this.data = data;
		if (view != null) {
			setView(view);
		}
	}

	@Override
	public final void setAdapter(LoadMoreAdapter<GoldenEggReward> adapter) {
	}

	@Override
	public final GoldenEggReward getData() {
		return data;
	}
}
