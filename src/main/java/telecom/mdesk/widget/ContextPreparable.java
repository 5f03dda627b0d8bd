/*
 * Parcelable object that is made ready with a Context through prepare.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.os.Parcelable;

public interface ContextPreparable extends Parcelable {

    public void prepare(Context context);

}
