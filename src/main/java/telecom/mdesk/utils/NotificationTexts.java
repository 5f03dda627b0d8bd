/*
 * Holds the title and message texts for one task notification, each with a fallback when unset.
 * Idle falls back to pending and pending falls back to the base title, while waiting falls back to
 * idle. Start, succeed and failed messages fall back to the base title plus a localized suffix
 * read through the context. ProgressNotifier clones an instance before calling a setter, so the
 * object it held before is left unchanged.
 */
package telecom.mdesk.utils;

import android.content.Context;

import telecom.mdesk.StringResourceIds;

public final class NotificationTexts implements Cloneable {

	private Context context;

	private String baseTitle;
	private String pendingText;
	private String startText;
	private String runningText;
	private String waitingText;
	private String succeedText;
	private String idleText;
	private String failedText;

	/**
	 * Read by ProgressNotifier to decide whether each kind of toast appears. All four default to
	 * true.
	 */
	boolean showStartToast = true;
	boolean showSucceedToast = true;
	boolean showTickerToast = true;
	boolean showFailToast = true;

	/**
	 * @return the pendingText, or the baseTitle if none is set
	 */
	public final String getPendingText() {
		return pendingText != null ? pendingText : baseTitle;
	}

	/**
	 * @return the baseTitle
	 */
	public final String getBaseTitle() {
		return baseTitle;
	}

	public NotificationTexts(Context context) {
		this.context = context;
	}

	@Override
	public final Object clone() {
		try {
			// Object.clone gives a shallow copy, so the context and the string fields are shared
			// between copies.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param baseTitle
	 *            the baseTitle to set
	 */
	public final void setBaseTitle(String baseTitle) {
		this.baseTitle = baseTitle;
	}

	public final String getStartMessage() {
		// With baseTitle null, Java string concatenation produces "null" followed by the localized
		// suffix.
		return startText != null ? startText : baseTitle + context.getString(StringResourceIds.task_progress_start);
	}

	/**
	 * @param startText
	 *            the startText to set
	 */
	public final void setStartText(String startText) {
		this.startText = startText;
	}

	public final String getRunningText() {
		return runningText != null ? runningText : baseTitle;
	}

	public final String getSucceedMessage() {
		return succeedText != null ? succeedText : baseTitle + context.getString(StringResourceIds.task_progress_succeed);
	}

	/**
	 * @param succeedText
	 *            the succeedText to set
	 */
	public final void setSucceedText(String succeedText) {
		this.succeedText = succeedText;
	}

	public final String getWaitingText() {
		// With only baseTitle set, the chain goes from waiting to idle to pending and ends at
		// baseTitle.
		return waitingText != null ? waitingText : getIdleText();
	}

	public final String getIdleText() {
		return idleText != null ? idleText : getPendingText();
	}

	public final String getFailedMessage() {
		return failedText != null ? failedText : baseTitle + context.getString(StringResourceIds.task_progress_failed);
	}

}
