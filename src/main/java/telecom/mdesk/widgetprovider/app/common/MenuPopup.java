/*
 * Shows and dismisses a bottom menu popup held in one static PopupWindow, which showMenu,
 * dismissPopup, isPopupShowing and the menu-key handler all share. showMenu always wires a
 * settings entry. On the update tab with pending updates, it also wires an ignore entry that opens
 * a confirmation dialog, and confirming ignores all updatable apps on a background thread. Each
 * showMenu call replaces the stored window, so dismissing acts only on the latest one.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import telecom.mdesk.stat.StatDescriptions;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.ColorRes;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StyleIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.appmgr.ui.ConfirmDialog;
import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;
import telecom.mdesk.widgetprovider.app.ui.V2BoutiqueAppSettingActivity;

public class MenuPopup {

	/**
	 * The most recently created menu window; null until the first showMenu call.
	 */
	static PopupWindow popupWindow;
	final static String TAG = MenuPopup.class.getSimpleName();

	/**
	 * Skips a null or finishing activity, and dismisses only a window that is currently showing.
	 */
	public static void dismissPopup(Activity act) {
		if (act == null) {
			return;
		}

		if (act.isFinishing()) {
			return;
		}

		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * ctx must be an Activity, because it is cast to one for starting the settings screen and for
	 * the finishing check.
	 */
	public static void showMenu(Context ctx, boolean isUpdateTab, int updateApkCount) {
		if (ctx == null) {
			return;
		}

		final Activity act = (Activity) ctx;
		LayoutInflater factoryLinear = LayoutInflater.from(act);
		View v = factoryLinear.inflate(LayoutIds.v2_boutique_app_menu_layout,
				null);
		v.findViewById(ViewIds.boutique_app_menu_layout);
		TextView boutique_app_menu_text = (TextView) v
				.findViewById(ViewIds.boutique_app_menu_text);

		// The ignore entry and its divider are made visible only on the update tab with at least
		// one update; otherwise they keep the layout's default visibility.
		if (isUpdateTab && updateApkCount > 0) {
			final TextView ignore = (TextView) v
					.findViewById(ViewIds.boutique_app_menu_ignore);
			TextView divider = (TextView) v
					.findViewById(ViewIds.boutique_app_menu_divider);
			// The text is a four-character prefix, then the count, then a suffix. The three spans
			// color these parts, so for 12 updates the count covers indices 4 to 6.
			SpannableString content = new SpannableString("忽略本次"
					+ updateApkCount + "个升级");
			content.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 0, 4,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 4,
							4 + String.valueOf(updateApkCount).length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 4
									+ String.valueOf(updateApkCount).length(), content.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ignore.setText(content);
			divider.setVisibility(View.VISIBLE);
			ignore.setVisibility(View.VISIBLE);
			ignore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					StatManager.getInstance();
					StatManager.getPrimaryReporter().onEvent("0180020149",StatDescriptions.describe("0180020149"), "");
					StatManager.getInstance();
					StatManager.getSecondaryReporter().onEvent("0180020149",StatDescriptions.describe("0180020149"), "");
					
					// The dialog is opened before the menu is dismissed, using the same activity.
					showIgnoreDialog(act);
					MenuPopup.dismissPopup(act);
					
				}
			});

			// The first time the entry is shown, the flag is stored as true and the layout's
			// drawable stays. On later shows, all compound drawables are removed.
			boolean ifShowTips = PrefsStore.getBoolean("ignore_function_new_tip_key", false);
			if (ifShowTips) {
				ignore.setCompoundDrawables(null, null, null, null);
			} else {
				PrefsStore.putBoolean2("ignore_function_new_tip_key", true);
			}
		}
		boutique_app_menu_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.debug(TAG, "start setting activity");
				Intent intent = new Intent(act,
						V2BoutiqueAppSettingActivity.class);
				act.startActivity(intent);

				MenuPopup.dismissPopup(act);
			}
		});

		// Focusable in touch mode so the view receives key presses. The menu key then closes the
		// popup and is consumed, while every other key passes through.
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}

					return true;
				}

				return false;
			}
		});

		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight(); // 屏幕高度

		String s = "" + height;
		int h = Integer.parseInt(s);

		// Height is one eleventh of the screen height: a 1100-pixel screen gives 100 pixels,
		// doubled to 200 when the ignore entry is shown.
		int layoutHeight = h / 11;
		if (isUpdateTab && updateApkCount > 0) {
			layoutHeight *= 2;
		}

		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
		// Together with the outside-touchable setting, a background lets touches outside the
		// window close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置弹出窗体背景透明图片
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		// The window is built even for a finishing activity, but it is shown only when the
		// activity is not finishing.
		if (act.isFinishing()) {
			return;
		}
		// Placed at the bottom centre of the screen with no offset.
		popupWindow.showAtLocation(new View(act),
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
				0);

	}

	/**
	 * The left button only closes the dialog. The right button starts a thread that passes the
	 * current updatable apps to UpdatableAppManager.ignoreUpdates, then closes the dialog without
	 * waiting for that thread.
	 */
	private static void showIgnoreDialog(final Context context) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle("忽略本次升级");
		dialog.setMessage("将不再提示可升级的应用,\n直到再有新的版本。");

		dialog.setLeftButton("暂不忽略", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightButton("忽略", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						UpdatableAppManager.ignoreUpdates(
								UpdatableAppManager
										.getUpdatableApps(), context);
					}
				}) {
				}.start();
				dialog.dismiss();
			}
		});

		context.getResources().getColor(ColorRes.boutique_app_appmgrv2_dialog_important);
		int animStyle = StyleIds.popupwindowAnim;
		PopupWindow dialogWindow = dialog.popupWindow;

		dialog.show();
	}

	/**
	 * False until a menu has been created; afterwards it reflects the latest window.
	 */
	public static boolean isPopupShowing() {
		if (popupWindow != null) {
			return popupWindow.isShowing();
		}
		return false;
	}

}
