/*
 * Fetches suggestion words for one keyword on its own thread and passes them, with the keyword, to
 * showPrompts, which drops stale results.
 */
package telecom.mdesk.appwidget.search;

/**
 * 匹配词获取
 */
final class PromptLoader extends Thread {
	final AppSearchActivity activity;
	final String keyword;

	PromptLoader(AppSearchActivity activity, String keyword) {
		super();
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public final void run() {
		activity.showPrompts(SearchUtils.fetchPrompts(keyword), keyword);
	}
}
