/*
 * List adapter behind IntentChooserActivity that shows the activities able to handle an intent.
 * The constructor queries the activity's packageManager and sorts the matches with
 * ChooserComparator so the app's own package comes first. It then builds ChooserItems whose labels
 * come either from caller-supplied overrides or from each activity's own label. getView draws each
 * row as a text item with a lazily loaded icon, and getIntent turns a chosen row into an explicit
 * intent.
 */
package telecom.mdesk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChooserAdapter extends BaseAdapter
{
    final IntentChooserActivity activity;
    private final Intent baseIntent;
    private final LayoutInflater inflater;
    private List<ChooserItem> items;
    Intent targetIntent;

    public ChooserAdapter(IntentChooserActivity intentchooseractivity, Context context, Intent intent, List listComponents, List listIcons)
    {
        activity = intentchooseractivity;
        baseIntent = new Intent(intent);
        targetIntent = new Intent(intent);
        // Components are cleared so the copies act as implicit intents; getIntent sets the chosen
        // component again.
        baseIntent.setComponent(null);
        targetIntent.setComponent(null);
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        List listActivities = intentchooseractivity.packageManager.queryIntentActivities(intent, 0);
        if (listActivities != null)
        {
            int i = listActivities.size();
            if (i > 0)
            {
                // Sorting is skipped when there is only one match.
                if (i > 1)
                    Collections.sort(listActivities, new ChooserComparator(intentchooseractivity.packageManager, context.getPackageName()));
                items = new ArrayList();
                // Without listComponents every activity is listed under its own label.
                    for (int j = 0; j < i; j++)
                    {
                        ResolveInfo resolveinfo = (ResolveInfo)listActivities.get(j);
                        String s = resolveinfo.activityInfo.packageName;
                        String s1 = resolveinfo.activityInfo.name;
                        ComponentName componentName = new ComponentName(s, s1);
                        // listComponents and listIcons are parallel lists. A component found at
                        // index k takes its label from listIcons at k, cast to CharSequence.
                        Integer i1 = Integer.valueOf(listComponents == null ? -1 : listComponents.indexOf(componentName));
                        if (i1.intValue() >= 0)
                        {
                            items.add(new ChooserItem(intentchooseractivity, resolveinfo, (CharSequence)listIcons.get(i1.intValue())));
                            // The match is removed from both lists so they stay aligned and no
                            // entry is matched twice. This changes the caller's lists.
                            listComponents.remove(i1.intValue());
                            listIcons.remove(i1.intValue());
                        } else if (!"telecom.mdesk.TelecomTabActivityForShare2".equals(resolveinfo.activityInfo.name))
                        {
                            // Activities without an override are listed under their loaded label,
                            // except the one activity class named in the check above, which is
                            // left out.
                            items.add(new ChooserItem(intentchooseractivity, resolveinfo, resolveinfo.loadLabel(intentchooseractivity.packageManager)));
                        }
                }
            }
        }
    }

    /**
     * Returns null when the constructor found no matches. The item's own intent is copied if it is
     * set, otherwise the base intent is copied, so the result never shares an object with the
     * adapter.
     */
    public final Intent getIntent(int position)
    {
        Intent intent;
        if (items == null)
        {
            intent = null;
        } else
        {
            ChooserItem chooseritem = (ChooserItem)items.get(position);
            if (chooseritem.intent != null)
                intent = new Intent(chooseritem.intent);
            else
                intent = new Intent(baseIntent);
            
            intent.addFlags(0x3000000);
            ActivityInfo activityinfo = chooseritem.resolveInfo.activityInfo;
            // The component is built from the application's package name and the activity class
            // name, which makes the intent explicit.
            intent.setComponent(new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name));
        }
        return intent;
    }

    public final int getCount()
    {
        int i;
        if (items != null)
            i = items.size();
        else
            i = 0;
        return i;
    }

    public final Object getItem(int position)
    {
        // Returns the position itself, not the ChooserItem.
        return position;
    }

    public final long getItemId(int position)
    {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Object obj;
        // A row is inflated only when no recycled view is passed in, and its drawable padding is
        // set once at that point.
        if (convertView == null)
        {
            obj = inflater.inflate(android.R.layout.select_dialog_item, parent, false);
            ((TextView) obj).setCompoundDrawablePadding(activity.itemPadding);
        } else
        {
            obj = convertView;
        }
        ChooserItem item = (ChooserItem)items.get(position);
        TextView text = (TextView)((View) (obj)).findViewById(android.R.id.text1);
        text.setText(item.label);
        // The icon is loaded once per item and cached on it, bounded to a square of iconSize
        // pixels, so later binds reuse it.
        if (item.icon == null)
        {
            item.icon = item.resolveInfo.loadIcon(activity.packageManager);
            item.icon.setBounds(0, 0, activity.iconSize, activity.iconSize);
        }
        text.setCompoundDrawables(item.icon, null, null, null);
        return ((View) (obj));
    }
}
