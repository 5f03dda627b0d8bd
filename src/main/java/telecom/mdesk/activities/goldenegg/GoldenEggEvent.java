package telecom.mdesk.activities.goldenegg;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A user action that counts toward the golden egg rewards: its name and when it happened.
 */
@JsonTypeName("golden_egg_event")
public class GoldenEggEvent implements Data {
	private String event;
	private long time;

	public GoldenEggEvent() {
	}

	public GoldenEggEvent(String event, long time) {
		this.event = event;
		this.time = time;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
