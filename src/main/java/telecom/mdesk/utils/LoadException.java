/*
 * Checked exception with optional detail message, for failed loads.
 */
package telecom.mdesk.utils;

public final class LoadException extends Exception
{
	public LoadException()
	{
		super();
	}

	public LoadException(String detailMessage)
	{
		super(detailMessage);
	}
}
