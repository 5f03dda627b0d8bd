/*
 * Declares a count and a single View for callers to obtain.
 */
package telecom.mdesk.widget;

import android.view.View;

public interface ViewProvider {
	int getCount();

	View getView();
}
