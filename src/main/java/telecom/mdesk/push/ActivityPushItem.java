/*
 * Wraps a TelecomActivity as a PushItem so the push UI can render and act on it. The display
 * getters read straight from the activity. onItemClick either asks BoutiqueController for this
 * app's info (type 4) or opens the activity URL in a web view. submitAnswer sends the chosen
 * question options through that URL. The selected flag, set by setSelected before onDismiss or
 * onItemClick, decides whether those callbacks record the activity as ignored or skipped in
 * AppPrefs2. Parceling writes only the activity, so selected is not carried through a parcel round
 * trip.
 */
package telecom.mdesk.push;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.component.WebviewActivity;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.utils.AppListenerRegistry;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.Crypto;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.PushQuestionInfo;
import telecom.mdesk.utils.http.data.PushQuestionOption;
import telecom.mdesk.utils.http.data.TelecomActivity;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;

public final class ActivityPushItem implements PushItem {
    public static final Parcelable.Creator<ActivityPushItem> CREATOR = new ActivityPushItemCreator();
    private TelecomActivity activity;
    /**
     * Package-private and not parceled; it starts false and changes only through setSelected.
     */
    boolean selected;

    /**
     * Reads exactly the one parcelable that writeToParcel writes, so the two must stay in the same
     * order.
     */
    ActivityPushItem(Parcel parcel) {
        this.activity = (TelecomActivity) parcel.readParcelable(TelecomActivity.class.getClassLoader());
    }

    public ActivityPushItem(TelecomActivity telecomactivity) {
        this.activity = telecomactivity;
    }

