package telecom.mdesk.utils.http;

import java.net.URI;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * One command sent to the server: the JSON body is {cmd, cmdtype, token, data, tag}; the URL,
 * the HTTP parameters and the HTTP request that carries it stay out of the JSON.
 */
public class Request {
	private String cmd;
	private String cmdtype;
	private String token;
	private Data data;
	private String tag;
	private URI url;
	private HttpParams httpParams;
	private HttpUriRequest linkedRequest;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getCmdtype() {
		return cmdtype;
	}

	public void setCmdtype(String cmdtype) {
		this.cmdtype = cmdtype;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@JsonIgnore
	public URI getUrl() {
		return url;
	}

	@JsonIgnore
	public void setUrl(URI url) {
		this.url = url;
	}

	@JsonIgnore
	public HttpParams getHttpParams() {
		return httpParams;
	}

	@JsonIgnore
	public void setHttpParams(HttpParams httpParams) {
		this.httpParams = httpParams;
	}

	@JsonIgnore
	public void setLinkedHttpClientRequest(HttpUriRequest request) {
		this.linkedRequest = request;
	}

	/**
	 * Aborts the HTTP request that carries this command, if one was sent.
	 */
	public void abortRequest() {
		HttpUriRequest request = linkedRequest;
		if (request != null) {
			request.abort();
		}
	}
}
