/*
 * Common contract the push UI uses for any displayable push message, implemented here by
 * ActivityPushItem and AdvertPushItem. The getters supply texts, image URL, item type and an
 * optional question, and the on* methods handle user actions. setSelected must come before
 * onDismiss or onItemClick for the selection to count. submitAnswer sends the chosen options and
 * reports whether that succeeded.
 */
package telecom.mdesk.push;

import android.content.Context;
import android.os.Parcelable;

import java.util.Collection;

import telecom.mdesk.utils.http.data.PushQuestionInfo;
import telecom.mdesk.utils.http.data.PushQuestionOption;

public interface PushItem
    extends Parcelable
{

    public abstract String getButtonText(Context context);

    public abstract String getCancelText();

    public abstract String getContent();

    public abstract String getImageUrl();

    public abstract String getLeftButtonText(Context context);

    public abstract PushQuestionInfo getQuestionInfo();

    public abstract String getSubButtonText(Context context);

    public abstract String getTitle();

    public abstract boolean isClickable();

    public abstract boolean isForced();

    public abstract void onDismiss(Context context);

    public abstract void onItemClick(Context context);

    public abstract void onLeftClick(Context context);

    public abstract void onRightClick(Context context);

    public abstract void setSelected(boolean flag);

    public abstract boolean submitAnswer(Context context, Collection<PushQuestionOption> collection);

	public abstract int getItemType();
}
