package telecom.mdesk.utils.download;

/**
 * The end of one download run: a Downloads status code (200 done, 193 paused, 195/196 waiting for
 * a network, 198 storage full, 199 no storage, 490 cancelled, 4xx/5xx failed) and the ".temp"
 * path it was written to (the finished file is that path without ".temp").
 */
public class BackupLoadCallback {
	public int status;
	public String path;

	public BackupLoadCallback(int status, String path) {
		this.status = status;
		this.path = path;
	}
}
