package telecom.mdesk.activities.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.viewpagerindicator.TabPageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import telecom.mdesk.ViewIds;
import telecom.mdesk.activities.goldenegg.GoldenEggIntentService;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.Call;
import telecom.mdesk.localserver.CommandHandler;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.http.data.GoldenEggReward;

/**
 * Golden egg records: today's cards dealt for the reported actions, the reward history page by
 * page, and claiming a reward.
 */
@RunWith(RobolectricTestRunner.class)
public class PokerRecordActivityTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		server.poker.newDay(7);
		app = RuntimeEnvironment.getApplication();
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
		CloudHost.connectAccountService(app);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	/** Reports user actions through GoldenEggIntentService until the server dealt count cards. */
	void reportActions(final int count) throws Exception {
		for (int i = 0; i < count; i++) {
			GoldenEggIntentService.reportAction(app, "cloud_file_share");
		}
		CloudHost.runServices(app);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.poker.cards.size() >= count;
			}
		});
	}

	PokerRecordActivity open() {
		return Robolectric.buildActivity(PokerRecordActivity.class).setup().get();
	}

	ListView list(PokerRecordActivity activity, int page) {
		return (ListView) activity.pagerAdapter.pageViews[page].findViewById(android.R.id.list);
	}

	GoldenEggRecordPage showHistory(PokerRecordActivity activity) throws Exception {
		((ViewPager) activity.findViewById(ViewIds.pager)).setCurrentItem(1);
		final GoldenEggRecordPage page = (GoldenEggRecordPage) activity.pagerAdapter.createPage(1);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.isLoaded();
			}
		});
		return page;
	}

	void addRewards(int count) {
		for (int i = 0; i < count; i++) {
			org.codehaus.jackson.node.ObjectNode reward = Call.data("golden_egg_reward");
			reward.put("name", "prize " + (server.poker.rewards.size() + 1));
			reward.put("time", 1000L * i);
			server.poker.rewards.add(0, reward);
		}
	}

	void awaitRows(final GoldenEggRecordPage page, final int rows) throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.getList().size() == rows && page.noMoreData == (rows % 10 != 0);
			}
		});
	}

	@Test
	public void firstPageShowsTodaysCards() throws Exception {
		reportActions(3);
		final PokerRecordActivity activity = open();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.pagerAdapter.createPage(0).getCount() == 3;
			}
		});
		ListView cards = list(activity, 0);
		cards.measure(0, 0);
		cards.layout(0, 0, 480, 800);
		View first = cards.getAdapter().getView(0, null, cards);
		assertEquals(PokerCardNames.getCardName(activity, server.poker.cards.get(0)),
				((TextView) first.findViewById(ViewIds.title)).getText().toString());
	}

	@Test
	public void historyLoadsMoreAndRefreshes() throws Exception {
		addRewards(12);
		// the server holds the history's second page back until told
		final CountDownLatch answer = new CountDownLatch(1);
		final CommandHandler rewards = server.handlers.get("get golden egg rewards");
		server.handle("get golden egg rewards", new CommandHandler() {
			public void handle(Call call) throws Exception {
				if (call.data().path("skip").asInt(0) > 0) {
					answer.await(10, TimeUnit.SECONDS);
				}
				rewards.handle(call);
			}
		});
		PokerRecordActivity activity = open();
		GoldenEggRecordPage page = (GoldenEggRecordPage) activity.pagerAdapter.createPage(1);
		// beside today's cards the history loads its first page, and the footer below it the next
		awaitRows(page, 10);
		page.getView(10, null, list(activity, 1));
		// that page's answer waits on the main thread when the rewards tab is tapped (a task queued
		// behind its load has run)
		final CountDownLatch answered = new CountDownLatch(1);
		AsyncTask.execute(new Runnable() {
			public void run() {
				answered.countDown();
			}
		});
		answer.countDown();
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		((TabPageIndicator) activity.findViewById(ViewIds.indicator)).getTabView(1).performClick();
		page = showHistory(activity);
		awaitRows(page, 10);
		assertEquals("prize 12", ((GoldenEggReward) page.getItem(0)).getName());
		// scrolled to the end: the footer row shown below the first page asks for the next one
		page.getView(10, null, list(activity, 1));
		awaitRows(page, 12);
		assertEquals("prize 12", ((GoldenEggReward) page.getItem(0)).getName());

		addRewards(1);
		activity.pagerAdapter.pageViews[1].findViewById(ViewIds.refresh).performClick();
		awaitRows(page, 10);
		page.getView(10, null, list(activity, 1));
		awaitRows(page, 13);
		assertEquals("prize 13", ((GoldenEggReward) page.getItem(0)).getName());
	}

	@Test
	public void claimingTheRewardListsItAndASecondClaimShowsTheRefusal() throws Exception {
		reportActions(telecom.mdesk.localserver.PokerCommands.CARDS_FOR_REWARD);
		PokerRecordActivity activity = open();
		final GoldenEggRecordPage page = showHistory(activity);
		final TextView claim = (TextView) activity.pagerAdapter.getRewardView().findViewById(ViewIds.get_reward);
		assertEquals(View.VISIBLE, claim.getVisibility());

		claim.performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.getList().size() == 1 && claim.getVisibility() == View.GONE;
			}
		});
		assertEquals("Poker prize: 100 points", ((GoldenEggReward) page.getItem(0)).getName());

		activity.pokerRewardListener.onClick(claim);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().contains("no reward"));
	}
}
