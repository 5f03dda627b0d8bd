/*
 * Checked exception that ApnHelper.getApnName declares and throws when its preferred-APN map is
 * null.
 */
package telecom.mdesk.utils.settings;

public final class ApnNotFoundException extends Exception {

}
