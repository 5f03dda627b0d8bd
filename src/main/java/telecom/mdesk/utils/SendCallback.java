package telecom.mdesk.utils;

import java.util.ArrayList;

/**
 * 短信群发回调
 */
public interface SendCallback
{
	/**
	 * 短信群发回调
	 */
	void onSendResult(ArrayList<PendingSms> messages);
}
