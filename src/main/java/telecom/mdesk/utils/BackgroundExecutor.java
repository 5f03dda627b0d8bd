/*
 * Lazily creates one shared single-thread executor and hands the same instance to every caller.
 * Tasks submitted through it therefore run one at a time, in submission order, on one background
 * thread.
 */
package telecom.mdesk.utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class BackgroundExecutor
{
	private final static ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();

	private static ExecutorService executor = null;

	/**
	 * 获得后台任务的线程池
	 */
	public final static ExecutorService getExecutor()
	{
		// The class lock makes concurrent first calls create only one executor.
		synchronized (BackgroundExecutor.class)
		{
			if (executor == null)
			{
				executor = Executors.newSingleThreadExecutor();
			}
			return executor;
		}
	}

}
