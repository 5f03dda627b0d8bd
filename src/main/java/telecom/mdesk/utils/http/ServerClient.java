/*
 * Sends JSON commands to the mdesk server over Apache HttpClient and turns every failure into an
 * ApiErrorException with a localized message. createPost, doFileUpload2 and get build the request
 * and attach common headers, and the posting paths also attach the account token. All of them hand
 * off to doRawRequest2, which checks connectivity, retries, and accepts only status 200 or 206.
 * The doRequest and doFileUpload paths go on through executeAndParse, which reads the body as a
 * Response and lets checkResponse act on the server's rcd code, including a forced logout on 99.
 * execute3, executeWithHeaders, executeRange and get return the raw HttpResponse, leaving the body
 * and any rcd to the caller.
 */
package telecom.mdesk.utils.http;

import org.codehaus.jackson.map.ObjectMapper;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import org.codehaus.jackson.map.JsonMappingException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.account.AccountServiceException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.data.ServerCmd;

public class ServerClient {

	private static final String TAG = "MdeskClient";
	/**
	 * Shared by every thread using this client. Each id only pairs a "-->" log line with its "<--"
	 * line, and a doRequest call uses two ids because doRawRequest2 draws its own.
	 */
	private AtomicLong requestCounter = new AtomicLong(0);
	/**
	 * Used both as the Content-Type charset of outgoing JSON and as the fallback charset when
	 * reading a response body.
	 */
	private String charset;
	private Context context;

	public ServerClient(Context context) {
		this.charset = "UTF-8";
		this.context = context;
	}

	/**
	 * Makes one attempt, because a retry count of 0 becomes 1 in doRawRequest2, with no overall
	 * time limit and a 60-second client timeout.
	 */
	private HttpResponse executeRequest(HttpUriRequest request) throws ApiErrorException {
		return doRawRequest2(request, 0, 0, 60 * 1000);
	}

	/**
	 * Posts the request to its own URL and returns the raw response; no JSON parsing and no rcd
	 * check happen here.
	 */
	public final HttpResponse execute3(Request request) throws ApiErrorException {
		return execute2(request.getUrl(), request);
	}

