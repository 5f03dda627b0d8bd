package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A command the server pushes to the phone (long polling): its name, its id and its data.
 */
@JsonTypeName("server_cmd")
public class ServerCmd implements Data {
	private String svrcmd;
	private Long svrcmdid;
	private Data data;

	public String getSvrcmd() {
		return svrcmd;
	}

	public void setSvrcmd(String svrcmd) {
		this.svrcmd = svrcmd;
	}

	public Long getSvrcmdid() {
		return svrcmdid;
	}

	public void setSvrcmdid(Long svrcmdid) {
		this.svrcmdid = svrcmdid;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
