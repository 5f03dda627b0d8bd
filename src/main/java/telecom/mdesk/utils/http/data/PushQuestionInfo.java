package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A question pushed with an activity: its id, its text, single or multiple choice, and its
 * options (an Array of PushQuestionOption).
 */
@JsonTypeName("push_question")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushQuestionInfo implements Data, Parcelable {
	private long questId;
	private String title;
	private ChoiceMode type;
	private Array options;

	public PushQuestionInfo() {
	}

	protected PushQuestionInfo(Parcel in) {
		questId = in.readLong();
		title = in.readString();
		String mode = in.readString();
		type = mode == null ? null : ChoiceMode.valueOf(mode);
		options = in.readParcelable(Array.class.getClassLoader());
	}

	public long getQuestId() {
		return questId;
	}

	public void setQuestId(long questId) {
		this.questId = questId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ChoiceMode getType() {
		return type;
	}

	public void setType(ChoiceMode type) {
		this.type = type;
	}

	public Array getOptions() {
		return options;
	}

	public void setOptions(Array options) {
		this.options = options;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(questId);
		dest.writeString(title);
		dest.writeString(type == null ? null : type.name());
		dest.writeParcelable(options, flags);
	}

	public static final Parcelable.Creator<PushQuestionInfo> CREATOR = new Parcelable.Creator<PushQuestionInfo>() {
		@Override
		public PushQuestionInfo createFromParcel(Parcel in) {
			return new PushQuestionInfo(in);
		}

		@Override
		public PushQuestionInfo[] newArray(int size) {
			return new PushQuestionInfo[size];
		}
	};
}
