/*
 * A share platform with no state or behavior beyond the empty SharePlatform base.
 */
package telecom.mdesk.sharing;

public final class DefaultPlatform extends SharePlatform {
}
