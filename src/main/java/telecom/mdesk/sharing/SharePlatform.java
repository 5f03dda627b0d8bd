/*
 * An empty common base type for the share platforms; it declares no members.
 */
package telecom.mdesk.sharing;

public abstract class SharePlatform {
}
