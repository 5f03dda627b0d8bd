package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * The golden egg game's result.
 */
@JsonTypeName("golden_egg_result")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoldenEggResult implements Data {
}
