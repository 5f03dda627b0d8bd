package telecom.mdesk.stat;

/** The download screens' name for the statistics sink: the same StatManager. */
public final class StatAgent {
	public static StatManager getInstance() {
		return StatManager.getInstance();
	}

	public static StatManager getEventCounter() {
		return StatManager.getInstance();
	}

	public static StatManager getEventLogger() {
		return StatManager.getInstance();
	}
}
