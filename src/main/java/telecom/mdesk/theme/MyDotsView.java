/*
 * Shows a centered row of page-indicator dots, one ImageView per page, with one highlighted.
 * setViewCount grows or trims the row to match the page count. setSelectedDot swaps the highlight
 * and remembers the highlighted view, so only that one needs resetting on the next call.
 */
package telecom.mdesk.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telecom.mdesk.DrawableRes;

public class MyDotsView extends LinearLayout
{

    private ImageView selectedDot;

    private Context context;

    public MyDotsView(Context context)
    {
        this(context, null);
    }

    /**
     * Builds the row with allDots dots right away; a negative count leaves it empty.
     */
    public MyDotsView(Context context, int allDots)
    {
        this(context, null);
        setViewCount(allDots);
    }

    public MyDotsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.setGravity(Gravity.CENTER);
    }

    private ImageView getView()
    {
        ImageView iv = new ImageView(context);
        // Each dot gets 9 dp of horizontal padding on both sides, scaled by ThemeUtils.dpToPx.
        iv.setPadding(ThemeUtils.dpToPx(context, 9), 0, ThemeUtils.dpToPx(context, 9), 0);
        iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setImageResource(DrawableRes.theme_dot_normal);
        return iv;
    }

    public void setSelectedDot(int selectedDot)
    {
        // Indexes past the end wrap around: with 5 dots, index 7 selects dot 2. A negative index
        // stays out of range, getChildAt returns null, and no dot ends up highlighted.
        if (selectedDot >= getChildCount() && getChildCount() > 0) {
            selectedDot %= getChildCount();
        }
        if (this.selectedDot != null) {
            this.selectedDot.setImageResource(DrawableRes.theme_dot_normal);
        }
        this.selectedDot = (ImageView) getChildAt(selectedDot);
        if (this.selectedDot != null) {
            this.selectedDot.setImageResource(DrawableRes.theme_dot_selected);
        }
    }

    public void setViewCount(int viewCount)
    {
        if (viewCount >= 0) {
            int dotCount = getChildCount();
            if (viewCount > dotCount) {
                // Growing appends only the missing dots: going from 3 to 5 adds 2, keeping the
                // existing ones and the current highlight.
                for (int i = 0; i < viewCount - dotCount; i++) {
                    addView(getView());
                }
            }
            else if (viewCount < dotCount) {
                // Shrinking removes dots from the end, so going from 5 down to 1 removes the 4
                // dots starting at index 1.
                removeViews(viewCount, dotCount - viewCount);
            }
        }
    }
}
