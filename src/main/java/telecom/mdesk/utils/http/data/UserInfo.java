/*
 * User profile registered under "user_register" that extends LoginInfo with contact details,
 * nickname and points counters. Jackson reads the phone through setEncrptPhone, which decrypts it,
 * and skips unknown JSON keys. Parcel round-trips write LoginInfo's fields first, then this
 * class's, and the constructor reads them in the same sequence.
 */
package telecom.mdesk.utils.http.data;

import org.apache.commons.lang3.StringUtils;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.Crypto;

@JsonTypeName("user_register")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo extends LoginInfo {
	
	private String phone;
	private String email;
	private String birthday;
	private String career;
	private String headPic;
	private String nickname;
	
	private int integral;
	
	private int weekIntegralAll;
	private int weekIntegral;

	public UserInfo(){
		
	}
	
	/**
	 * super(in) must run first because LoginInfo's fields precede these in the Parcel.
	 */
	public UserInfo(Parcel in){
		super(in);
		this.phone = in.readString();
		this.email = in.readString();
		this.birthday = in.readString();
		this.career = in.readString();
		this.headPic = in.readString();
		this.nickname=in.readString();
		this.integral=in.readInt();
		this.weekIntegralAll = in.readInt();
		this.weekIntegral = in.readInt();
		
	}
	
	/**
	 * Returns phone whenever StringUtils.isNotEmpty(username) is false, and username otherwise.
	 */
	public static String getUserLabel(String username, String phone) {
		// Example: username "" or null gives phone; username "u1" gives "u1", even when phone is
		// null.
		if (!StringUtils.isNotEmpty(username)) {
			return phone;
		}
		return username;
	}

	public String getBirthday() {
		return birthday;
	}
	public String getCareer() {
		return career;
	}
	
	public String getEmail() {
		return email;
	}

	public String getHeadPic() {
		return headPic;
	}


	public int getIntegral() {
		return integral;
	}

	public String getNickname() {
		// Falls back by null checks only: nickname null and username "" returns "", while
		// getUserLabel would return phone; with username null too, phone is returned.
		return nickname==null?(getUsername()==null?phone:getUsername()):nickname;
	}

	public String getPhone() {
		return phone;
	}

	@JsonIgnore
	public String getUserLabel() {
		return getUserLabel(getUsername(), phone);
	}

	public int getWeekIntegral() {
		return weekIntegral;
	}
	
	public int getWeekIntegralAll() {
		return weekIntegralAll;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public void setCareer(String career) {
		this.career = career;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Jackson maps the JSON "phone" key here, so the stored phone is the Crypto.decrypt result,
	 * not the raw text.
	 */
	@JsonProperty("phone")
	public void setEncrptPhone(String phone) {
		String descrptPhone=Crypto.decrypt(phone);
		this.phone = descrptPhone;
	}
	
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@JsonIgnore
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setWeekIntegral(int weekIntegral) {
		this.weekIntegral = weekIntegral;
	}
	
	public void setWeekIntegralAll(int weekIntegralAll) {
		this.weekIntegralAll = weekIntegralAll;
	}

	/**
	 * Copies only username and password into a plain LoginInfo; profile fields are dropped.
	 */
	@JsonIgnore
	public LoginInfo toLoginInfo() {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setUsername(getUsername());
		loginInfo.setPassword(getPassword());
		return loginInfo;
	}

	@Override
	public String toString() {
		return "UserInfo [phone=" + phone + ", email=" + email + ", birthday="
				+ birthday + ", career=" + career + "]";
	}
	
	@Override
	public void writeToParcel(Parcel dest,  int flags) {
		// Parent fields go first; then six strings and three ints in the constructor's order,
		// weekIntegralAll before weekIntegral.
		super.writeToParcel(dest, flags);
		dest.writeString(this.phone);
		dest.writeString(this.email);
		dest.writeString(this.birthday);
		dest.writeString(this.career);
		dest.writeString(this.headPic);
		dest.writeString(this.nickname);
		dest.writeInt(this.integral);
		dest.writeInt(this.weekIntegralAll);
		dest.writeInt(this.weekIntegral);
	}
	/**
	 * Rebuilds users through the Parcel constructor.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR=new Parcelable.Creator<UserInfo>() {

		@Override
		public UserInfo createFromParcel(Parcel in) {
			UserInfo info = new UserInfo(in);
			return info;
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}

	};
}
