package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * Today's state of one golden egg game ("POKER" or "HONGA"): the cards drawn today (card indexes
 * as PokerCardNames reads them) and whether a reward waits to be claimed.
 */
@JsonTypeName("golden_egg_result")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoldenEggResult implements Data {
	private String type;
	private int[] cards;
	private boolean reward;
	private boolean hongaReward;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int[] getCards() {
		return cards;
	}

	public void setCards(int[] cards) {
		this.cards = cards;
	}

	public boolean isReward() {
		return reward;
	}

	public void setReward(boolean reward) {
		this.reward = reward;
	}

	public boolean isHongaReward() {
		return hongaReward;
	}

	public void setHongaReward(boolean hongaReward) {
		this.hongaReward = hongaReward;
	}
}
