package telecom.mdesk.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollViewLimitHeight extends ScrollView
{
    private int maxHeight;

    public MyScrollViewLimitHeight(Context context)
    {
        super(context);
        // The 200 is in dpToPx units, relative to density 1.5.
        maxHeight = ThemeUtils.dpToPx(context, 200);
    }

    public MyScrollViewLimitHeight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        maxHeight = ThemeUtils.dpToPx(context, 200);
    }

    public MyScrollViewLimitHeight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        maxHeight = ThemeUtils.dpToPx(context, 200);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Whatever the parent's mode, the height becomes AT_MOST the smaller of the parent's offer
        // (unlimited when unspecified) and maxHeight. For example, an offer of 500 px with a cap of 400 px gives at most 400.
        int hizeM = MeasureSpec.getSize(heightMeasureSpec);
        hizeM = (hizeM >= maxHeight || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) ? maxHeight : hizeM;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(hizeM, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
