/*
 * Immutable display switches that ProgressNotifier.buildNotification reads. The title flag is
 * always true and the other three come from the caller: createFlags turns progress and info on and
 * text off.
 */
package telecom.mdesk.utils;

public final class ProgressDisplayFlags {
	final ProgressNotifier owner;
	final boolean showTitle;
	final boolean showProgress;
	final boolean showText;
	final boolean showInfo;

	public ProgressDisplayFlags(ProgressNotifier owner, boolean showProgress, boolean showText, boolean showInfo) {
		super();
		this.owner = owner;
		this.showTitle = true;
		this.showProgress = showProgress;
		this.showText = showText;
		this.showInfo = showInfo;
	}
}
