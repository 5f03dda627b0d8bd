/*
 * One chooser row: the resolved activity, its label, and an icon that stays null until
 * ChooserAdapter.getView loads it.
 */
package telecom.mdesk.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ChooserItem
{
    final IntentChooserActivity activity;
    CharSequence description;
    Intent intent;
    CharSequence label;
    ResolveInfo resolveInfo;
    Drawable icon;

    ChooserItem(IntentChooserActivity intentchooseractivity, ResolveInfo resolveinfo, CharSequence charsequence)
    {
        activity = intentchooseractivity;
        resolveInfo = resolveinfo;
        label = charsequence;
        description = null;
        // A null intent makes ChooserAdapter.getIntent start from its base intent.
        intent = null;
    }
}
