/*
 * A ProgressFormatter that ignores every argument and always returns the text it was built with.
 */
package telecom.mdesk.cloud.util;

public final class ConstantProgressText implements ProgressFormatter
{
   private final String text;

   public ConstantProgressText(String text)
   {
      this.text = text;
   }

   @Override
   public final String format(int progress, Integer maximum, double percent)
   {
      return text;
   }
}
