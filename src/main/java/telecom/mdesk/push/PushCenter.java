/*
 * Decides which push message the launcher shows. One item is showing and up to two wait in a fixed
 * two-slot queue, all persisted as JSON in the push_center preferences. enqueueItems,
 * mergeActivities and dismissCurrent change that state. Expired activities are pruned, and the
 * queue head is promoted whenever showing is empty. The showing item, wrapped as ActivityPushItem
 * or AdvertPushItem, reaches the listener only while atHome is true. A type 4 activity is tracked
 * through upgradeActivity and upgradeSlot, which every queue shift must keep in step.
 */
package telecom.mdesk.push;

import org.codehaus.jackson.map.ObjectMapper;
import android.content.Context;
import android.content.SharedPreferences;


import java.util.Iterator;
import java.util.List;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.theme.models.Advert;
import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.ParcelableData;
import telecom.mdesk.utils.http.data.TelecomActivity;

public final class PushCenter {

    /**
     * Gates notifyListener; it changes only through setOnHome and starts false, so nothing is
     * shown until setOnHome(true).
     */
    boolean atHome;

    Context context;

    PushCenterListener listener;

    /**
     * Compared by identity (==) with showing and queue entries, so whenever that object is swapped
     * for another, this field must be swapped too.
     */
    TelecomActivity upgradeActivity;

    // Position of upgradeActivity: queue index, -1 while showing, -2 when none.
    int upgradeSlot;

    ParcelableData showing;

    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    /**
     * Kept packed to the front: no non-null entry follows a null one. removeFromQueue,
     * restoreState and the enqueue placement loop all rely on this.
     */
    ParcelableData queue[];

    public PushCenter(Context context, PushCenterListener listener) {
        queue = new ParcelableData[2];
        upgradeSlot = -2;
        this.context = context;
        this.listener = listener;
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("push_center", 0);
        // One editor is reused by every saveState. restoreState runs last, so the listener field
        // is already set if it gets called.
        prefsEditor = prefs.edit();
        restoreState();
    }

    /**
     * Clears slot i and shifts later entries forward, keeping upgradeSlot in step. E.g. [A, U]
     * with upgradeSlot 1, remove 0 gives [U, null] and upgradeSlot 0. Removing the tracked upgrade
     * itself clears the tracking.
     */
    private void removeFromQueue(int i) {
        int j;
        if (i == upgradeSlot) {
            upgradeActivity = null;
            upgradeSlot = -2;
        }
        queue[i] = null;
        j = i + 1;
        while (j < 2 && queue[j] != null) {
            if (queue[j] == upgradeActivity) {
                upgradeSlot = j - 1;
            }
            queue[j - 1] = queue[j];
            queue[j] = null;
            j++;
        }
    }

    /**
     * Shifts entries right from i, so whatever was in slot 1 falls off. A tracked upgrade at or
     * after i moves back one; if that pushes it past slot 1 it was dropped, so tracking is
     * cleared. E.g. upgradeSlot 1 with an insert at 0 becomes 2 and is cleared, while upgradeSlot
     * 0 becomes 1 and is kept.
     */
    private void insertIntoQueue(int i, ParcelableData parcelabledata) {
        int j;
        for (j = 1; j > i; j--) {
            queue[j] = queue[j - 1];
        }
        if (upgradeSlot >= i && ++upgradeSlot > 1) {
            upgradeActivity = null;
            upgradeSlot = -2;
        }

        queue[i] = parcelabledata;
    }

    private static boolean isUpgrade(ParcelableData parcelabledata) {
        return (parcelabledata instanceof TelecomActivity) && ((TelecomActivity) parcelabledata).getType() == 4;
    }

    /**
     * Types 1–3 expire by their own isExpired check. Type 4 is outdated once the installed version
     * code reaches its version code (installed 120, offered 120 gives outdated). Any other type
     * never expires here.
     */
    private static boolean isOutdated(TelecomActivity telecomactivity) {
        switch (telecomactivity.getType()) {
            default:
                return false;

            case 1:
            case 2:
            case 3:
                return telecomactivity.isExpired();

            case 4:
                int i = AppFlavor.DesktopCapability.getVersionCode();
                return i >= telecomactivity.getVersioncode();
        }
    }

    /**
     * Sets upgradeSlot to -1 before removeFromQueue(0), so the removal sees no match and keeps the
     * upgrade tracked as showing. It does not save; callers do that.
     */
    private void promoteQueueHead() {
        if (queue[0] != null) {
            showing = queue[0];
            if (showing == upgradeActivity) {
                upgradeSlot = -1;
            }
            removeFromQueue(0);
            notifyListener();
        }
    }

