package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * One logged advert operation (operateType 1 shown, 2 clicked): the advert's id, when, and at
 * which position.
 */
@JsonTypeName("advert_log")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertLog implements Data {
	private int id;
	private String operateTime;
	private int operateType;
	private String positionName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
}
