package telecom.mdesk.utils.http.data;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * Asks the server for one page of a list: skip items, then at most limit items, of a type,
 * with named extra parameters.
 */
@JsonTypeName("list_params")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListParams implements Data {
	private Integer skip;
	private Integer limit;
	private String type;
	private Map<String, Object> parameter;

	public ListParams() {
	}

	public ListParams(int skip, int limit) {
		this.skip = skip;
		this.limit = limit;
	}

	public Integer getSkip() {
		return skip;
	}

	public void setSkip(Integer skip) {
		this.skip = skip;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, Object> getParameter() {
		return parameter;
	}

	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	public void setParameter(String name, Object value) {
		if (parameter == null) {
			parameter = new HashMap<String, Object>();
		}
		parameter.put(name, value);
	}
}
