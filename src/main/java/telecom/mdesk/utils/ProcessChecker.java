/*
 * Works out once which of the app's known processes the code is running in, and answers questions
 * about it. The name comes from the running-process list by matching the current pid, or else from
 * /proc/self/cmdline. It must be one of five registered names: the acore process, the package's
 * :remote and :others processes, or the two cloud names. Any other name makes construction throw.
 * The first context passed to getInstance fixes the answer for the whole process.
 */
package telecom.mdesk.utils;

import java.nio.charset.Charset;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检查当前进程
 */
public class ProcessChecker
{
	private static ProcessChecker instance;

	public static ProcessChecker getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ProcessChecker(context);
		}
		return instance;
	}

	private static String getProcessName(Context context)
	{
		int myPid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The process name comes from the entry whose pid equals this process's pid.
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses())
		{
			if (info.pid == myPid)
			{
				return info.processName;
			}
		}

		// 从/proc/self/cmdline读取进程名称
		String processName = null;
		try
		{
			String cmdline = FileUtils.readFileToString(new File("/proc/self/cmdline"), Charset.defaultCharset());
			Pattern p = Pattern.compile("[^\\p{Blank}\\p{Cntrl}]+");
			Matcher matcher = p.matcher(cmdline);
			matcher.find();
			processName = matcher.group();
		}
		catch (IOException e)
		{
			// A read failure becomes an unchecked exception, so getInstance fails rather than
			// returning without a name.
			throw new RuntimeException("Can't get my process name");
		}
		return processName;
	}

	private String currentProcess = null;
	final String remoteProcess;
	final String othersProcess;

	private ProcessChecker(Context context)
	{
		// 获取当前进程
		String process = getProcessName(context);

		// Names of the package's secondary processes, built by adding a suffix to the package
		// name.
		remoteProcess = context.getPackageName() + ":remote";
		othersProcess = context.getPackageName() + ":others";

		// An exact match is required; for example, "pkg:remote2" matches none of the names and
		// throws below.
		if ("android.process.acore".equals(process))
		{
			currentProcess = "android.process.acore";
		}
		else if (remoteProcess.equals(process))
		{
			currentProcess = remoteProcess;
		}
		else if (othersProcess.equals(process))
		{
			currentProcess = othersProcess;
		}
		else if ("telecom.mdesk.cloud".equals(process))
		{
			currentProcess = "telecom.mdesk.cloud";
		}
		else if ("telecom.mdesk.cloud.sys".equals(process))
		{
			currentProcess = process;
		}
		else
		{
			// 需要注册所有进程在此
			throw new IllegalStateException("进程未注册，请在 "
					+ ProcessChecker.class.getName() + " 中注册注册此进程："
					+ process);
		}
	}

	public final String getCurrentProcess()
	{
		return currentProcess;
	}

	public final boolean isRemoteProcess()
	{
		return StringUtils.equals(currentProcess, remoteProcess);
	}

	public final boolean isOthersProcess()
	{
		return StringUtils.equals(currentProcess, othersProcess);
	}

	public final boolean isAcoreProcess()
	{
		return StringUtils.equals(currentProcess, "android.process.acore");
	}

	public final boolean isCloudProcess()
	{
		return StringUtils.equals(currentProcess, "telecom.mdesk.cloud");
	}
}
