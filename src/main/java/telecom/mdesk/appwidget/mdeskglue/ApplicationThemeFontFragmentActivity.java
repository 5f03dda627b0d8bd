package telecom.mdesk.appwidget.mdeskglue;

import telecom.mdesk.component.ThemeFontFragmentActivity;

/** The store's fragment screens' base: the theme-font FragmentActivity of the suite. */
public class ApplicationThemeFontFragmentActivity extends ThemeFontFragmentActivity {
}
