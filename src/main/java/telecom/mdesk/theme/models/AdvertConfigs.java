package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.data.Array;

/**
 * The reply to "upload madvert report": how many clicks or shows to collect before the next
 * upload, the upload cycle in seconds, and the limits of each advert position.
 */
@JsonTypeName("advert_configs")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertConfigs implements Data {
	private int clickReportCount;
	private int showReportCount;
	private long cycleReportTime;
	private Array positions;

	public int getClickReportCount() {
		return clickReportCount;
	}

	public void setClickReportCount(int clickReportCount) {
		this.clickReportCount = clickReportCount;
	}

	public int getShowReportCount() {
		return showReportCount;
	}

	public void setShowReportCount(int showReportCount) {
		this.showReportCount = showReportCount;
	}

	public long getCycleReportTime() {
		return cycleReportTime;
	}

	public void setCycleReportTime(long cycleReportTime) {
		this.cycleReportTime = cycleReportTime;
	}

	public Array getPositions() {
		return positions;
	}

	public void setPositions(Array positions) {
		this.positions = positions;
	}
}
