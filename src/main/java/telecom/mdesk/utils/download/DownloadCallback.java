package telecom.mdesk.utils.download;

/**
 * Told by the download runner each time more bytes have arrived.
 */
public interface DownloadCallback {
	void onProgress();
}
