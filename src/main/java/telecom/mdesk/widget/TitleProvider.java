/*
 * Parcelable source of a title resolved against a Context.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.os.Parcelable;

public interface TitleProvider extends Parcelable {

    CharSequence getTitle(Context context);

}
