/*
 * Jackson-mapped "act_interval" bundle: one activity, an Array of activities, and a boxed interval
 * that stays null when absent. Not parcelable, unlike TelecomActivity.
 */
package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("act_interval")
public class TelecomActivityWithInterval implements Data {

	private TelecomActivity act;
	private Array actList;
	/**
	 * Package-private rather than private, so same-package code can read it directly.
	 */
	Long interval;

	public TelecomActivity getAct() {
		return act;
	}

	public Array getActList() {
		return actList;
	}

	public Long getInterval() {
		return interval;
	}

	public void setAct(TelecomActivity act) {
		this.act = act;
	}

	public void setActList(Array actList) {
		this.actList = actList;
	}

	public void setInterval(Long interval) {
		this.interval = interval;
	}

}
