package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * Names one golden egg game ("POKER" or "HONGA") in the requests for its result and its reward.
 */
@JsonTypeName("golden_egg")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoldenEgg implements Data {
	private String type;

	public GoldenEgg() {
	}

	public GoldenEgg(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
