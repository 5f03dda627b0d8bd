package telecom.mdesk.account.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A login result: token, phone number (mdn), user name and login method. The login screens use
 * the names phone, nickname and loginType for the same fields.
 */
public class AccountCallback implements Parcelable {
	private String token;
	private String mdn;
	private String userName;
	private String loginMethod;

	public AccountCallback() {
	}

	AccountCallback(Parcel in) {
		token = in.readString();
		mdn = in.readString();
		userName = in.readString();
		loginMethod = in.readString();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMdn() {
		return mdn;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	public void setPhone(String phone) {
		this.mdn = phone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setNickname(String nickname) {
		this.userName = nickname;
	}

	public String getLoginMethod() {
		return loginMethod;
	}

	public void setLoginMethod(String loginMethod) {
		this.loginMethod = loginMethod;
	}

	public void setLoginType(String loginType) {
		this.loginMethod = loginType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeString(mdn);
		dest.writeString(userName);
		dest.writeString(loginMethod);
	}

	public static final Parcelable.Creator<AccountCallback> CREATOR = new Parcelable.Creator<AccountCallback>() {
		@Override
		public AccountCallback createFromParcel(Parcel in) {
			return new AccountCallback(in);
		}

		@Override
		public AccountCallback[] newArray(int size) {
			return new AccountCallback[size];
		}
	};
}
