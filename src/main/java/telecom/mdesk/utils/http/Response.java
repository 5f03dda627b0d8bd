package telecom.mdesk.utils.http;

/**
 * The server's reply: rcd (0 = success), rm (message), data, token and nextreq (a pending push
 * request id).
 */
public class Response {
	private Integer rcd;
	private String rm;
	private Data data;
	private String token;
	private Integer nextreq;

	public Integer getRcd() {
		return rcd;
	}

	public void setRcd(Integer rcd) {
		this.rcd = rcd;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getNextreq() {
		return nextreq;
	}

	public void setNextreq(Integer nextreq) {
		this.nextreq = nextreq;
	}

	@Override
	public String toString() {
		return "Response[rcd=" + rcd + ", rm=" + rm + ", data=" + data + "]";
	}
}
