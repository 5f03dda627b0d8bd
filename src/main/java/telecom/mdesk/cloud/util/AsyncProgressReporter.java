/*
 * Maps one sub-task's raw progress onto the progress of a whole job and publishes formatted text
 * on an AsyncTask. The constructor fixes where the sub-task starts and what share of the total it
 * covers, then sends a first report. Each onProgress call turns progress/max into a whole percent
 * and scales it into that share. It then formats the text with a ProgressFormatter and pushes it
 * through AsyncTask's protected publishProgress, which is reached by reflection.
 */
package telecom.mdesk.cloud.util;

import android.os.AsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import telecom.mdesk.component.TaskProgressAdapter;

/**
 * 将进度汇报从TaskProgressAdapter简化到只需要AsyncTask，并且进度文字格式可定制
 */
public class AsyncProgressReporter extends TaskProgressAdapter {

	static private final String TAG = AsyncProgressReporter.class
			.getSimpleName();
	private double                progressScale;
	private double startProgress;
	private AsyncTask<?, ?, ?> task2;

	static private Method        publishProgressMethod;

	static {
		// 反射类AsyncTask的publishProgress方法，以周旋于访问控制
		try {
			// The varargs parameter Object... appears to reflection as a single Object[]
			// parameter. Any failure in this lookup aborts class initialization.
			publishProgressMethod = AsyncTask.class.getDeclaredMethod(
					"publishProgress",
					(new Object[0]).getClass());
			publishProgressMethod.setAccessible(true);
		} catch (Throwable th) {
			throw new RuntimeException(th);
		}
	}
	
	private ProgressFormatter formatter = null;

	/**
	 * @param task
	 *            一个子任务, 对应于一个AsyncTask
	 * @param formatter
	 *            进度文字的格式
	 * @param startProgress
	 *            这个子任务开始时，当前整个任务的进度
	 * @param progressSpan
	 *            这个子任务在整个任务中所占的进度
	 */
	public AsyncProgressReporter(AsyncTask<?, ?, ?> task, ProgressFormatter formatter,
			double startProgress, double progressSpan) {
		super(task);
		this.task2 = task;
		this.startProgress = startProgress;
		// The span is in whole-job percent, so it is divided by 100 and later multiplied by the
		// sub-task percent. Example: start 20, span 30 gives a scale of 0.3; progress 50 of 200 is
		// 25 percent, giving 20 + 0.3 × 25 = 27.5.
		this.progressScale = progressSpan / 100.0;
		this.formatter = formatter;
		// The max is null here, so the first report shows the whole job at startProgress.
		this.onProgress(0, null);
	}

	public static AsyncProgressReporter ofFraction(AsyncTask<?, ?, ?> task, String text,double startProgress,double progressSpan){
		return new AsyncProgressReporter(task, new FractionProgressText(text), startProgress, progressSpan);
	}
	
	public static AsyncProgressReporter ofPercent(AsyncTask<?, ?, ?> task, String text,double startProgress,double progressSpan){
		return new AsyncProgressReporter(task, new PercentProgressText(text), startProgress, progressSpan);
	}
	@Override
	final public void onProgress(int progress, Integer max) {
		super.onProgress(progress, max);

		double totalProgress;
		// An unknown, zero or negative max keeps the whole job at startProgress.
		if (max == null || max <= 0) {
			totalProgress = startProgress;
		} else {
			// The percent is rounded to an integer before scaling, so the total moves in steps of
			// progressScale.
			long percent = Math.round((double) progress / (double) max
					* 100.0);
			totalProgress = startProgress + (double) progressScale
			    * (double) percent;
		}
		// The formatter receives the whole-job total as its percent, not the sub-task percent.
		String displayText = formatter.format(progress, max, totalProgress);
		try {
			// The array is cast to a single Object, so invoke passes it as the varargs array
			// itself. The task then receives three values: the text, the total and false.
			publishProgressMethod.invoke(task2, (Object) new Object[] {
					displayText, totalProgress, false });
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
}