    /**
     * Swaps the new object in for every entry with the same activity id and returns whether any
     * matched. A match on showing returns early without touching the queue.
     */
    private boolean replaceActivity(ParcelableData parcelabledata) {
        boolean flag = false;
        if (!(parcelabledata instanceof TelecomActivity))
            return false;

        if (showing != null && (showing instanceof TelecomActivity)
                && ((TelecomActivity) showing).getActivityId() == ((TelecomActivity) parcelabledata).getActivityId()) {
            showing = parcelabledata;
            return true;
        }
        for (int i = 0; i < queue.length; i++) {
            ParcelableData parcelabledata1 = queue[i];
            if (parcelabledata1 != null && (parcelabledata1 instanceof TelecomActivity)
                    && ((TelecomActivity) parcelabledata1).getActivityId() == ((TelecomActivity) parcelabledata)
                            .getActivityId()) {
                queue[i] = parcelabledata;
                flag = true;
            }
        }

        return flag;
    }

    private synchronized void notifyListener() {
        PushItem pushitem;

        Logger.debug("PushCenter", (new StringBuilder()).append("showNotify:").append(showing).append(" ").append(atHome).toString());
        if (showing != null && atHome) {
            // Any showing type other than these two reaches showItem as null.
            if (showing instanceof TelecomActivity) {
                pushitem = new ActivityPushItem((TelecomActivity) showing);
            } else if (showing instanceof Advert) {
                pushitem = new AdvertPushItem((Advert) showing);
            } else {
                pushitem = null;
            }
            listener.showItem(pushitem);
        }
    }

    /**
     * Gives setOnHome, which is not synchronized itself, a locked pruning step.
     */
    private synchronized boolean pruneExpiredSync() {
        return pruneExpired();
    }

    /**
     * Returns true if anything was removed, in which case the queue head has already been
     * promoted when nothing is left showing.
     */
    private boolean pruneExpired() {
        // Only TelecomActivity entries can expire; Adverts stay until dismissed.
        boolean flag = false;
        int i;

        if (showing != null && (showing instanceof TelecomActivity) && isOutdated((TelecomActivity) showing)) {
            if (showing == upgradeActivity) {
                upgradeActivity = null;
                upgradeSlot = -2;
            }
            showing = null;
            flag = true;
        }

        // Walks from the last slot down, so entries shifted forward by a removal have already been
        // checked.
        for (i = 1; i >= 0; --i) {
            if (queue[i] != null && (queue[i] instanceof TelecomActivity) && isOutdated((TelecomActivity) queue[i])) {
                removeFromQueue(i);
                flag = true;
            }
        }

        if (flag && showing == null) {
            // Any removal promotes the current queue head into an empty showing.
            promoteQueueHead();
        }

        return flag;
    }

    /**
     * Writes showing, push0 and push1. An empty slot or a serialization failure stores null, which
     * restoreState reads as empty. commit writes synchronously.
     */
    private synchronized void saveState() {
        ObjectMapper jsonserializer;
        jsonserializer = JsonHelper.getMapper();

        String s = null;

        try {
            if (showing != null) {
                s = jsonserializer.writeValueAsString(showing);
            } else {
                s = null;
            }
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
            s = null;
        }
        prefsEditor.putString("showing", s);
        for (int i = 0; i < 2; ++i) {
            try {
                if (queue[i] != null) {
                    s = jsonserializer.writeValueAsString(queue[i]);
                } else {
                    s = null;
                }
            } catch (Throwable throwable2) {
                throwable2.printStackTrace();
                s = null;
            }
            prefsEditor.putString((new StringBuilder()).append("push").append(i).toString(), s);
        }

        prefsEditor.commit();
    }

    /**
     * Reads the same keys saveState writes and stops at the first empty slot, which keeps the
     * queue packed. Upgrade tracking is rebuilt from each item's type.
     */
    private synchronized void restoreState() {
        ObjectMapper jsonserializer;
        String s;
        int i;

        jsonserializer = JsonHelper.getMapper();
        s = prefs.getString("showing", null);

        try {
            if (s != null) {
                showing = jsonserializer.readValue(s, ParcelableData.class);
                if (isUpgrade(showing)) {
                    upgradeActivity = (TelecomActivity) showing;
                    upgradeSlot = -1;
                }
            } else {
                showing = null;
            }
        } catch (Throwable throwable1) {
            showing = null;
        }

        for (i = 0; i < 2; ++i) {
            s = prefs.getString((new StringBuilder()).append("push").append(i).toString(), null);
            try {
                if (s != null) {
                    queue[i] = jsonserializer.readValue(s, ParcelableData.class);
                } else {
                    queue[i] = null;
                }
            } catch (Throwable throwable2) {
                queue[i] = null;
            }

            if (queue[i] == null) {
                break;
            }

            if (isUpgrade(queue[i])) {
                upgradeActivity = (TelecomActivity) queue[i];
                upgradeSlot = i;
            }
        }

        pruneExpired();
        // In the constructor atHome is still false, so this shows nothing yet.
        notifyListener();
    }

    /**
     * Clears showing, then promotes the next item. If pruning removed anything it has already
     * promoted, so promoteQueueHead is not called twice. The result is saved.
     */
    public final synchronized void dismissCurrent() {
        if (showing == upgradeActivity) {
            upgradeActivity = null;
            upgradeSlot = -2;
        }
        showing = null;
        if (!pruneExpired()) {
            promoteQueueHead();
        }
        saveState();
    }

