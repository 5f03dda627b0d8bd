/*
 * Declares an empty final class with no fields or methods.
 */
package telecom.mdesk.utils.data;

public final class DataConstants
{
}
