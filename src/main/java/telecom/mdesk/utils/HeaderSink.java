/*
 * Target into which RequestHeaders.populateHeaders writes request header name-value pairs.
 */
package telecom.mdesk.utils;

public interface HeaderSink
{
    public void setHeader(String name, String value);
    
    public void addHeader(String name, String value);
}
