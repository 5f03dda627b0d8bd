package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The store's question box: a title, a message and two buttons in a PopupWindow at the middle of
 * the screen. The first (left, negative, cancel) and second (right, positive, confirm) buttons show
 * once given a text; a click runs its listener and closes the box.
 */
public class ConfirmDialog {
	public final PopupWindow popupWindow;
	public final TextView titleView;
	public final TextView messageView;
	public final Button leftButton;
	public final Button rightButton;
	private final Context context;

	public ConfirmDialog(Context context) {
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		root.setPadding(24, 24, 24, 24);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(0xff000000);
		messageView = new TextView(context);
		messageView.setTextColor(0xff333333);
		LinearLayout buttons = new LinearLayout(context);
		leftButton = new Button(context);
		rightButton = new Button(context);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleView);
		root.addView(messageView);
		root.addView(buttons);
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	private void bind(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setFirstButton(String text, View.OnClickListener listener) {
		bind(leftButton, text, listener);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		bind(leftButton, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		bind(leftButton, text, listener);
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		bind(leftButton, text, listener);
	}

	public void setSecondButton(String text, View.OnClickListener listener) {
		bind(rightButton, text, listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		bind(rightButton, text, listener);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		bind(rightButton, text, listener);
	}

	public void setConfirmButton(String text, View.OnClickListener listener) {
		bind(rightButton, text, listener);
	}

	public void show() {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
