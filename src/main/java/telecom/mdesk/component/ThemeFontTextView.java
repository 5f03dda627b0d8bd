/*
 * All three constructors end by calling applyThemeFont, so the theme typeface is set after the
 * superclass constructor and replaces any typeface it applied.
 */
package telecom.mdesk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;

/**
 * 继承自TextView。创建时查询当前主题字体，并应用该字体。
 * 
 * @see TextView
 */
public class ThemeFontTextView extends TextView {

    public ThemeFontTextView(Context context) {
        super(context);
        applyThemeFont();
    }

    public ThemeFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyThemeFont();
    }

    public ThemeFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyThemeFont();
    }

    /**
     * Resolves the provider on each construction and is not run again later, so an existing view
     * keeps the typeface it was built with.
     */
    private void applyThemeFont() {
        ThemeResourceProvider resProvider = ServiceLocator.resolve(ThemeResourceProvider.class);
        setTypeface(resProvider.getTypeface());

    }
}
