/*
 * Clears the saved backup and restore state of five data types when a login broadcast reports that
 * the account changed. Other broadcasts, and logins that do not report a change, leave the
 * preferences as they are.
 */
package telecom.mdesk.cloud.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import telecom.mdesk.utils.AppPrefs2;

public class AccountChangeReceiver extends BroadcastReceiver
{

   @Override
   public void onReceive(Context context, Intent intent)
   {
      // The extra defaults to false, so a login broadcast that does not carry it leaves the
      // preferences untouched.
      if ("telecom.mdesk.account.ACTION_ACCOUNT_LOGIN".equals(intent.getAction())
            && intent.getBooleanExtra("telecom.mdesk.account.EXTRA_ACCOUNT_CHANGED", false))
      {
         // another account logged in: forget the backup and restore state of every type
         SharedPreferences.Editor editor = AppPrefs2.getPrefs(context).edit();
         String[] types = new String[] { "backup/contact", "backup/calllog", "backup/sms", "backup/app",
               "backup/settings" };
         for (String type : types)
         {
            // The keys join a prefix with the type, e.g. "backup_backup/sms" and
            // "restore_backup/sms".
            editor.remove("backup_" + type);
            editor.remove("restore_" + type);
         }
         // All ten removals are written together by one synchronous commit.
         editor.commit();
      }
   }
}
