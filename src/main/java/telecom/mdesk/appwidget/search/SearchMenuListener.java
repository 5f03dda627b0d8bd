/*
 * Callback receiving the grid position of the engine chosen in SearchMenu.
 */
package telecom.mdesk.appwidget.search;

public interface SearchMenuListener {
	void onItemSelected(int position);
}
