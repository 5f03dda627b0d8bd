package telecom.mdesk.appwidget.mdeskglue;

import telecom.mdesk.component.ThemeFontActivity;

/** The store screens' base: the theme-font activity of the suite. */
public class ApplicationThemeFontActivity extends ThemeFontActivity {
}
