package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * One reward of the golden egg game: which game gave it ("POKER" or "HONGA"), what it is and when
 * it was claimed.
 */
@JsonTypeName("golden_egg_reward")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoldenEggReward implements Data {
	private long id;
	private String type;
	private String name;
	private long time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
