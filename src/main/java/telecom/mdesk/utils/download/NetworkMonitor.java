package telecom.mdesk.utils.download;

import android.net.NetworkInfo;

/**
 * What DownloadInfo.computeStatus asks about the network. isMetered answers the roaming check
 * (status 5); a null size limit means none.
 */
public interface NetworkMonitor {
	NetworkInfo getActiveNetworkInfo();

	boolean isMetered();

	Long getMobileSizeLimit();

	Long getRecommendedSizeLimit();
}
