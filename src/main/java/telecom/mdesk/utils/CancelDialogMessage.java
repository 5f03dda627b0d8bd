/*
 * A parcelable dialog message that wraps one string and turns it into the localized
 * download-cancel prompt; ReflectiveCreator rebuilds it through the public Parcel constructor.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.widget.TitleProvider;

public class CancelDialogMessage extends ParcelableValue implements TitleProvider {

    public CancelDialogMessage(String name) {
        super(name);
    }

    @Override
    public final CharSequence getTitle(Context context) {
        // Only the first colon becomes a space before formatting, e.g. "game:2.0" is passed as
        // "game 2.0".
        return String.format(context.getString(StringResourceIds.download_cancel_dialog_message),
                ((String)(values[0])).replaceFirst(":", " "));
    }

    public static final Parcelable.Creator<CancelDialogMessage> CREATOR = new ReflectiveCreator<CancelDialogMessage>(
            CancelDialogMessage.class);

    public CancelDialogMessage(Parcel in) {
        super(in);
    }

}
