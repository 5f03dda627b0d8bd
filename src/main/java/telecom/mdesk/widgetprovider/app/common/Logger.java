/*
 * Sends each message both to Android's Log at the matching level and, through writeToFile, as an
 * appended line in a text file at the root of external storage. Every public method returns the
 * result of its Log call.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;

public final class Logger
{
    public static int verbose( String tag, String warn )
    {
    	writeToFile(tag, warn);
        return Log.v( tag, warn );
    }

    public static int debugWithThrowable(String tag, String warn, Throwable throwable)
    {
    	writeToFile(tag, warn);
        return Log.d( tag, warn, throwable );
    }

    public static int warnWithThrowable( String tag, Throwable throwable )
    {
    	// Only the throwable's message goes to the file, and that message can be null. The stack
    	// trace goes only to Log.
    	writeToFile(tag, throwable.getMessage());
        return Log.w( tag, throwable );
    }

    public static int debug( String tag, String warn )
    {
    	writeToFile(tag, warn);
        return Log.d( tag, warn );
    }
    
    public static int error( String tag, String warn, Throwable tr )
    {
    	writeToFile(tag, warn);
    	return Log.e(tag, warn, tr);
    }

    public static int info( String tag, String warn )
    {
    	writeToFile(tag, warn);
        return Log.i( tag, warn );
    }
    
	public static int warn( String tag, String warn )
	{
		writeToFile(tag, warn);
		return Log.w( tag, warn );
	}

	 public static int logError( String tag, String warn )
	 {
		 writeToFile(tag, warn);
		 return Log.e( tag, warn );
	 }

	 /**
	  * Each call opens the file for appending, writes one line as timestamp----tag----message, and
	  * closes it again. Nothing is written while storage is not mounted, and any exception is
	  * dropped, so logging to the file never throws.
	  */
	 private static void writeToFile(String tag, String msg) {
		 if("mounted".equals(Environment.getExternalStorageState())){
			 try {
				 File root = Environment.getExternalStorageDirectory();
				 File errorLog = new File(root, "telecom.mdesk.widgetprovider_log.txt");
				 
				 if(!errorLog.exists())
					 errorLog.createNewFile();
				
				BufferedWriter bos = new BufferedWriter(new FileWriter(errorLog, true));
	
				try {
					// Timestamp.toString gives local time with a fractional-seconds part after the
					// seconds.
					String currentTime = (new Timestamp(System.currentTimeMillis())).toString();
					bos.append(currentTime).append("----").append(tag).append("----").append(msg).append("\n");
				} finally {
					bos.close();
				}
			 } catch (Exception e) {
			 }
		 }
	}
}
