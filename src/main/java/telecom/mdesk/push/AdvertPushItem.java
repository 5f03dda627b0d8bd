/*
 * Adapts an Advert to the PushItem interface. Title, content and image come from the advert's
 * message fields. The advert's action type picks both the button label and what onItemClick does:
 * type 1 opens a web page, type 6 opens a banner subject screen and type 7 opens an app detail
 * page. Each of those three actions also reports the advert to the PushCenter reporter. Left and
 * right clicks both route to onItemClick, while the question, dismissal and selection hooks do
 * nothing.
 */
package telecom.mdesk.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.WebviewActivity;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.ReportManager;
import telecom.mdesk.theme.models.Advert;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.http.data.PushQuestionInfo;
import telecom.mdesk.utils.http.data.PushQuestionOption;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;

public final class AdvertPushItem implements PushItem {
    public static final Parcelable.Creator<AdvertPushItem> CREATOR = new AdvertPushItemCreator();
    /**
     * The only state; it is parceled as a single parcelable and read back by the Parcel
     * constructor.
     */
    Advert advert;

    AdvertPushItem(Parcel parcel) {
        this.advert = (Advert) parcel.readParcelable(Advert.class.getClassLoader());
    }

    public AdvertPushItem(Advert advert) {
        this.advert = advert;
    }

    /**
     * Reports the advert with action code 2 under the "PushCenter" reporter; it is called only
     * after a handled click.
     */
    private void reportAction(Context context) {
        ReportManager.getInstance().getReporter(context, "PushCenter").report(this.advert, 2);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getButtonText(Context context) {
        // Case 1 shares the default label, so unknown action types get the same text as web
        // adverts.
        switch (this.advert.getActionType()) {
            case 1:
            default:
                return "Go Go Go";

            case 7:
                return context.getString(StringResourceIds.push_message_apps_detail);

            case 6:
                return context.getString(StringResourceIds.push_message_collections_detail);
        }
    }

    @Override
    public final String getCancelText() {
        return null;
    }

    @Override
    public final PushQuestionInfo getQuestionInfo() {
        return null;
    }

    @Override
    public final String getSubButtonText(Context context) {
        // The sub button mirrors the main button label.
        return getButtonText(context);
    }

    @Override
    public final void onDismiss(Context context) {
    }

    @Override
    public final void onItemClick(Context context) {
        StatManager.getInstance();
        StatManager.getTracker().onEvent("0180020663", "广告的id", new StringBuilder().append(this.advert.getId()).toString());
        // Other action types only log the tracker event: nothing opens and nothing is reported.
        switch (this.advert.getActionType()) {
            case 6:
                BoutiqueController.getInstance();
                // The action content is parsed as an integer subject id; non-numeric content
                // throws NumberFormatException before any activity starts.
                Intent intent = BoutiqueController.createBannerSubjectIntent(context, Integer.valueOf(this.advert.getActionContent()).intValue());
                context.startActivity(intent);
                reportAction(context);
                return;

            case 1:
                WebviewActivity.launch(context, Uri.parse(advert.getActionContent()), false);
                reportAction(context);
                return;

            case 7:
                IntentFactory.openAppDetail(context, this.advert.getActionContent(), "push_center");
                reportAction(context);
                return;
        }
    }

    @Override
    public final void onLeftClick(Context context) {
        onItemClick(context);
    }

    @Override
    public final void onRightClick(Context context) {
        onItemClick(context);
    }

    @Override
    public final boolean submitAnswer(Context context, Collection<PushQuestionOption> questionOptions) {
        // Adverts carry no question, so a submission reports success without doing anything.
        return true;
    }

    @Override
    public final void setSelected(boolean flag) {
    }

    @Override
    public final String getContent() {
        return this.advert.getMsgContent();
    }

    @Override
    public final String getImageUrl() {
        return this.advert.getMsgIcon();
    }

    @Override
    public final int getItemType() {
    	// Returns 1 for exactly the action types that onItemClick handles (1, 6, 7) and 0 for the
    	// rest.
    	int i = this.advert.getActionType();
    	if(i == 1 || i == 6 || i == 7){
            return 1;
    	}
        return 0;
    }

    @Override
    public final String getTitle() {
        return this.advert.getMsgTitle();
    }

    @Override
    public final boolean isClickable() {
        // Reports not clickable whatever the action type.
        return false;
    }

    @Override
    public final boolean isForced() {
        return false;
    }

    @Override
    public final String getLeftButtonText(Context context) {
        return context.getString(StringResourceIds.push_message_left_bt_lable);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.advert, flags);
    }

    public final Advert getAdvert() {
        return advert;
    }

}
