/*
 * Unchecked exception with only a no-argument constructor and no message.
 */
package telecom.mdesk.utils;

public final class AppRuntimeException extends RuntimeException
{
	public AppRuntimeException()
	{
	}

}
