/*
 * Computes MD5 digests of files, streams and strings and renders them as 32-character lower-case
 * hex. Every method returns null instead of throwing when hashing or reading fails. fileMd5 opens
 * and closes its own stream, while the stream methods leave closing to the caller.
 */
package telecom.mdesk.utils;


import org.apache.commons.io.IOUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils
{
    public static String fileMd5(File file)
    {
    	String hex = null;
    	
		// A missing or unreadable file gives null without being opened.
		if (file.exists() && file.canRead())
		{
			FileInputStream fin = null;
			try
			{
				fin = new FileInputStream(file);
				hex = streamMd5(fin);
			} 
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			finally
			{
				IOUtils.closeQuietly(fin);
			}
			
		}   	
    	return hex;
    }      
    
    public static String streamMd5(InputStream fin)
    {
    	try
        {
        	MessageDigest md5 = MessageDigest.getInstance("MD5");
        	byte[] buffer = new byte[8192];
        	int cnt;
    		// Reading stops at the first read that returns 0 or -1. The 8 KB buffer is reused, so
    		// only cnt bytes are hashed on each pass.
    		while ((cnt = fin.read(buffer)) > 0)
    		{
    			md5.update(buffer, 0, cnt);
    		}
    		byte[] bytes = md5.digest();
    		return toHex(bytes);
        }
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
    }
    
    public static String stringMd5(String s)
    {
    	try
        {
        	MessageDigest md5 = MessageDigest.getInstance("MD5");
        	// The string is encoded as UTF-8 before hashing, so the digest does not depend on the
        	// platform's default charset.
        	byte[] buffer = s.getBytes("UTF-8");
        	md5.update(buffer, 0, buffer.length);
    		byte[] bytes = md5.digest();
    		return toHex(bytes);
        }
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
    }
    
    /**
     * Partial MD5: hashes up to ten 10 KB reads from the start of the stream,
     * skips ahead, and if all ten were read, hashes the rest of the stream.
     */
    public static String partialMd5(InputStream in)
    {
    	try
        {
        	MessageDigest md5 = MessageDigest.getInstance("MD5");
        	byte[] buffer = new byte[10240];
        	int cnt;
        	int blocks = 0;
        	// available() is taken before anything is read; it is only the stream's estimate of
        	// readable bytes.
        	int allSize = in.available();
        	
    		while ((cnt = in.read(buffer)) > 0 && blocks < 10 )
    		{
    			md5.update(buffer, 0, cnt);
    			// blocks counts reads, not bytes, so a short read still counts as one block.
    			blocks++;
    		}
    		//Skip ahead towards the end of the stream
    		in.skip(allSize - 102400 < 102400 ? 102400 - 102400 - 1: allSize - 102400 - 102400 - 1);
    		//Hash the remaining tail
    		if(blocks >= 10)
    		{
    			// The tail is hashed only when the head loop reached ten blocks. Shorter streams
    			// end during the head loop and are hashed from those reads alone.
    			while ((cnt = in.read(buffer)) > 0)
    			{
    			    md5.update(buffer, 0, cnt);
    			}
    		}
    		
    		byte[] bytes = md5.digest();
    		return toHex(bytes);
        }
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
    }
    
    private static String toHex(byte[] buffer)
    {
    	StringBuilder builder = new StringBuilder();
    	for(byte b : buffer)
		{
			// Each byte becomes two hex digits, high nibble first, and the mask drops sign bits.
			// For example, byte -85 (0xAB) gives 10 then 11, written as ab.
			int i = (b >> 4) & 0xF;
			if (i > 9)
				builder.append((char)('a' + i - 10));
			else
				builder.append((char)('0' + i));
			
			i = b & 0xF;
			if (i > 9)
				builder.append((char)('a' + i - 10));
			else    
				builder.append((char)('0' + i));
			
		}
    	return builder.toString();
    }
}
