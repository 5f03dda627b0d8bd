package telecom.mdesk.component;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain subclass of {@link AlertDialog.Builder}.
 */
@Deprecated
public class LegacyDialogBuilder extends AlertDialog.Builder {

    /**
     * @see android.app.AlertDialog.Builder#Builder(Context)
     */
    public LegacyDialogBuilder(Context context) {
        // Adds no behaviour, so subclasses get the framework's default dialog theme.
        super(context);
    }

}
