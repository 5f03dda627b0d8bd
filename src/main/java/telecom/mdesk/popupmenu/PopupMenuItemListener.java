package telecom.mdesk.popupmenu;

/**
 * Told the position, in the popup's adapter, of the item the user picked.
 */
public interface PopupMenuItemListener {
	public void onItemSelected(int position);
}
