/*
 * Load task keyed by a URL string that fetches with the shared ServerClient through
 * ServerRequests.get. The source must be a String, and subclasses change the request by overriding
 * fetchResponse(String).
 */
package telecom.mdesk.utils;

import android.content.Context;

import org.apache.http.HttpResponse;

import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;

public class StringResponseLoader extends ImageLoadTask {
    public StringResponseLoader(final Context context) {
        super(context);
    }

    public StringResponseLoader(final Context context, final int width, final int height) {
        super(context, width, height);
    }

    @Override
    protected final String buildKey(final Object source) {
        String url = ((String) source);
        return url;
    }

    @Override
    protected HttpResponse fetchResponse(Object source) throws ApiErrorException {
        String url = (String) source;
        return fetchResponse(url);
    }

    /**
     * An ApiErrorException from the request passes straight to the caller.
     */
    protected HttpResponse fetchResponse(final String url) throws ApiErrorException {
        final HttpResponse response = ServerRequests.get(ServiceLocator.resolve(ServerClient.class), url);
        return response;
    }
}
