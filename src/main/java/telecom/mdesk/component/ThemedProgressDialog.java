/*
 * A progress dialog in a fixed theme with the same custom title bar and button bar styling as
 * ThemedAlertDialogBuilder, applied directly in onCreate rather than from a show listener. The
 * constructor inflates the title, reads two dimensions and sets a default title. After the
 * framework builds the views, onCreate resizes the panels, restyles the visible buttons by their
 * count and installs any click listeners stored in buttonListeners. setButton stores positive and
 * negative buttons under each other's slot.
 */
package telecom.mdesk.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import telecom.mdesk.DimenResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.StyleResources;

public final class ThemedProgressDialog
    extends android.app.ProgressDialog {

    public static ThemedProgressDialog forContext(Context context) {
        // The context is wrapped here, and the constructor wraps it again with the same theme and
        // also passes the theme to the superclass.
        return new ThemedProgressDialog(new ContextThemeWrapper(
        		context, StyleResources.BaseThemeAlertDialog));
    }

    private ThemedProgressDialog(Context context) {
        super(context, StyleResources.BaseThemeAlertDialog);
        // Used to inflate the title here and to load the button backgrounds in onCreate.
        themedContext = new ContextThemeWrapper(context, StyleResources.BaseThemeAlertDialog);
        View titleBar = LayoutInflater.from(themedContext).inflate(
                LayoutResources.base_alertdialog_title, null);
        titleText = (TextView)titleBar.findViewById(android.R.id.title);
        iconView = (ImageView)titleBar.findViewById(android.R.id.icon);
        setCustomTitle(titleBar);
        // buttonBarHeight becomes each styled button's minimum height, and alertWidth becomes the
        // top panel's minimum width.
        buttonBarHeight = themedContext.getResources().getDimensionPixelSize(DimenResources.alertdialog_button_bar_height);
        alertWidth = themedContext.getResources().getDimensionPixelSize(DimenResources.alertdialog_width);

        // This call goes through the overridden setTitle, so titleText must already be assigned
        // above. Callers can replace this default title later.
        this.setTitle(StringResourceIds.please_wait);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The styling below needs the views that super.onCreate creates, so it must run after that
        // call.
        super.onCreate(savedInstanceState);
        View p = null;
        // try to hack it for different OS
        try {
            // A missing internal id or a missing view throws. Catching any Throwable resets p, so
            // only a successful lookup leads to clearing the minimum height below.
            p = findViewById(com.android.internal.R.id.topPanel);
            p.setMinimumWidth(alertWidth);
            p.requestLayout();
        } catch (Throwable e) {
            p = null;
        }
        if (p != null) {
            p.setMinimumHeight(0);
            p.requestLayout();
        }
        p = null;
        try {
            p = findViewById(com.android.internal.R.id.titleDivider);
        } catch (Throwable e) {}
        if (p != null) {
            p.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            View holo = findViewById(android.R.id.message);
            if (holo != null && holo instanceof TextView) {
                ((TextView)holo).setTextColor(Color.BLACK);
            }
        }
        // try to styling button bar
        ViewGroup btnBar = null;
        // If android.R.id.button1 is missing, the button styling is skipped, but the listeners are
        // still installed below.
        View btn = findViewById(android.R.id.button1);
        if (btn != null) {
            btnBar = (ViewGroup)btn.getParent();
            btnBar.setPadding(0, 0, 0, 0);
            btnBar.setBackgroundDrawable(null);
            btnBar.setMinimumHeight(0);

            ArrayList<View> visibleButtons = new ArrayList<View>(3);
            for (int i = 0; i < btnBar.getChildCount(); i++) {
                btn = btnBar.getChildAt(i);
                if (btn.getVisibility() == View.VISIBLE) {
                    switch (btn.getId()) {
                        case android.R.id.button1:
                        case android.R.id.button2:
                        case android.R.id.button3:
                            visibleButtons.add(btn);
                            break;
                        default:
                            btn.setVisibility(View.GONE);
                    }
                }
            }
            ViewGroup.LayoutParams lp;

            // For example, with two visible buttons in child order, the first gets the left
            // selector and the second the right one. A single button gets weight 1 and the full
            // selector, and zero buttons styles nothing.
            switch (visibleButtons.size()) {
                case 1:
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)visibleButtons.get(0).getLayoutParams();
                    lp2.gravity = Gravity.CENTER_HORIZONTAL;
                    lp2.weight = 1;
                    visibleButtons.get(0).setMinimumHeight(buttonBarHeight);
                    visibleButtons.get(0).setLayoutParams(lp2);
                    visibleButtons.get(0).setBackgroundDrawable(
                            themedContext.getResources().getDrawable(
                                    DrawableRes.common_res_alertdialog_full_btn_selector));
                    break;
                case 2:
                    visibleButtons.get(0).setMinimumHeight(buttonBarHeight);
                    visibleButtons.get(0).setBackgroundDrawable(
                            themedContext.getResources().getDrawable(
                                    DrawableRes.common_res_alertdialog_left_btn_selector));
                    visibleButtons.get(1).setMinimumHeight(buttonBarHeight);
                    visibleButtons.get(1).setBackgroundDrawable(
                            themedContext.getResources().getDrawable(
                                    DrawableRes.common_res_alertdialog_right_btn_selector));
                    break;
                case 3:
                    visibleButtons.get(0).setMinimumHeight(buttonBarHeight);
                    visibleButtons.get(0).setBackgroundDrawable(
                            themedContext.getResources().getDrawable(
                                    DrawableRes.common_res_alertdialog_left_btn_selector));
                    visibleButtons.get(1).setMinimumHeight(buttonBarHeight);
                    visibleButtons.get(1).setBackgroundDrawable(
                            themedContext.getResources().getDrawable(
                                    DrawableRes.common_res_alertdialog_right_btn_selector));
                    visibleButtons.get(2).setMinimumHeight(buttonBarHeight);
                    visibleButtons.get(2).setBackgroundDrawable(
                            themedContext.getResources().getDrawable(
                                    DrawableRes.common_res_alertdialog_right_btn_selector));
                    break;
            }
            // The panel holding the bar is made to wrap its content, with the bar kept at the
            // bottom when the panel is a LinearLayout.
            ViewGroup topPnl = (ViewGroup)btnBar.getParent();
            topPnl.setMinimumHeight(0);

            lp = topPnl.getLayoutParams();
            if (lp != null) {
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                topPnl.setLayoutParams(lp);
            }

            if (topPnl instanceof LinearLayout) {
                ((LinearLayout)topPnl).setGravity(Gravity.BOTTOM);
            }
        }

        // Keys are BUTTON_* slots as stored after the swap in setButton, so key BUTTON_POSITIVE
        // reaches the button whose label was set with BUTTON_NEGATIVE. A View listener replaces
        // the dialog's handler, so these clicks do not dismiss the dialog by themselves.
        int i = 0, c = buttonListeners.size();
        for (; i < c; i++) {
            int which = buttonListeners.keyAt(i);
            View.OnClickListener listener = buttonListeners.valueAt(i);
            if (listener != null) {
                Button button = getButton(which);
                if (button != null) {
                    button.setOnClickListener(listener);
                }
            }
        }
    }

    @Override
    public final void setButton(int which, CharSequence text, final OnClickListener lis) {
        // positive and negative buttons are swapped
        switch (which) {
            case BUTTON_NEGATIVE:
                which = BUTTON_POSITIVE;
                break;
            case BUTTON_POSITIVE:
                which = BUTTON_NEGATIVE;
                break;
        }
        // BUTTON_NEUTRAL and any other value reach the superclass unchanged.
        super.setButton(which, text, lis);
    }

    @Override
    public final void setTitle(int titleId) {
        // Writes only the custom title view, not the framework title.
        titleText.setText(titleId);
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    Context themedContext;

    TextView titleText;

    ImageView iconView;

    int alertWidth;

    int buttonBarHeight;

    /**
     * Maps a BUTTON_* slot to its click listener and is read only in onCreate, so entries added
     * after the dialog is created are not installed.
     */
    SparseArray<View.OnClickListener> buttonListeners = new SparseArray<View.OnClickListener>();
}
