package telecom.mdesk.theme.models;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.data.Array;

/**
 * The request of "upload madvert report": the logged advert operations with the phone's operator,
 * network, address, screen density and location.
 */
@JsonTypeName("advert_report")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertReport implements Data {
	private String operator;
	private String net;
	private String ip;
	private String density;
	private String latitude;
	private String longitude;
	private Array<ArrayList<AdvertLog>> logs = new Array<ArrayList<AdvertLog>>();

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDensity() {
		return density;
	}

	public void setDensity(String density) {
		this.density = density;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public Array<ArrayList<AdvertLog>> getLogs() {
		return logs;
	}

	public void setLogs(Array<ArrayList<AdvertLog>> logs) {
		this.logs = logs;
	}
}
