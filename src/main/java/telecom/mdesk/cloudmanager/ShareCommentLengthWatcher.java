/*
 * Text watcher that caps a comment field at 140 characters: longer text is cut back, and an error
 * shows on the field until it is cleared two seconds later.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import telecom.mdesk.StringResourceIds;

final class ShareCommentLengthWatcher implements TextWatcher {
    final EditText text;
    final Activity activity;

    ShareCommentLengthWatcher(EditText editText, Activity activity) {
        this.text = editText;
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        int len = s.length();
        if (len > 140) {
            // Pasting up to 150 characters removes characters 140 to 149. The replace fires this
            // watcher again; that nested call sees length 140 and clears the error, and then this
            // call sets the error.
            s.replace(140, len, "");
            this.text.setError(this.activity
                    .getString(StringResourceIds.cloud_man_share_comment_text_over_limit));
            // The error is cleared after 2000 ms even if the user keeps typing.
            this.text.postDelayed(new Runnable() {
                public final void run() {
                    ShareCommentLengthWatcher.this.text.setError(null);
                }
            }, 2000);
            return;
        }
        this.text.setError(null);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
