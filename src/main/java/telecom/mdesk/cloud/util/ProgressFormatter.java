/*
 * The contract for turning a progress count, an optional maximum and a percent into display text.
 */
package telecom.mdesk.cloud.util;

public interface ProgressFormatter
{
   public String format(int progress, Integer maximum, double percent);
}
