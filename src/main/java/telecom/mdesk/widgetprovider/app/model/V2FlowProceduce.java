package telecom.mdesk.widgetprovider.app.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** One step of the way to earn an app's points: its order, key and text. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class V2FlowProceduce implements Serializable {
	private static final long serialVersionUID = 1L;

	public int ruleOrder;
	public String ruleKey;
	public String ruleDesc;
}
