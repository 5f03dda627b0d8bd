package telecom.mdesk.activities.poker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.TabPageIndicator;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.R;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ThemeFontActivity;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.GoldenEgg;
import telecom.mdesk.utils.http.data.GoldenEggResult;
import telecom.mdesk.utils.http.data.GoldenEggReward;

/**
 * Golden egg and poker records: two pages, today's poker cards and the reward history, with the
 * buttons that claim today's rewards ("POKER" and "HONGA").
 */
public class PokerRecordActivity extends ThemeFontActivity {
	PokerPagerAdapter pagerAdapter;
	GoldenEggResult pokerResult;
	GoldenEggResult hongaResult;
	final View.OnClickListener pokerRewardListener = new RewardClaimTask.Starter(this, "POKER");
	final View.OnClickListener hongaRewardListener = new RewardClaimTask.Starter(this, "HONGA");

	/** Today's result of one game ("get golden egg result"); a failed call throws unchecked. */
	static GoldenEggResult fetchResult(String type) {
		try {
			return (GoldenEggResult) ServerRequests.post(ServiceLocator.resolve(ServerClient.class),
					"get golden egg result", new GoldenEgg(type)).getData();
		} catch (ApiErrorException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringResourceIds.golden_egg_record);
		setContentView(R.layout.poker_record_activity);
		pagerAdapter = new PokerPagerAdapter(this);
		ViewPager pager = (ViewPager) findViewById(ViewIds.pager);
		pager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(ViewIds.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				DetailAdapter<?> page = pagerAdapter.createPage(position);
				if (!page.isLoaded()) {
					page.refresh();
				}
			}
		});
		pagerAdapter.createPage(0).refresh();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == ViewIds.refresh) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(StringResourceIds.loading));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	void onFetchFailed() {
		Toast.makeText(this, StringResourceIds.golden_egg_record_fectch_fail_on_badnetwork,
				Toast.LENGTH_SHORT).show();
	}

	void showRewardDetail(GoldenEggReward reward) {
		View view = LayoutInflater.from(this).inflate(LayoutResources.golden_egg_reward, null);
		((TextView) view.findViewById(ViewIds.title)).setText(reward.getName());
		((TextView) view.findViewById(ViewIds.summary)).setText(
				DateFormat.getDateFormat(this).format(reward.getTime()));
		new AlertDialog.Builder(this).setTitle(StringResourceIds.golden_egg_reward_record)
				.setView(view).setPositiveButton(android.R.string.ok, null).show();
	}
}
