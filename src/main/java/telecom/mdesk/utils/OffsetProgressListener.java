/*
 * Progress from several successive phases is joined into one continuous scale for the delegate.
 */
package telecom.mdesk.utils;

/**
 * 一个含有偏移量功能的进度监听器； 此监听器把收到的进度加上基准偏移后转交给代理。
 */
public final class OffsetProgressListener implements ProgressListener
{
	private final ProgressListener delegate;

	private int lastProgress;

	private int baseProgress;

	private final int total;

	/**
	 * 构造一个{@code OffsetProgressListener}实例
	 * 
	 * @param delegate
	 *            回调的代理
	 * @param total
	 *            提供的进度时间轴中总时长的值
	 */
	public OffsetProgressListener(ProgressListener delegate, int total)
	{
		this.baseProgress = 0;
		this.lastProgress = 0;
		this.delegate = delegate;
		this.total = total;
	}

	/**
	 * 将基准偏移设为{@link #lastProgress}的值
	 */
	public final void commitBase()
	{
		baseProgress = lastProgress;
	}

	@Override
	public final void onProgress(int progress, Integer notused)
	{
		// For example, with base 50 a report of 20 forwards 70. After commitBase(), a report of 5
		// in the next phase forwards 75.
		lastProgress = baseProgress + progress;
		// The caller's total is ignored; the fixed total from construction is always passed on.
		delegate.onProgress(lastProgress, total);
	}
}
