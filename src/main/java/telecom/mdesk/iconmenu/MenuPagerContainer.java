/*
 * A FrameLayout that offers every dispatched key event to its own key listener before its
 * children, and consumes the event when the listener returns true.
 */
package telecom.mdesk.iconmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MenuPagerContainer extends FrameLayout {

	private View.OnKeyListener keyListener;

	public MenuPagerContainer(Context context) {
		super(context);
	}

	public MenuPagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuPagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null && keyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        } 
        return super.dispatchKeyEvent(event);
	}

	@Override
	public void setOnKeyListener(android.view.View.OnKeyListener l) {
		// Stores the listener here instead of passing it to View, so it runs only from
		// dispatchKeyEvent and before any child sees the key.
		this.keyListener = l;
	}
	
}
