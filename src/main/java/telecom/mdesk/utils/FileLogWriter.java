/*
 * Appends one record to a per-tag text file in the log directory. The record holds the process
 * name, an MM-dd HH:mm:ss time and the message separated by commas, then the stack trace when a
 * throwable is given, then a blank line. Every failure is swallowed, including a Context missing
 * from ServiceLocator, so logging never throws into its caller.
 */
package telecom.mdesk.utils;

import org.apache.commons.io.IOUtils;
import android.content.Context;


import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

public final class FileLogWriter 
{

    public static void writeLog(String tag, String msg, Throwable tr)
    {
        try
        {
            Context context = ServiceLocator.resolve(Context.class);
            ProcessChecker checker = ProcessChecker.getInstance(context);
            StringBuilder str = new StringBuilder(checker.getCurrentProcess());
            str.append(",");
            str.append(new SimpleDateFormat("MM-dd HH:mm:ss").format(System.currentTimeMillis()));
            str.append(",");
            str.append(msg);
            str.append("\n");
            File dir = StorageUtils.getLogDir(context);
            // Each tag gets its own file, <tag>.txt, under StorageUtils.getLogDir.
            File file = new File(dir, tag + ".txt");
            if (tr != null)
            {
                StringWriter writer = new StringWriter();
                PrintWriter pWriter = new PrintWriter(writer);
                tr.printStackTrace(pWriter);
                StringBuffer buffer = writer.getBuffer();
                str.append(buffer.toString());
            }
            
            String content = str.toString() + "\n";
            {
            	FileOutputStream fout = null;
            	try
        		{
        			// Passing true opens the file in append mode so earlier records are kept. The
        			// text is written as UTF-8 bytes.
        			fout = new FileOutputStream(file, true);
        			fout.write(content.getBytes("UTF-8"));
        		}
        		catch (Throwable e)
        		{
        		    // Write errors are wrapped here, closed in finally, and then ignored by the
        		    // outer catch.
        		    throw new CancelException(e);
        		}
        		finally
        		{
        			IOUtils.closeQuietly(fout);
        		}
            }
        }
        catch (CancelException e) {}
        catch (Throwable e) {}
    }
    
  
}
