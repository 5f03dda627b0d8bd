package telecom.mdesk.utils;

/**
 * 用于公布进度的辅助函数类，主要用来公布无需做计算的进度
 */
public final class ProgressNotifier2
{
	/**
	 * 若监听器不为空，则向其回调进度
	 * 
	 * @param progress
	 *            进度监听器
	 * @param current
	 *            当前进度
	 * @param total
	 *            进度总值
	 */
	public static void notifyProgress(ProgressListener progress, int current,
			int total)
	{
		// A null listener is allowed; nothing is reported then.
		if (progress != null)
		{
			progress.onProgress(current, total);
		}
	}
}
