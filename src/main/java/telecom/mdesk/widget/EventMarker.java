/*
 * Declares no members; classes implement it only as a type tag.
 */
package telecom.mdesk.widget;

public interface EventMarker {

}
