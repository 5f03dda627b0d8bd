package telecom.mdesk.activities.poker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.GoldenEggReward;
import telecom.mdesk.utils.http.data.ListParams;
import telecom.mdesk.widget.IncrementalList;
import telecom.mdesk.widget.UnknownErrorException;

/**
 * The reward history, fetched page by page ("get golden egg rewards").
 */
final class ResultLoader extends IncrementalList<GoldenEggReward> {
	final PokerRecordActivity activity;

	ResultLoader(PokerRecordActivity host) {
		this.activity = host;
	}

	@Override
	protected final Collection<GoldenEggReward> fetchItems() throws UnknownErrorException {
		Array rewards;
		try {
			rewards = (Array) ServerRequests.post(ServiceLocator.resolve(ServerClient.class),
					"get golden egg rewards", new ListParams(loadedCount, getPageSize())).getData();
		} catch (ApiErrorException e) {
			throw new UnknownErrorException(activity, e.getMessage(), e);
		}
		if (rewards == null || rewards.getArray() == null) {
			return null;
		}
		return new ArrayList<GoldenEggReward>((List<GoldenEggReward>) rewards.getArray());
	}

	@Override
	protected final int getPageSize() {
		return 10;
	}
}
