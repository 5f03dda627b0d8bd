/*
 * Sends one SMS via SmsSender, passing s and then s1 with a fixed suffix appended; nothing is sent
 * when either string is null or empty.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.text.TextUtils;

import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.SmsSender;

public final class NotifyHelper
{

    public static void showNotice(String s, String s1)
    {
        if(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1))
        {
            SmsSender.getInstance(ServiceLocator.resolve(Context.class));
            SmsSender.sendSms(s, (new StringBuilder()).append(s1).append("\u3010\u7FFC\u4E91\u7BA1\u5BB6\u63D0\u793A\u3011").toString());
        }
    }
}
