/*
 * Wraps a stream so skip() keeps going until the requested count is skipped or the stream ends;
 * the image loaders pass it to BitmapFactory.decodeStream.
 */
package telecom.mdesk.widgetprovider.app.ui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {

	public FullSkipInputStream(InputStream inputstream) 
    {
        super(inputstream);
    }

    @Override
	public final long skip(long l)throws IOException
    {
        long l1 = 0L;
        while(l1 < l)
        {
        	long l2 = in.skip(l - l1);
        	// A skip with no progress falls back to reading one byte, e.g. skip(10) with inner
        	// results 4, 0, 5 returns 10, counting the read byte as 1.
        	if(l2==0L)
        	{
        		if(read()>=0)
        			l2=1L;
        		
        		else
        			return l1;
        	}
        	l1+=l2;
        }
        return l1;
    }

}
