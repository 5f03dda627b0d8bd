package telecom.mdesk.utils;

/** The advert code's name for Logger. */
public final class AppLogger {
	public static int info(String tag, String msg) {
		return Logger.info(tag, msg);
	}
}
