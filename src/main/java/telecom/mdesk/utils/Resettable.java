/*
 * Contract for objects that can be put back to their starting state.
 */
package telecom.mdesk.utils;

public interface Resettable {
	void reset();
}
