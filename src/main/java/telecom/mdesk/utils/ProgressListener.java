package telecom.mdesk.utils;

/**
 * 当操作进行过程中需要通知进度时使用的回调函数
 */
public interface ProgressListener
{
	/**
	 * 报告当前的进度
	 * 
	 * @param progress
	 *            当前的进度
	 * @param total
	 *            进度的总值
	 */
	public abstract void onProgress(int progress, Integer total);
}
