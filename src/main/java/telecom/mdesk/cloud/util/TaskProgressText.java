/*
 * Builds the progress text for an app task. A null maximum shows the fixed alternate text.
 * Otherwise it shows the fraction text, extended, when the adapter has an item in progress, by a
 * second line with the mode, the app title and that app's own percent.
 */
package telecom.mdesk.cloud.util;

import android.content.Context;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.AppUseInfoWithIcon;
import telecom.mdesk.utils.ServiceLocator;

public final class TaskProgressText extends FractionProgressText
{
   UserAppAdapter adapter;
   String nonPre;

   public TaskProgressText(UserAppAdapter adapter, String text, String nonPreText)
   {
      super(text);
      this.adapter = adapter;
      nonPre = nonPreText;
   }

   @Override
   public final String format(int progress, Integer maximum, double percent)
   {
      String t;
      // Only null selects the alternate text. A maximum of 0 goes to the fraction format, which
      // then returns the bare text.
      if (maximum == null)
      {
         t = nonPre;
      }
      else
      {
         if (adapter == null)
         {
            t = super.format(progress, maximum, percent);
         }
         else
         {
            // The Context is resolved through ServiceLocator and serves only to load the doing_sth
            // string.
            Context ctx = ServiceLocator.resolve(Context.class);
            t = super.format(progress, maximum, percent);
            AppUseInfoWithIcon app = adapter.getWorkingItem();
            if (app != null)
            {
               String title = app.appUseInfo.getTitle();
               int appProgress = app.getProgress();
               // For item 3 of 10 with the app at 45%, the result is the fraction line, a newline,
               // then doing_sth, the mode text, the title and "45%".
               t =
                     new StringBuilder(t).append("\n").append(ctx.getString(StringResourceIds.doing_sth))
                           .append(adapter.getModeText()).append(" ").append(title).append(" ").append(appProgress)
                           .append("%").toString();
            }
         }
      }
      return t;
   }
}
