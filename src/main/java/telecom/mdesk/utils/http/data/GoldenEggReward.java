package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * One reward of the golden egg game.
 */
@JsonTypeName("golden_egg_reward")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoldenEggReward implements Data {
}
