package telecom.mdesk.utils.http;

/**
 * The reply to a command the server pushed ("server cmd response"): which command, and its result.
 */
public class CmdReturnRequest extends Request {
	private String svrcmd;
	private Long svrcmdid;
	private Integer svrcmdrcd;
	private String svrcmdrm;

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

	public Integer getSvrcmdrcd() {
		return svrcmdrcd;
	}

	public void setSvrcmdrcd(Integer svrcmdrcd) {
		this.svrcmdrcd = svrcmdrcd;
	}

	public String getSvrcmdrm() {
		return svrcmdrm;
	}

	public void setSvrcmdrm(String svrcmdrm) {
		this.svrcmdrm = svrcmdrm;
	}
}
