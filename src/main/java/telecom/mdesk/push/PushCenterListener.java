/*
 * Callback through which PushCenter shows an item or hides the display.
 */
package telecom.mdesk.push;

public interface PushCenterListener {
	
	void showItem(PushItem pushItem);

	void hide();

}
