/*
 * Builds alert dialogs in a fixed theme with a custom title bar and restyled buttons. Construction
 * inflates the title layout and reads two dimensions. setTitle and setIcon then write into that
 * title view, and the button setters store each button under the opposite framework slot. create
 * hides an empty title bar and installs a show listener. Once the framework views exist, that
 * listener widens the top panel, hides the divider and restyles the button bar by how many buttons
 * are visible, then forwards to showListener.
 */
package telecom.mdesk.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import telecom.mdesk.DimenResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StyleResources;

public final class ThemedAlertDialogBuilder
    extends android.app.AlertDialog.Builder {

    public static ThemedAlertDialogBuilder forContext(Context context) {
        return forContextAndTheme(context, StyleResources.BaseThemeAlertDialog);
    }

    public static ThemedAlertDialogBuilder forContextAndTheme(Context context, int theme) {
        // API levels above 10 use the Builder(Context, int) constructor, which exists from API 11.
        // Older levels get the theme only by wrapping the context. The byte argument just selects
        // the other private constructor.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
            ? new ThemedAlertDialogBuilder(context, theme)
            : new ThemedAlertDialogBuilder(context, theme, (byte)0);
    }

    private ThemedAlertDialogBuilder(Context context, int theme) {
        super(context, theme);
        // A separate themed wrapper is kept because getContext is overridden to return it, and it
        // is used to inflate views and load resources.
        themedContext = new ContextThemeWrapper(context, theme);
        setupViews(themedContext);
    }

    @SuppressWarnings("unused")
    private ThemedAlertDialogBuilder(Context context, int theme, byte marker) {
        super(new ContextThemeWrapper(context, theme));
        themedContext = new ContextThemeWrapper(context, theme);
        setupViews(themedContext);
    }

    private void setupViews(Context context) {
        this.titleBar = LayoutInflater.from(context).inflate(
                LayoutResources.base_alertdialog_title, null);
        // Because the custom title is installed, the overridden setTitle and setIcon, which change
        // only this view, decide what the title shows.
        this.setCustomTitle(titleBar);
        this.titleText = (TextView)titleBar.findViewById(android.R.id.title);
        this.iconView = (ImageView)titleBar.findViewById(android.R.id.icon);
        this.alertWidth = context.getResources().getDimensionPixelSize(DimenResources.alertdialog_width);
        this.buttonBarHeight = context.getResources().getDimensionPixelSize(DimenResources.alertdialog_button_bar_height);
    }

    @Override
    public final Context getContext() {
        return themedContext;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        // Negative labels go to the positive slot, BUTTON_POSITIVE or android.R.id.button1, and
        // the setPositiveButton overloads below do the reverse. For example, setPositiveButton(ok,
        // l) lands in button2, and a click on it reports BUTTON_NEGATIVE to l.
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setTitle(int titleId) {
        // Only the custom title view changes. If the title is empty when create runs, the whole
        // title bar is hidden.
        this.titleText.setText(titleId);
        return this;
    }

    @Override
    public final AlertDialog.Builder setTitle(CharSequence title) {
        this.titleText.setText(title);
        return this;
    }

    @Override
    public final AlertDialog.Builder setIcon(int drawableId) {
        // A zero resource id makes the icon view GONE, so it takes no space in the title bar.
        if (drawableId != 0) {
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            this.iconView.setVisibility(View.GONE);
        }
        this.iconView.setImageResource(drawableId);
        return this;
    }

    @Override
    public final AlertDialog.Builder setIcon(Drawable icon) {
        if (icon != null) {
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            this.iconView.setVisibility(View.GONE);
        }
        this.iconView.setImageDrawable(icon);
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(int itemsId,
                                                   int checkedItem, final DialogInterface.OnClickListener listener) {
        // The array is loaded through the themed context and passed to the array overload, so both
        // paths use the same row layout.
        CharSequence[] items = themedContext.getResources().getTextArray(itemsId);
        this.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(
            CharSequence[] items,
            int checkedItem,
            final DialogInterface.OnClickListener listener) {
        // Rows use a custom layout whose text view is android.R.id.text1. A checkedItem of -1
        // leaves no row checked.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                themedContext,
                LayoutResources.alertdialog_singlechoice_item,
                android.R.id.text1,
                items);
        this.setSingleChoiceItems(adapter, checkedItem, listener);
        return this;
    }

    @Override
    public final AlertDialog create() {
        // This check runs before super.create, so setTitle must be called before create for the
        // title bar to stay visible.
        if (TextUtils.isEmpty(titleText.getText())) {
            titleBar.setVisibility(View.GONE);
        }
        AlertDialog dialog = super.create();
        // A dialog has only one show listener. A caller who replaces it with setOnShowListener
        // loses this styling, so extra work belongs in showListener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                View p = null;
                // try to hack it for different OS
                try {
                    // Internal framework ids may not exist on a given platform build, and the view
                    // may be missing. Catching any Throwable, such as a missing field or a null
                    // view, skips this step by resetting p.
                    p = ((AlertDialog)di).findViewById(com.android.internal.R.id.topPanel);
                    p.setMinimumWidth(alertWidth);
                    p.requestLayout();
                } catch (Throwable e) {
                    p = null;
                }
                if (p != null) {
                    // Reached only when the lookup succeeded. The minimum height is cleared so the
                    // panel shrinks to its content.
                    p.setMinimumHeight(0);
                    p.requestLayout();
                }
                p = null;
                try {
                    p = ((AlertDialog)di).findViewById(com.android.internal.R.id.titleDivider);
                } catch (Throwable e) {}
                if (p != null) {
                    p.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    View holo = ((AlertDialog)di).findViewById(android.R.id.message);
                    if (holo != null && holo instanceof TextView) {
                        ((TextView)holo).setTextColor(Color.BLACK);
                    }
                }
                // try to styling button bar
                ViewGroup btnBar = null;
                // The button in android.R.id.button1 anchors the button bar. If that view is
                // absent, no button styling happens, even when other buttons are shown.
                View btn = ((AlertDialog)di).findViewById(android.R.id.button1);
                if (btn != null) {
                    btnBar = (ViewGroup)btn.getParent();
                    btnBar.setPadding(0, 0, 0, 0);
                    btnBar.setBackgroundDrawable(null);
                    btnBar.setMinimumHeight(0);

                    ArrayList<View> visibleButtons = new ArrayList<View>(3);
                    for (int i = 0; i < btnBar.getChildCount(); i++) {
                        btn = btnBar.getChildAt(i);
                        // Visible children other than the three framework buttons are hidden.
                        // Buttons that are already hidden are neither counted nor changed.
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

                    // Backgrounds follow the visible count in child order. One button spans the
                    // bar with the full selector, two get left then right, and three get left,
                    // right, right. Zero visible buttons is possible when button1 exists but is
                    // hidden, and then nothing is styled.
                    switch (visibleButtons.size()) {
                        case 1:
                            // The cast requires the bar to be a LinearLayout. Weight 1 lets the
                            // lone button fill the row.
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
                    // The panel holding the bar is made to wrap its content, and when it is a
                    // LinearLayout the bar is kept at its bottom.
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

                // Runs after all styling, so package code can adjust the final views.
                if (showListener != null) {
                    showListener.onShow(di);
                }
            }
        });
        return dialog;
    }

    /**
     * Optional extra show listener, where null means none. It is read when onShow runs, so it may
     * be set after create as long as that is before the dialog shows.
     */
    DialogInterface.OnShowListener showListener;

    Context themedContext;

    ImageView iconView;

    TextView titleText;

    View titleBar;

    /**
     * Pixel sizes read in setupViews. alertWidth is the top panel's minimum width, and
     * buttonBarHeight is each styled button's minimum height.
     */
    int alertWidth;

    int buttonBarHeight;
}
