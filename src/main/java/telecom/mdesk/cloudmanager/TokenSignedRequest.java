/*
 * Fetches string responses with the ServerClient's token added to each URL as a query parameter;
 * API errors give a null response.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;

import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StringResponseLoader;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;

final class TokenSignedRequest extends StringResponseLoader
{
    final CloudSearchFragment fragment;

    public TokenSignedRequest(CloudSearchFragment fragment, Context context, int connectTimeout, int readTimeout)
    {
        super(context, connectTimeout, readTimeout);
        this.fragment = fragment;
    }

    @Override
    protected final HttpResponse fetchResponse(String url)
    {
        ServerClient client = ServiceLocator.resolve(ServerClient.class);
        // The token is URL-encoded and appended after '?' whatever the URL already contains.
        url += ("?token=" + URLEncoder.encode(client.getToken()));
        try {
            // Only ApiErrorException is caught here; other failures propagate to the loader.
            return ServerRequests.get(client, url);
        } catch (ApiErrorException e) {
            // No thumbnail: the loader shows its error image.
            return null;
        }
    }
}
