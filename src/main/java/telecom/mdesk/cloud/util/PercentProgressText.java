/*
 * Formats progress as the text plus the caller's percent, truncated to an integer. With a null or
 * zero maximum it returns the text alone.
 */
package telecom.mdesk.cloud.util;

public final class PercentProgressText implements ProgressFormatter
{
   private String text;

   public PercentProgressText(String text)
   {
      this.text = text;
   }

   @Override
   public final String format(int progress, Integer maximum, double percent)
   {
      // The maximum only decides whether a number is shown. The number is the caller's percent,
      // such as the whole-job total from AsyncProgressReporter.
      return text + ((maximum == null || maximum == 0) ? "" : " " + String.format("%d%%", (int) percent));
   }
}
