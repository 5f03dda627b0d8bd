/*
 * Static helpers that turn a command name into a Request through ServerConfig.getCmdUri and
 * ServerClient.newRequest, then pass it to ServerClient. Other helpers send acknowledgements for
 * server commands, fill in common headers, probe a URL and read the user id from the account
 * service.
 */
package telecom.mdesk.utils.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;

import java.net.URI;
import java.util.UUID;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.account.AccountServiceException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.MainThread;
import telecom.mdesk.utils.RequestHeaders;
import telecom.mdesk.utils.HeaderSink;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.data.ServerCmd;

public class ServerRequests {
    
    private final static String TAG = ServerRequests.class.getSimpleName();
    
    public static HttpResponse get(final ServerClient client, final String url) throws ApiErrorException {
        return client.get(url);
    }
    
    /**
     * Returns the raw HttpResponse without parsing or any rcd check, and the request carries no
     * tag.
     */
    public static HttpResponse send(final ServerClient client, final String cmd, final Data params)
            throws ApiErrorException {
        return client.execute3(buildRequest(client, cmd, null, params));
    }
    
    /**
     * The command URL from ServerConfig is stored on the request, so the result can go through
     * execute3 or doRequest3; tag may be null.
     */
    public static Request buildRequest(final ServerClient client, final String cmd, final String tag, final Data params) {
        URI uri = ServerConfig.getCmdUri(cmd);
        Request async = client.newRequest(cmd);
        async.setData(params);
        async.setTag(tag);
        async.setUrl(uri);
        
        return async;
    }
    
    public static Response emptyResponse() {
        return null;
    }
    
    /**
     * Single attempt with no time limit. The URL goes to doRequest2 directly rather than onto the
     * request, and a non-zero rcd is thrown.
     */
    public static Response post(final ServerClient client, final String cmd, final Data params)
            throws ApiErrorException {
        URI uri = ServerConfig.getCmdUri(cmd);
        Request async = client.newRequest(cmd);
        async.setData(params);
        return client.doRequest2(uri, async, 0, 0);
    }
    
    /**
     * retryTime and timeOutMillis drive the retry loop in doRawRequest2.
     */
    public static Response postWithTimeout(final ServerClient client, final String cmd, final Data params, int retryTime,
            long timeOutMillis) throws ApiErrorException {
        Request request = client.newRequest(cmd);
        request.setData(params);
        return client.doRequest2(ServerConfig.getCmdUri(cmd), request, retryTime, timeOutMillis);
    }
    
    /**
     * The request must already hold a URL, since doRequest3 throws IllegalArgumentException on
     * null.
     */
    public static Response execute4(final ServerClient client, final Request async) throws ApiErrorException {
        return client.doRequest3(async, 0, 0);
    }
    
    public static Response executeWithTimeout(final ServerClient client, final Request async, int retryTimes,
            long timeOutMillis) throws ApiErrorException {
        return client.doRequest3(async, retryTimes, timeOutMillis);
    }
    
    /**
     * Adapter that lets RequestHeaders write through a HeaderSink. setHeader replaces a header
     * with the same name, and addHeader appends one.
     */
    public static void addHeaders(final Context context, final HttpRequest request) {
        HeaderSink sink = new HeaderSink() {
            @Override
            public final void setHeader(String name, String value) {
                request.setHeader(name, value);
            }
            
            @Override
            public final void addHeader(String name, String value) {
                request.addHeader(name, value);
            }
        };
        
        RequestHeaders.populateHeaders(context, sink);
    }
    
    public static void expectAppInfo(ServerClient client, ServerCmd serverCmd) {
        sendCmdReturn(client, serverCmd, 103, "Expect app info");
    }
    
    public static void sendCmdReturn(ServerClient client, ServerCmd serverCmd, int rcdCode, String rcdMsg) {
        sendCmdReturn(client, serverCmd, rcdCode, rcdMsg, null);
    }
    
    /**
     * Runs synchronously on the caller's thread. Any failure, including a non-zero rcd thrown by
     * doRequest3, is logged and dropped, so callers get no signal of delivery; data may be null.
     */
    private static void sendCmdReturn(ServerClient client, ServerCmd serverCmd, int rcdCode, String rcdMsg, Data data) {
        CmdReturnRequest request = ServerClient.newCmdReturnRequest(serverCmd);
        request.setSvrcmdrcd(rcdCode);
        request.setSvrcmdrm(rcdMsg);
        request.setData(data);
        URI uri = ServerConfig.getCmdUri("server cmd response");
        request.setUrl(uri);
        try {
            client.doRequest3(request, 0, 0);
        } catch (ApiErrorException e) {
            Logger.warn(TAG, e);
        }
    }
    
    /**
     * Acknowledges with rcd 0 and an empty message, 0 being the only rcd doRequest2 does not throw
     * on.
     */
    public static void sendCmdReturn(ServerClient client, ServerCmd serverCmd) {
        sendCmdReturn(client, serverCmd, 0, "");
    }
    
    public static void sendCmdReturn(ServerClient client, ServerCmd serverCmd, Data data) {
        sendCmdReturn(client, serverCmd, 0, "", data);
    }
    
    /**
     * Uses the ServerClient registered in ServiceLocator, and any Throwable yields false.
     * client.get already throws for statuses other than 200 and 206, so the warning below is
     * reached only for 206.
     */
    public static boolean checkUrl(String url) {
        ServerClient client = ServiceLocator.resolve(ServerClient.class);
        try {
            HttpResponse response = client.get(url);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                return true;
            }
            Logger.warn(TAG, "doget url:" + url + " failed for reason:" + statusLine.getStatusCode() + ","
                    + statusLine.getReasonPhrase());
        } catch (Throwable e) {
            Logger.warn(TAG, "doget url:" + url + " failed", e);
        }
        return false;
    }
    
    /**
     * Must be called on the main thread, as MainThread.check enforces. The acknowledgement then
     * runs on an AsyncTask worker, and its outcome is not reported.
     */
    public static void executeAsync(final ServerClient client, final ServerCmd serverCmd, final Data data) {
        MainThread.check();
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object... objects) {
                sendCmdReturn(client, serverCmd, data);
                return null;
            }
        }.execute();
    }
    
    /**
     * Returns -1 when the account service call fails with RemoteException.
     */
    public static long getUserId() {
        Context context = ServiceLocator.resolve(Context.class);
        long userId = -1;
        try {
            AccountServiceClient client = AccountServiceClient.getInstance(context);
            if (client.service == null) {
                throw new AccountServiceException(client, "account service dead");
            }
            userId = client.service.getUserId();
        } catch (RemoteException e) {
            Logger.warn(TAG, "userid not obtained", e);
        }
        return userId;
    }
    
    /**
     * Returns the string form of a random UUID.
     */
    public static String randomId() {
        return "" + UUID.randomUUID();
    }
}