    /**
     * Only refreshes activities already held, matched by activity id, and keeps upgradeActivity
     * pointing at the new object. It never adds items and ignores non-TelecomActivity entries.
     */
    public final synchronized void mergeActivities(List<? extends ParcelableData> list) {
        for (Iterator<? extends ParcelableData> iterator = list.iterator(); iterator.hasNext(); ) {
            ParcelableData parcelabledata = iterator.next();

            if ((parcelabledata instanceof TelecomActivity)) {
                if (showing != null && (showing instanceof TelecomActivity)
                        && ((TelecomActivity) showing).getActivityId() == ((TelecomActivity) parcelabledata)
                                .getActivityId()) {
                    if (showing == upgradeActivity) {
                        upgradeActivity = (TelecomActivity) parcelabledata;
                    }
                    showing = parcelabledata;
                } else {
                    for (int i = 0; i < queue.length; i++) {
                        ParcelableData t = queue[i];
                        if (t != null && (t instanceof TelecomActivity)
                                && (((TelecomActivity) t).getActivityId() == ((TelecomActivity) parcelabledata)
                                        .getActivityId())) {
                            if (t == upgradeActivity) {
                                upgradeActivity = (TelecomActivity) parcelabledata;
                            }
                            queue[i] = parcelabledata;
                        }
                    }
                }
            }
        }

        pruneExpired();
    }

    public final void setOnHome(boolean flag) {
        Logger.debug("PushCenter", (new StringBuilder()).append("setOnHome:").append(flag).toString());
        // Acts only on a real change. Entering home prunes, saves if anything was removed and
        // shows the item; leaving home asks the listener to hide.
        if (flag != atHome) {
            atHome = flag;
            if (atHome) {
                if (pruneExpiredSync()) {
                    saveState();
                }
                notifyListener();
            } else {
                listener.hide();
            }
        }
    }

    /**
     * For each item it logs a tracker event. A type 5 activity whose id already exists just
     * replaces it. A type 4 item, when an upgrade is already tracked, replaces it only if newer.
     * Anything else is placed in the queue.
     */
    public final synchronized void enqueueItems(List<? extends ParcelableData> items) {
        pruneExpired();
        Iterator<? extends ParcelableData> iter = items.iterator(); 
		while (iter.hasNext()) {
			ParcelableData parcelabledata = iter.next();
			
			 if((parcelabledata instanceof Advert) ){
               StatManager.getInstance();
                StatManager.getTracker().onEvent("0180020660", "广告id", new StringBuilder().append(((Advert)parcelabledata).getId()).toString());
               
           }else if((parcelabledata instanceof TelecomActivity)){
        	   StatManager.getInstance();
               StatManager.getTracker().onEvent("0180020658", "活动id", new StringBuilder().append(((TelecomActivity)parcelabledata).getActivityId()).toString());
           }
			 
            if (!(parcelabledata instanceof TelecomActivity) || ((TelecomActivity) parcelabledata).getType() != 5
                    || !replaceActivity(parcelabledata)) {
                boolean flag = isUpgrade(parcelabledata);
                if (upgradeActivity != null && flag) {
                    // E.g. tracked version 10 and new 12: the new item takes its place, whether
                    // showing or queued. New 9 or 10 is dropped.
                    if (((TelecomActivity) parcelabledata).getVersioncode() > upgradeActivity.getVersioncode()) {
                        if (upgradeSlot == -1) {
                            showing = parcelabledata;
                            upgradeActivity = (TelecomActivity) parcelabledata;
                        } else if (upgradeSlot >= 0) {
                            queue[upgradeSlot] = parcelabledata;
                            upgradeActivity = (TelecomActivity) parcelabledata;
                        }
                    }
                } else {
                    // Uses the first empty slot, or inserts before the first entry that is not a
                    // TelecomActivity with order number 0. E.g. [A(0), B(3)] puts the item at 1
                    // and pushes B out. [A(0), B(0)] leaves no slot, so the item is dropped.
                    int j = 0;
                    while (j < 2) {
                        if (queue[j] == null) {
                            queue[j] = parcelabledata;
                            if (flag) {
                                upgradeActivity = (TelecomActivity) parcelabledata;
                                upgradeSlot = j;
                            }
                            break;
                        }

                        // Activities with order number 0 keep their place; anything else is pushed back.
                        boolean flag1 = true;
                        if ((queue[j] != null) && queue[j] instanceof TelecomActivity) {
                            flag1 = ((TelecomActivity) queue[j]).getOrderNum() != 0;
                        }

                        if (flag1) {
                            insertIntoQueue(j, parcelabledata);
                            if (flag) {
                                upgradeActivity = (TelecomActivity) parcelabledata;
                                upgradeSlot = j;
                            }
                            break;
                        }
                        ++j;
                    }
                }
            }
        }

        // Fills an empty display from the queue, then persists the whole state once after the
        // batch.
        if (showing == null && queue[0] != null) {
            promoteQueueHead();
        }

        saveState();
    }

}
