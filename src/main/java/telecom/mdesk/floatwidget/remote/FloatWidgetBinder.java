package telecom.mdesk.floatwidget.remote;

import android.os.RemoteException;
import android.view.WindowManager;
import android.widget.RemoteViews;

/**
 * What a client may do with the floating windows of FloatWidgetService. Ids come from createView;
 * 0 is never an id.
 */
public interface FloatWidgetBinder {
	public int createView() throws RemoteException;

	public void updateView(int id, WindowManager.LayoutParams params, RemoteViews views) throws RemoteException;

	public void setViewActive(int id, boolean active) throws RemoteException;

	public void setViewVisible(int id, boolean visible) throws RemoteException;

	public void removeView(int id) throws RemoteException;
}
