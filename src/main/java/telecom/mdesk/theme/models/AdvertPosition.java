package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * The limits of one advert position ("ThemeStyle", "PushCenter", "NoticeBoard"): how many
 * adverts, how often its logs are flushed and how long an advert shows (both in seconds).
 */
@JsonTypeName("advert_position")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertPosition implements Data {
	private String postionName;
	private int count;
	private long flushTime;
	private long showTime;

	public String getPostionName() {
		return postionName;
	}

	public void setPostionName(String postionName) {
		this.postionName = postionName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getFlushTime() {
		return flushTime;
	}

	public void setFlushTime(long flushTime) {
		this.flushTime = flushTime;
	}

	public long getShowTime() {
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}
}