	/**
	 * An IllegalStateException here comes out as a connection_error ApiErrorException; other
	 * failures arrive already wrapped from doRawRequest2.
	 */
	private HttpResponse execute2(URI uri, Request data) throws ApiErrorException {
		try {
			HttpPost post = createPost(uri, data);
			return executeRequest(post);
		} catch (IllegalStateException e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.connection_error), e);
		}
	}

	private HttpResponse executeWithHeaders(URI uri, Request data, Header[] headers) throws ApiErrorException {
		try {
			HttpPost post = createPost(uri, data);
			// setHeader replaces any header of the same name already set by createPost, so a
			// caller can override Content-Type or a common header; null means no extra headers.
			if (headers != null) {
				for (Header header : headers) {
					post.setHeader(header);
				}
			}
			return executeRequest(post);
		} catch (IllegalStateException e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.connection_error), e);
		}
	}

	public final HttpResponse executeWithHeaders(Request data, Header[] headers) throws ApiErrorException {
		return executeWithHeaders(data.getUrl(), data, headers);
	}

	/**
	 * The Range value asks for bytes from startPostion to the end, e.g. 1024 gives "bytes=1024-".
	 * The 206 partial reply passes doRawRequest2's status check.
	 */
	public final HttpResponse executeRange(URI uri, Request data, long startPostion) throws ApiErrorException {
		try {
			HttpPost post = createPost(uri, data);
			Header header = new BasicHeader("Range", "bytes=" + startPostion + "-");
			post.addHeader(header);
			return executeRequest(post);
		} catch (IllegalStateException e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.connection_error), e);
		}
	}

	private String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Returns a non-null Response whose rcd is set, because a null parse result or a missing rcd
	 * is thrown by checkResponse. A non-zero rcd other than 99 is still returned, so the caller
	 * decides on it.
	 */
	private Response executeAndParse(HttpUriRequest uriRequest, int retryTime, long timeOutMillis, int timeout)
			throws ApiErrorException {
		Response response = null;
		try {
			HttpResponse httpResponse = doRawRequest2(uriRequest, retryTime, timeOutMillis, timeout);
			HttpEntity entity = httpResponse.getEntity();
			// When present, the Content-Encoding header value is used as the reader's charset;
			// otherwise charset (UTF-8) is used.
			Header contentEncoding1 = entity.getContentEncoding();
			String encoding = contentEncoding1 != null ? contentEncoding1.getValue() : null;
			if (encoding == null) {
				encoding = charset;
			}

			InputStream content = entity.getContent();
			InputStreamReader reader = new InputStreamReader(content, encoding);
			try {
				response = JsonHelper.getMapper().readValue(reader, Response.class);
			} catch (Exception e) {
				checkEmptyEntity(entity);
				throw e;
			}
			checkResponse(response);
		} catch (EmptyResponseException e) {
			Logger.debug(TAG, e.getMessage(), e);
			throw e;
		} catch (JsonMappingException e) {
			rethrowConnectionError(e);
		} catch (org.codehaus.jackson.JsonParseException e) {
			rethrowConnectionError(e);
		} catch (IOException e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.error_cannot_connect_to_server), e);
		} catch (IllegalStateException e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.error_cannot_connect_to_server), e);
		} catch (Exception e) {
			Logger.warn(TAG, e);
			if (e instanceof ApiErrorException) {
				throw (ApiErrorException) e;
			}
			String errorMessage = ExceptionMessages.getErrorMessage(context, e);
			throw new ApiErrorException(context, errorMessage, e);
		}
		return response;
	}

	private void checkEmptyEntity(HttpEntity httpEntity) throws ApiErrorException {
		if (httpEntity.getContentLength() == 0) {
			throw new EmptyResponseException(context);
		}
	}

	private void rethrowConnectionError(JsonMappingException e) throws ApiErrorException {
		Logger.warn(TAG, e);
		throw new ApiErrorException(context, getString(StringResourceIds.connection_error));
	}

	/**
	 * Rcd 99 ends the session: the account service is told to force a logout, and
	 * TelecomUserOnlyException is thrown even if that remote call fails. Any other rcd is accepted
	 * here, and a non-null nextreq starts PushMessageService with that id.
	 */
	private void checkResponse(Response response) throws ApiErrorException {
		if (response != null) {
			if (response.getRcd() == null) {
				String log = "Invalid response: has no rcd # " + response;
				// -999999 marks a response that arrived without any rcd.
				Integer rcd = -999999;
				throw new ApiErrorException(context, log, rcd);
			}
			switch (response.getRcd()) {
				case 99:
					// request account service to logout
					try {
						AccountServiceClient client = AccountServiceClient.getInstance(context);
						if (client.service == null) {
							throw new AccountServiceException(client, "account service dead");
						}
						client.service.forceLogout();
					} catch (RemoteException e1) {
						// ignore
					}
					throw new TelecomUserOnlyException(context);
				default:
					// 下条请求处理
					Integer nextreq = response.getNextreq();
					if (nextreq != null) {
						Intent intent = new Intent("telecom.mdesk.component.ACTION_NEXT_REQUEST");
						intent.setClassName(context, "telecom.mdesk.component.PushMessageService");
						intent.putExtra("telecom.mdesk.component.EXTRA_NEXTREQ_ID", nextreq);
						context.startService(intent);
					}
					break;
			}
		} else {
			String log = "Return an unknown network error";
			Logger.warn(TAG, log, new Exception(log));
			throw new ApiErrorException(context, getString(StringResourceIds.unknown_network_error));
		}
	}

	private void rethrowConnectionError(org.codehaus.jackson.JsonParseException e) throws ApiErrorException {
		Logger.warn(TAG, e);
		throw new ApiErrorException(context, getString(StringResourceIds.connection_error));
	}

	/**
	 * True only for an rcd greater than 19, e.g. 20 gives true, while 19 or -1 gives false.
	 */
	public static boolean isValidCode(int rcd) {
		return (rcd != -1) && (Integer.valueOf("19").intValue() < rcd);
	}

	/**
	 * retryTimes counts total attempts, and 0 or less means one. timeOutMillis, when positive, is
	 * measured from the first attempt: after a failure, no new attempt starts once it is exceeded.
	 * Example with retryTimes 3 and timeOutMillis 5000: a failure at 1 s leaves 2 attempts with
	 * 1000 ms elapsed, so it retries; a failure at 6 s leaves 1 attempt with 6000 ms elapsed, so
	 * it throws. Attempts follow each other with no pause, each on a new client with the given
	 * timeout.
	 */
	private HttpResponse doRawRequest2(HttpUriRequest request, int retryTimes, long timeOutMillis, int timeout)
			throws ApiErrorException {
		long requestId = requestCounter.incrementAndGet();
		Logger.verbose(TAG, "-->doRawRequest(" + requestId + "):" + request.getURI().toString());
		try {
			// Fails fast with no_network_connection, without any attempt, when the device reports
			// no network.
			if (!PhoneUtils.isNetworkConnected(context)) {
				throw new ApiErrorException(context, getString(StringResourceIds.no_network_connection));
			}

			if (retryTimes <= 0) {
				retryTimes = 1;
			}

			long beforeTime = android.os.SystemClock.elapsedRealtime();
			while (true) {
				try {
					HttpResponse response = new HttpClientFactory(context).createClientWithTimeout(timeout).execute(request);
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					Logger.verbose(TAG, "<--doRawRequest(" + requestId + "):" + request.getURI().toString() + " StatusCode = " + statusCode);
					if (statusCode != 200 && statusCode != 206) {
						Logger.error(TAG, statusCode + " " + statusLine.getReasonPhrase());
						Logger.error(TAG, request.getURI().toString());
						if (response.getEntity() != null) {
							String body = EntityUtils.toString(response.getEntity());
							Logger.error(TAG, body);
						}
						// Not 200 nor 206 (the part of a Range request): thrown inside the try, so caught below and retried like
						// a network failure.
						throw new ApiErrorException(context, getString(StringResourceIds.server_response_unexpected) + statusCode);
					}
					return response;
				} catch (Exception e1) {
					Logger.error(TAG, e1.toString(), e1);
					if (--retryTimes == 0) {
						throw e1;
					}
					if (timeOutMillis > 0) {
						long afterTime = android.os.SystemClock.elapsedRealtime();
						long betweenTime = (afterTime - beforeTime);
						if (betweenTime > timeOutMillis) {
							throw e1;
						}
					}
					Logger.debug(TAG, "retrying...", e1);
				}
			}
		} catch (Exception e) {
			if (e instanceof ApiErrorException) {
				throw (ApiErrorException) e;
			} else {
				throw new ApiErrorException(context, ExceptionMessages.getErrorMessage(context, e), e);
			}
		}
	}

	/**
	 * The token is read again from the account service on every post and overwrites any token
	 * already on the request; it is null when that lookup fails. The post is also linked back onto
	 * data, so whoever holds data can reach the HttpPost.
	 */
	private HttpPost createPost(URI uri, Request data) throws ApiErrorException {
		String token = getToken();
		data.setToken(token);
		HttpPost uriRequest = new HttpPost(uri);
		uriRequest.addHeader("Content-Type", "application/json; charset=" + charset);
		ServerRequests.addHeaders(context, uriRequest);
		HttpParams httpParams = data.getHttpParams();
		if (httpParams != null) {
			uriRequest.setParams(httpParams);
		}
		String json = null;
		try {
			// This runs after setToken, so the token appears in the JSON body.
			json = JsonHelper.getMapper().writeValueAsString(data);
		} catch (IOException e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.inner_error), e);
		}
		StringEntity entity = new StringEntity(json, charset);
		uriRequest.setEntity(entity);
		data.setLinkedHttpClientRequest(uriRequest);
		return uriRequest;
	}

	/**
	 * Cmdtype is blank and the URL is left unset, so callers must set the URL before doRequest3,
	 * which rejects a null URL.
	 */
	public final Request newRequest(String cmd) {
		Request async = new Request();
		async.setCmd(cmd);
		async.setCmdtype("");
		async.setToken(getToken());
		return async;
	}

	public final Response doRequest3(Request data, int retryTime, long timeOutMillis) throws ApiErrorException {
		URI uri = data.getUrl();
		if (uri == null) {
			throw new IllegalArgumentException("url == null");
		}
		return doRequest2(uri, data, retryTime, timeOutMillis);
	}

	/**
	 * Full command round trip: post, then parse and check through executeAndParse with a 60-second
	 * timeout per attempt. Any rcd other than 0 is then thrown as an ApiErrorException carrying
	 * the Response and its rm message.
	 */
	public final Response doRequest2(URI uri, Request data, int retryTime, long timeOutMillis) throws ApiErrorException {
		ObjectMapper mapper = JsonHelper.getMapper();
		long requestId = requestCounter.incrementAndGet();
		Logger.verbose(TAG, "-->doRequest(" + requestId + "): " + uri);
		HttpPost uriRequest = createPost(uri, data);
		data.setLinkedHttpClientRequest(uriRequest);
		Response result = executeAndParse(uriRequest, retryTime, timeOutMillis, 60 * 1000);

		String responseJson = null;
		try {
			// Re-serialized only for the verbose log; a failure here just prints a stack trace,
			// and the result is still used.
			responseJson = mapper.writeValueAsString(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.verbose(TAG, "<--doRequest(" + requestId + "): " + uri + "; json#" + responseJson);
		if (result.getRcd() != 0) {
			int rcd = result.getRcd() != null ? result.getRcd() : -999999;
			throw new ApiErrorException(context, result, result.getRm(), rcd);
		}
		return result;
	}

	/**
	 * The multipart body holds a "params" part with the request's JSON, token included, followed
	 * by extraParams in list order. extraParams must not be null, and an empty list sends only
	 * "params". One attempt is made with a two-minute timeout. Unlike doRequest2, a non-zero rcd
	 * is returned rather than thrown.
	 */
	public final Response doFileUpload2(URI uri, Request data, List<? extends FormBodyPart> extraParams)
			throws ApiErrorException {
		data.setToken(getToken());
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.STRICT);
		try {
			ByteArrayBody jsonPart = new ByteArrayBody(JsonHelper.getMapper().writeValueAsBytes(data), "application/json", "params");
			multipartEntity.addPart(new FormBodyPart("params", jsonPart));
		} catch (Exception e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.inner_error), e);
		}

		for (FormBodyPart part : extraParams) {
			multipartEntity.addPart(part);
		}
		HttpPost uriRequest = new HttpPost(uri);
		ServerRequests.addHeaders(context, uriRequest);
		uriRequest.setEntity(multipartEntity);
		ObjectMapper mapper = JsonHelper.getMapper();

		long requestId = requestCounter.incrementAndGet();
		Logger.info(TAG, "-->doFileUpload(" + requestId + "): " + uri);
		data.setLinkedHttpClientRequest(uriRequest);
		Response result = executeAndParse(uriRequest, 0, 0, 2 * 60 * 1000);

		String responseJson = null;
		try {
			responseJson = mapper.writeValueAsString(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.info(TAG, "<--doFileUpload(" + requestId + "): " + uri + "; json#" + responseJson);
		return result;
	}

	public final Response doFileUpload3(Request data, List<? extends FormBodyPart> params) throws ApiErrorException {
		return doFileUpload2(data.getUrl(), data, params);
	}

	/**
	 * Plain GET with the common headers only: no token, no JSON or rcd handling, and a single
	 * attempt.
	 */
	public final HttpResponse get(String url) throws ApiErrorException {
		HttpGet httpGet = new HttpGet(url);
		ServerRequests.addHeaders(context, httpGet);
		return executeRequest(httpGet);
	}

	/**
	 * Streams the GET body into file through StorageUtils; a reply other than 200 or 206 fails in
	 * doRawRequest2 before anything is written.
	 */
	public final void downloadFile(String url, File file) throws ApiErrorException {
		try {
			HttpResponse response = get(url);
			StorageUtils.downloadToFile(response.getEntity(), file);
		} catch (IllegalStateException e) {
			Logger.warn(TAG, e);
			throw new ApiErrorException(context, getString(StringResourceIds.connection_error), e);
		}
	}

	/**
	 * The acknowledgement echoes the command's svrcmd and svrcmdid; no URL is set, so the caller
	 * must add one.
	 */
	public static CmdReturnRequest newCmdReturnRequest(ServerCmd serverCmd) {
		CmdReturnRequest request = new CmdReturnRequest();
		request.setCmd("server cmd response");
		request.setSvrcmd(serverCmd.getSvrcmd());
		request.setSvrcmdid(serverCmd.getSvrcmdid());
		request.setCmdtype("");
		return request;
	}

	/**
	 * Asks the account service to log out.
	 */
	public final void logout() {
		try {
			AccountServiceClient client = AccountServiceClient.getInstance(context);
			if (client.service == null) {
				throw new AccountServiceException(client, "account service dead");
			}
			client.service.logout();
		} catch (RemoteException e) {
			Logger.warn(TAG, "account log out failed", e);
		}
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Returns null when the account service call fails with RemoteException, and createPost then
	 * places that null on the request.
	 */
	public final String getToken() {
		String token = null;
		try {
			AccountServiceClient client = AccountServiceClient.getInstance(context);
			token = client.getLoginToken();
		} catch (RemoteException e) {
			Logger.warn(TAG, "get token failed", e);
		}
		return token;
	}
}
