/*
 * Formats progress as the text followed by " progress/max", e.g. "Copying 3/10". With a null or
 * zero maximum it returns the text alone.
 */
package telecom.mdesk.cloud.util;

public class FractionProgressText implements ProgressFormatter
{
   private String text;

   public FractionProgressText(String text)
   {
      this.text = text;
   }

   @Override
   public String format(int progress, Integer maximum, double percent)
   {
      return text + ((maximum == null || maximum == 0) ? "" : " " + progress + "/" + maximum);
   }
}
