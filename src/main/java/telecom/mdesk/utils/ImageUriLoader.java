/*
 * ImageGetter that treats each request as a URI. It fetches the URI with a GET through the
 * ServerClient resolved from ServiceLocator, and uses the URI string as the request's key.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.widget.ImageView;

import java.net.URI;

import org.apache.http.HttpResponse;

import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;

public class ImageUriLoader extends ImageGetter
{
    public ImageUriLoader(Context context)
    {
        super(context);
    }

    public static void load(Context context, ImageView target, URI url)
    {
        ImageUriLoader loader = new ImageUriLoader(context);
        loader.loadImage(url, target);
    }

    @Override
    protected final HttpResponse fetchResponse(Object request) throws ApiErrorException
    {
        // The request must be a URI; any other type fails this cast.
        URI url = (URI) request;
        
        HttpResponse response = ServiceLocator.resolve(ServerClient.class).get(url.toString());
        
        return response;
    }

	@Override
	protected String buildKey(Object request) 
	{
		// Goes through keyOf so subclasses can change the key without repeating the cast.
		return keyOf((URI) request);
	}
	
	protected String keyOf(URI request)
	{
		return request.toString();
	}
	
}
