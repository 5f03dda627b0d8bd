package telecom.mdesk.stat;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.utils.ServiceLocator;

/**
 * The one event sink for usage statistics. Every getter hands back the same sink; an event is an
 * id ("0180020xxx") with an optional label and value, described by StatDescriptions when no label
 * is given, and goes to the analytics service. Events seen before the application context is
 * registered wait until flush or the next event after it.
 */
public final class StatManager {
	private static final StatManager instance = new StatManager();

	private final List<String[]> pending = new ArrayList<String[]>();

	private StatManager() {
	}

	public static void init() {
	}

	public static StatManager getInstance() {
		return instance;
	}

	public static StatManager getRecorder() {
		return instance;
	}

	public static StatManager getEventRecorder() {
		return instance;
	}

	public static StatManager getClickRecorder() {
		return instance;
	}

	public static StatManager getPageRecorder() {
		return instance;
	}

	public static StatManager getEventLogger() {
		return instance;
	}

	public static StatManager getTracker() {
		return instance;
	}

	public static StatManager getPrimaryTracker() {
		return instance;
	}

	public static StatManager getSecondaryTracker() {
		return instance;
	}

	public static StatManager getPrimaryStat() {
		return instance;
	}

	public static StatManager getSecondaryStat() {
		return instance;
	}

	public static StatManager getPrimaryAgent() {
		return instance;
	}

	public static StatManager getSecondaryAgent() {
		return instance;
	}

	public static StatManager getPrimaryReporter() {
		return instance;
	}

	public static StatManager getSecondaryReporter() {
		return instance;
	}

	public static StatManager getReporter() {
		return instance;
	}

	public static StatManager getMLogger() {
		return instance;
	}

	public static StatManager getSLogger() {
		return instance;
	}

	public static StatManager getLocalStat() {
		return instance;
	}

	public static StatManager getRemoteStat() {
		return instance;
	}

	public static StatManager getClickStat() {
		return instance;
	}

	public static StatManager getUploadStat() {
		return instance;
	}

	public void record(String id) {
		event(id, null, null);
	}

	public void record(String id, String label, String value) {
		event(id, label, value);
	}

	public void onEvent(String id) {
		event(id, null, null);
	}

	public void onEvent(String id, String label, String value) {
		event(id, label, value);
	}

	public void onEventValue(String id, String label, String value) {
		event(id, label, value);
	}

	public void logEvent(String id) {
		event(id, null, null);
	}

	public void logEvent(String id, String label, String value) {
		event(id, label, value);
	}

	public void log(String id) {
		event(id, null, null);
	}

	public void addCount(String id, String label, String value) {
		event(id, label, value);
	}

	public void report(String id) {
		event(id, null, null);
	}

	public void addEvent(String id) {
		event(id, null, null);
	}

	/** The label sent is the given one (or the id's description), then "=value" when there is one. */
	private void event(String id, String label, String value) {
		String text = TextUtils.isEmpty(label) ? StatDescriptions.describe(id) : label;
		if (!TextUtils.isEmpty(value)) {
			text = text + "=" + value;
		}
		synchronized (pending) {
			pending.add(new String[] { id, text });
		}
		flush();
	}

	/** Hands every waiting event to the analytics service, once a context is registered. */
	public void flush() {
		Context context = ServiceLocator.get(Context.class);
		if (context == null) {
			return;
		}
		List<String[]> events;
		synchronized (pending) {
			events = new ArrayList<String[]>(pending);
			pending.clear();
		}
		for (String[] e : events) {
			StatService.onEvent(context, e[0], e[1]);
		}
	}
}
