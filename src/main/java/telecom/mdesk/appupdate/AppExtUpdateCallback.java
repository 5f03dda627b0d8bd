package telecom.mdesk.appupdate;

import java.util.List;

import telecom.mdesk.utils.http.data.AppExtension;

/**
 * Told the outcome of one AppExtUpdateTask: the failure message, or the extensions the server
 * knows for the packages asked about.
 */
public interface AppExtUpdateCallback {
	public void onFailure(String message);

	public void onSuccess(List<AppExtension> appExt);
}
