/*
 * A parcelable message holding a string resource id that resolves to text through
 * Context.getString.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.widget.TitleProvider;

public class ResourceMessage extends ParcelableValue implements TitleProvider {
    int resId;

    public ResourceMessage(int resId) {
        // The id is also handed to ParcelableValue boxed as an Integer, which the Parcel
        // constructor reads back into resId.
        super(Integer.valueOf(resId));
        this.resId = resId;
    }

    @Override
    public final CharSequence getTitle(Context context) {
        return context.getString(resId);
    }

    public static final Parcelable.Creator<ResourceMessage> CREATOR = new ReflectiveCreator<ResourceMessage>(ResourceMessage.class);

    public ResourceMessage(Parcel in) {
        super(in);
        // values[0] must hold an Integer here or the cast throws.
        resId = ((Integer)values[0]).intValue();
    }

}
