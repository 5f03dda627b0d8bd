package telecom.mdesk.utils.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * NetworkMonitor over ConnectivityManager: isMetered is true while roaming; no size limits.
 */
public class SystemNetworkMonitor implements NetworkMonitor {
	private final Context context;

	public SystemNetworkMonitor(Context context) {
		this.context = context;
	}

	@Override
	public NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	@Override
	public boolean isMetered() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isRoaming();
	}

	@Override
	public Long getMobileSizeLimit() {
		return null;
	}

	@Override
	public Long getRecommendedSizeLimit() {
		return null;
	}
}
