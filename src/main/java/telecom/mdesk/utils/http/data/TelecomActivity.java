/*
 * Describes one server-configured activity, mapped by Jackson under "activity" and parcelable for
 * passing between Android components. The Parcel constructor and writeToParcel form a pair that
 * must read and write the same fields in the same order. Four optional timestamps and ids are
 * boxed Longs that travel as -1 when null. isStarted and isExpired compare begin and end with the
 * current clock and are kept out of JSON.
 */
package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.ParcelableData;

@JsonTypeName("activity")
public class TelecomActivity implements ParcelableData {

	private String title;
	private String icon;
	private String banner;
	private String desc;
	private String url;
	/**
	 * begin, end, reply and id are boxed so they can be absent; the Parcel code maps null to -1
	 * and back.
	 */
	private Long begin;
	private Long end;
	private Long reply;
	private Long id;

	private String extra;
	private String loadingTip;

	/**
	 * 配置文件中的活动类型  1:抽奖 2：游戏 3：活动 4:升级 5: 有奖竞猜
	 */
	private int type;

	/**
	 * Nested payload of any ParcelableData type, parcelled with its class name so the receiver can
	 * rebuild it.
	 */
	private ParcelableData extraData;
	
	private boolean force;
	private int orderNum;
	private String opername;
	/**
	 * Unlike begin and end, the show window is primitive, so it is parcelled directly and defaults
	 * to 0.
	 */
	private long showBeginTime;
	private long showEndTime;
	private int versioncode;
	private long activityId;
	
	/**
	 * Optional question payload; writeParcelable accepts null, so it may stay unset.
	 */
	private PushQuestionInfo pushQuestInfo;

	public TelecomActivity() {
	}

	/**
	 * Called by CREATOR; each read must match the corresponding write in writeToParcel, or every
	 * later field shifts.
	 */
	public TelecomActivity(Parcel in) {
		this.title = in.readString();
		this.icon = in.readString();
		this.banner = in.readString();
		this.desc = in.readString();
		this.url = in.readString();

		// -1 marks a null value
		long value = in.readLong();
		if (value != -1)
			this.begin = Long.valueOf(value);

		value = in.readLong();
		if (value != -1)
			this.end = Long.valueOf(value);

		value = in.readLong();
		if (value != -1)
			this.reply = Long.valueOf(value);

		value = in.readLong();
		if (value != -1)
			this.id = Long.valueOf(value);

		this.extra = in.readString();
		this.loadingTip = in.readString();

		this.type = in.readInt();
		this.extraData = in.readParcelable(ParcelableData.class
				.getClassLoader());
		
		// force travels as an int: 1 means true, any other value false.
		this.force = in.readInt() == 1 ? true: false;
		
		this.orderNum = in.readInt();
		this.opername = in.readString();
		
		this.showBeginTime = in.readLong();
		this.showEndTime = in.readLong();
		
		this.versioncode = in.readInt();
		
		this.activityId = in.readLong();
		
		this.pushQuestInfo = in.readParcelable(PushQuestionInfo.class.getClassLoader());
		
	}

	/**
	 * 获取活动ID
	 */
	public long getActivityId() {
		return activityId;
	}

	public String getBanner() {
		return banner;
	}

	public Long getBegin() {
		return begin;
	}

	public String getDesc() {
		return desc;
	}

	public Long getEnd() {
		return end;
	}

	public String getExtra() {
		return extra;
	}

	public ParcelableData getExtraData() {
		return extraData;
	}

	public String getIcon() {
		return icon;
	}

	public Long getId() {
		return id;
	}

	public String getLoadingTip() {
		return loadingTip;
	}

	public String getOpername() {
		return opername;
	}

	/**
	 * 获取活动显示顺序
	 */
	public int getOrderNum() {
		return orderNum;
	}

	public PushQuestionInfo getPushQuestInfo() {
		return pushQuestInfo;
	}
	public Long getReply() {
		return reply;
	}

	public long getShowBeginTime() {
		return showBeginTime;
	}

	public long getShowEndTime() {
		return showEndTime;
	}
	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
	
	public String getUrl() {
		return url;
	}

	public int getVersioncode() {
		return versioncode;
	}

	/**
	 * True only once the clock is strictly past end; with end = 1000 and now = 1000 it is still
	 * false. end must be non-null, since unboxing a null end throws NullPointerException.
	 */
	@JsonIgnore
	public boolean isExpired() {
		long now = System.currentTimeMillis();
		return now > end;
	}

	public boolean isForce() {
		return force;
	}

	/**
	 * Mirrors isExpired against begin: begin = 500 and now = 501 give true; begin must be set.
	 */
	@JsonIgnore
	public boolean isStarted() {
		long now = System.currentTimeMillis();
		return now > begin;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setBegin(Long begin) {
		this.begin = begin;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEnd(Long end) {
		this.end = end;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setExtraData(ParcelableData extraData) {
		this.extraData = extraData;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLoadingTip(String loadingTip) {
		this.loadingTip = loadingTip;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setPushQuestInfo(PushQuestionInfo pushQuestInfo) {
		this.pushQuestInfo = pushQuestInfo;
	}

	public void setReply(Long reply) {
		this.reply = reply;
	}

	public void setShowBeginTime(long showBeginTime) {
		this.showBeginTime = showBeginTime;
	}

	public void setShowEndTime(long showEndTime) {
		this.showEndTime = showEndTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.icon);
		dest.writeString(this.banner);
		dest.writeString(this.desc);
		dest.writeString(this.url);

		// Null boxed fields are written as -1, the sentinel the constructor turns back into null;
		// for example a missing reply writes -1.
		Long value = this.begin == null ? -1 : this.begin;
		dest.writeLong(value);

		value = this.end == null ? -1 : this.end;
		dest.writeLong(value);

		value = this.reply == null ? -1 : this.reply;
		dest.writeLong(value);

		value = this.id == null ? -1 : this.id;
		dest.writeLong(value);

		dest.writeString(this.extra);
		dest.writeString(this.loadingTip);

		dest.writeInt(this.type);
		// The flags are passed on so nested parcelables see the same write context.
		dest.writeParcelable(this.extraData, flags);
		
		dest.writeInt(this.force ? 1 : 0);
		
		dest.writeInt(this.orderNum);
		dest.writeString(this.opername);
		
		dest.writeLong(this.showBeginTime);
		dest.writeLong(this.showEndTime);
		
		dest.writeInt(this.versioncode);
		
		dest.writeLong(this.activityId);
		
		// Written last, matching the constructor's final read.
		dest.writeParcelable(this.pushQuestInfo, flags);
	}

	/**
	 * Android uses this to recreate activities, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<TelecomActivity> CREATOR = new Parcelable.Creator<TelecomActivity>() {
		@Override
		public TelecomActivity createFromParcel(Parcel source) {
			TelecomActivity activity = new TelecomActivity(source);
			return activity;
		}

		@Override
		public TelecomActivity[] newArray(int length) {
			return new TelecomActivity[length];
		}
	};

}
