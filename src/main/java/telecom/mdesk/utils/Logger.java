/*
 * Wraps android.util.Log with switches read once, at class load, from debug.properties on external
 * storage. The log key enables verbose, debug and info, and logtoFile also sends each emitted
 * message to FileLogWriter. warn and error always reach logcat. Each method returns Log's result,
 * or 0 when its level is off.
 */
package telecom.mdesk.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class Logger
{
    /**
     * When this file is missing, every switch stays false.
     */
    public final static String DEBUG_PROPERTIES = Environment.getExternalStorageDirectory() + "/mdesk/debug.properties";
	
    public static boolean logEnabled = false;
    public static boolean logToFile = false;
    private static boolean debugEnabled;
    private static boolean infoEnabled;
    private static boolean verboseEnabled;
    private static final boolean fileLogEnabled;
    
    static 
    {
    	Properties p = new Properties();
        File file = new File(DEBUG_PROPERTIES);
        if (file.exists())
        {
        	FileInputStream in = null;
        	try
        	{
				in = new FileInputStream(file);
				p.load(in);
				// Only the exact lower-case string true turns a switch on.
				logEnabled = "true".equals(p.getProperty("log"));
				logToFile =  "true".equals(p.getProperty("logtoFile"));
			} 
        	catch (Exception e) 
        	{
				// A read or parse failure leaves both switches off.
				e.printStackTrace();
				logEnabled = false;
				logToFile = false;
			}
        	finally
        	{
        		if (in != null)
        		{
        			try
        			{
        				in.close();
        			}
        			catch (Exception e)
        			{
        				e.printStackTrace();
        			}
        		}
        	}
        }
        
    	// These copies are fixed at class load, so assigning logEnabled or logToFile afterwards
    	// does not change which levels are logged or written to file.
    	debugEnabled = logEnabled | false;
    	infoEnabled = logEnabled | false;
    	verboseEnabled = logEnabled | false;
    	fileLogEnabled = logToFile | false;
    }

    public static int verbose(String tag, String msg)
    {
    	if(!verboseEnabled)
    		return 0;
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, null);
        // Verbose and debug go through Log.i with a marker prefix, so they appear at info
        // priority.
        return Log.i(tag, "<--verbose-->" + msg);
    }
    
    public static int verbose(String tag, String msg, Throwable tr)
    {
    	if(!verboseEnabled)
    		return 0;
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, tr);
        return Log.i(tag, "<--verbose-->" + msg, tr);
    }
    
    public static int debug(String tag, String msg, Throwable tr) 
    {
    	if(!debugEnabled)
    		return 0;
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, tr);
        return Log.i(tag, "<--debug-->" + msg, tr);
    }

    public static int debug(String tag, String msg)
    {
    	if(!debugEnabled)
    		return 0;
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, null);
        return Log.i(tag, "<--debug-->" + msg);
    }

    public static int info(String tag, String msg) 
    {
    	if(!infoEnabled)
    		return 0;
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, null);
        return Log.i(tag, msg);
    }

    public static int info(String tag, String msg, Throwable tr) 
    {
    	if(!infoEnabled)
    		return 0;
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, tr);
        return Log.i(tag, msg, tr);
    }

    /**
     * warn and error skip the level check, so they log even when debug.properties is absent.
     */
    public static int warn(String tag, String msg) 
    {
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, null);
        return Log.w(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) 
    {
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, tr);
        return Log.w(tag, msg, tr);
    }

    public static int warn(String tag, Throwable tr) 
    {
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, "", tr);
        return Log.w(tag, tr);
    }

    static final String[] emptyArray = new String[0];

    public static int error(String tag, String msg) 
    {
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, null);
        return Log.e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) 
    {
    	if(fileLogEnabled)
    		FileLogWriter.writeLog(tag, msg, tr);
        return Log.e(tag, msg, tr);
    }

    /**
     * Logs the throwable at warn level.
     */
    public static int logException(String tag, Throwable tr)
    {
        return warn(tag, tr);
    }

    public static String stackTraceOf(Throwable tr)
    {
        return Log.getStackTraceString(tr);
    }
    
    private static boolean legacySdk;
    
    /**
     * legacySdk is true only below Froyo.
     */
    static 
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            legacySdk = false;
        }
        else
        {
            legacySdk = true;
        }
    }
    
}
