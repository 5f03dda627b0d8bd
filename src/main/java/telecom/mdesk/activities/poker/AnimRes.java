package telecom.mdesk.activities.poker;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.data.GoldenEggResult;

/**
 * The first page of PokerRecordActivity: the poker cards drawn today, one row per card.
 */
final class AnimRes extends BaseAdapter implements DetailAdapter<GoldenEggResult> {
	final PokerRecordActivity activity;
	boolean loaded = false;

	AnimRes(PokerRecordActivity host) {
		this.activity = host;
	}

	int[] cards() {
		GoldenEggResult result = activity.pokerResult;
		return result == null || result.getCards() == null ? new int[0] : result.getCards();
	}

	@Override
	public final int getCount() {
		return cards().length;
	}

	@Override
	public final Object getItem(int position) {
		return cards()[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(LayoutResources.golden_egg_record_item, parent, false);
		}
		int card = cards()[position];
		((TextView) row.findViewById(ViewIds.title)).setText(PokerCardNames.getCardName(activity, card));
		ImageView icon = (ImageView) row.findViewById(ViewIds.icon);
		icon.setImageDrawable(PokerCardNames.smallIcons[card / PokerCardNames.valueNames.length]);
		icon.setVisibility(View.VISIBLE);
		row.findViewById(ViewIds.summary).setVisibility(View.GONE);
		return row;
	}

	@Override
	public final void onClick(View view) {
		refresh();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// a card row has nothing more to show
	}

	@Override
	public final void refresh() {
		activity.showDialog(ViewIds.refresh);
		new AsyncTask<Void, Void, GoldenEggResult>() {
			Exception failure;

			@Override
			protected GoldenEggResult doInBackground(Void... params) {
				try {
					return PokerRecordActivity.fetchResult("POKER");
				} catch (Exception e) {
					Logger.debug("PokerRecordActivity", "", e);
					failure = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(GoldenEggResult result) {
				if (failure == null) {
					activity.pokerResult = result;
					loaded = true;
					notifyDataSetChanged();
				} else {
					activity.onFetchFailed();
				}
				activity.dismissDialog(ViewIds.refresh);
			}
		}.execute();
	}

	@Override
	public final boolean isLoaded() {
		return loaded;
	}
}