    /**
     * Does nothing unless selected. For type 4 it stores the version code as ignored, whether or
     * not the user clicked. For other types it records a skip only on dismiss, so clicking through
     * a selected item never marks it skipped.
     */
    private void handleSelected(Context context, boolean clicked) {
        if (this.selected) {
            if (this.activity.getType() == 4) {
                AppPrefs2.setIgnoreUpgradeVer(context, this.activity.getVersioncode());
            } else if (!clicked) {
                AppPrefs2.setSkipActivity(context, this.activity);
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getButtonText(Context context) {
        return this.activity.getOpername();
    }

    @Override
    public final String getCancelText() {
        // The cancel label is picked only by whether the type is 4; every other type shares the
        // second text.
        return this.activity.getType() == 4 ? "\u5ffd\u7565\u672c\u6b21\u5347\u7ea7" : "\u6211\u4e0d\u60f3\u53c2\u52a0\u672c\u6b21\u6d3b\u52a8\u4e86";
    }

    @Override
    public final PushQuestionInfo getQuestionInfo() {
        // This is the only getter that guards against a null activity; the others dereference it
        // directly.
        if (this.activity != null) {
            return this.activity.getPushQuestInfo();
        }
        return null;
    }

    @Override
    public final String getSubButtonText(Context context) {
        return null;
    }

    @Override
    public final void onDismiss(Context context) {
        handleSelected(context, false);
    }

    @Override
    public final void onItemClick(Context context) {
        StatManager.getInstance();
        // Logs the activity id as the event value; submitAnswer logs the same event id with the
        // same value.
        StatManager.getTracker().onEvent("0180020657", "\u6d3b\u52a8\u7684id", new StringBuilder().append(this.activity.getActivityId()).toString());
        if (this.activity.getType() == 4) {
            // Type 4 never opens the activity URL; it fetches info for the running app's own
            // package name.
            BoutiqueController.getInstance().fetchAppInfo(context, context.getPackageName());
        } else {
            WebviewActivity.launch(context, Uri.parse(ServerConfig.toNormalizedUrl(this.activity.getUrl())), false);
        }
        // Runs after navigation with clicked=true, so a selected non-type-4 item is not recorded
        // as skipped.
        handleSelected(context, true);
    }

    @Override
    public final void onLeftClick(Context context) {
    }

    @Override
    public final void onRightClick(Context context) {
    }

    @Override
    public final boolean submitAnswer(Context context, Collection<PushQuestionOption> questionOptions) {
        StringBuilder stringbuilder;
        Uri uri;
        String value;
        String uploadValue;
        stringbuilder = new StringBuilder();
        StatManager.getInstance();
        StatManager.getTracker().onEvent("0180020657", "\u6d3b\u52a8\u7684id", new StringBuilder().append(activity.getActivityId()).toString());
        if (questionOptions != null) {
            // Joins option ids with underscores in iteration order, e.g. ids 3, 7, 9 give "3_7_9";
            // a null or empty collection leaves the string empty.
            for (Iterator<PushQuestionOption> iter = questionOptions.iterator(); iter.hasNext();) {
                PushQuestionOption element = iter.next();
                if (stringbuilder.length() == 0) {
                    stringbuilder.append(element.getOptionId());
                } else {
                    stringbuilder.append("_");
                    stringbuilder.append(element.getOptionId());
                }
            }
        }
        // The joined ids are encrypted into the options parameter and the quest id is added beside
        // them; this needs getQuestionInfo() to be non-null.
        uri = Uri.parse(ServerConfig.toNormalizedUrl(activity.getUrl())).buildUpon().appendQueryParameter("options", Crypto.encrypt(stringbuilder.toString())).appendQueryParameter("questId", String.valueOf(getQuestionInfo().getQuestId())).build();
        // The flags are read back from the built URI, so they come from the activity URL itself;
        // open=true (any case) shows the answers in a web view and returns true at once.
        value = uri.getQueryParameter("open");
        if (!TextUtils.isEmpty(value) && Boolean.valueOf(value.toLowerCase()).booleanValue()) {
            WebviewActivity.launch(context, uri, false);
            return true;
        }
        value = uri.getQueryParameter("login");
        // Unless login is explicitly true, the answers also go to the web view; only login=true
        // continues to the server request.
        if (TextUtils.isEmpty(value) || !Boolean.valueOf(value.toLowerCase()).booleanValue()) {
            WebviewActivity.launch(context, uri, false);
            return true;
        }

        // A RemoteException from the account service is treated the same as having no token.
        try {
            value = AccountServiceClient.getInstance(context).getLoginToken();
        } catch (RemoteException e0) {
            value = null;
        }
        // With no token, forceLogin=true sends the user to the web view instead; otherwise the
        // request goes ahead with whatever token value was read.
        if (TextUtils.isEmpty(value)) {
            uploadValue = uri.getQueryParameter("forceLogin");
            if (!TextUtils.isEmpty(uploadValue) && Boolean.valueOf(uploadValue.toLowerCase()).booleanValue()) {
                WebviewActivity.launch(context, uri, false);
                return true;
            }
        }
        // Adds the encrypted token and version name. This is the only path whose result comes from
        // ServerRequests.checkUrl rather than being a fixed true.
        uploadValue = uri.buildUpon().appendQueryParameter("token", Crypto.encrypt(value)).appendQueryParameter("vername", Crypto.encrypt(AppListenerRegistry.getVersionName())).build().toString();
        return ServerRequests.checkUrl(uploadValue);
    }

    @Override
    public final void setSelected(boolean flag) {
        this.selected = flag;
    }

    @Override
    public final String getContent() {
        return this.activity.getDesc();
    }

    @Override
    public final String getImageUrl() {
        return this.activity.getBanner();
    }

    @Override
    public final int getItemType() {
        return 1;
    }

    @Override
    public final String getTitle() {
        return this.activity.getTitle();
    }

    @Override
    public final boolean isClickable() {
        // Types 3 and 5 report not clickable; every other type is clickable.
        return this.activity.getType() != 3 && this.activity.getType() != 5;
    }

    @Override
    public final boolean isForced() {
        return this.activity.isForce();
    }

    @Override
    public final String getLeftButtonText(Context context) {
        return null;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.activity, flags);
    }
    
    public final TelecomActivity getActivity() {
    	return activity;
    }
}
