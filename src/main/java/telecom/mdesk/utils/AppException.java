/*
 * Exception that carries an Android Context and a localized fallback message. Each constructor
 * passes into the three-argument one. That constructor hands the message and cause to Exception,
 * then resolves the fallback from getDefaultMessage, or from the unknown_error string when that
 * returns null. getMessage prefers the passed message.
 */
package telecom.mdesk.utils;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;


public class AppException extends Exception
{
    private final Context context;
    private String message;

    public AppException(Context context)
    {
        this(context, null, null);
    }

    public AppException(Context context, String message)
    {
        this(context, message, null);

    }

    public AppException(Context context, String message, Throwable cause)
    {
        super(message, cause);
        this.context = context;
        // Subclasses can override getDefaultMessage to give a more specific fallback. It runs
        // during this constructor, before any subclass field initializers have run.
        this.message = getDefaultMessage(context);
        if (this.message == null)
        {
            this.message = context.getString(telecom.mdesk.R.string.unknown_error);
        }
    }

    public AppException(Context context, Throwable cause)
    {
        this(context, null, cause);
    }

    protected String getDefaultMessage(Context context)
    {
        return context.getString(telecom.mdesk.R.string.unknown_error);
    }

    @Override
    public String getMessage()
    {
        String superMessage = super.getMessage();
        // The given message is returned unless StringUtils.isBlank holds for it. In that case the fallback
        // message is used.
        if (StringUtils.isBlank(superMessage))
        {
            return message;
        }
        else
            return superMessage;
    }
}
