/*
 * Formats progress as the text, a space and a whole percent computed from progress and maximum.
 * One StringBuilder is reused: its prefix is kept and its tail is replaced on each call.
 */
package telecom.mdesk.cloud.util;

public final class PercentInPlaceText implements ProgressFormatter
{
   StringBuilder builder = new StringBuilder();
   private final int prefixLength;

   public PercentInPlaceText(String text)
   {
      builder.append(text).append(" ");
      // Marks where the percent starts, so each call deletes only the old percent.
      prefixLength = builder.length();
   }

   @Override
   public final String format(int progress, Integer maximum, double percent)
   {
      StringBuilder sb = builder;
      // The long cast keeps progress × 100 from overflowing int. Integer division truncates, so 2
      // of 3 gives 66%. A null or zero maximum gives 0%.
      double p = (maximum != null && maximum != 0) ? ((long) progress * 100 / maximum) : 0;
      sb.delete(prefixLength, sb.length()).append(String.format("%d%%", (int) p));
      return sb.toString();
   }
}
