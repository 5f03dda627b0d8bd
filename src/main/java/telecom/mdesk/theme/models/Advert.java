package telecom.mdesk.theme.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.ParcelableData;

/**
 * An advert pushed by the server: its message (title, text, icon) and what a click does
 * (actionType 1 opens the URL in actionContent, 6 a store subject by id, 7 an app detail).
 */
@JsonTypeName("advert")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Advert implements ParcelableData {
	private int id;
	private int actionType;
	private String actionContent;
	private String msgTitle;
	private String msgContent;
	private String msgIcon;

	public Advert() {
	}

	Advert(Parcel in) {
		id = in.readInt();
		actionType = in.readInt();
		actionContent = in.readString();
		msgTitle = in.readString();
		msgContent = in.readString();
		msgIcon = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgIcon() {
		return msgIcon;
	}

	public void setMsgIcon(String msgIcon) {
		this.msgIcon = msgIcon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(actionType);
		dest.writeString(actionContent);
		dest.writeString(msgTitle);
		dest.writeString(msgContent);
		dest.writeString(msgIcon);
	}

	public static final Parcelable.Creator<Advert> CREATOR = new Parcelable.Creator<Advert>() {
		@Override
		public Advert createFromParcel(Parcel in) {
			return new Advert(in);
		}

		@Override
		public Advert[] newArray(int size) {
			return new Advert[size];
		}
	};
}
