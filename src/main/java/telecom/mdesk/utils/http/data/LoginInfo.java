package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * What a sign-in sends: user name and password, or the phone's IMSI/ESN, or a carrier token.
 */
@JsonTypeName("user_login")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginInfo implements Data, Parcelable {
	private String username;
	private String password;
	private String imsi;
	private String esn;
	private String surfingToken;
	private String udbUserID;

	public LoginInfo() {
	}

	public LoginInfo(Parcel in) {
		username = in.readString();
		password = in.readString();
		imsi = in.readString();
		esn = in.readString();
		surfingToken = in.readString();
		udbUserID = in.readString();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getEsn() {
		return esn;
	}

	public void setEsn(String esn) {
		this.esn = esn;
	}

	public String getSurfingToken() {
		return surfingToken;
	}

	public void setSurfingToken(String surfingToken) {
		this.surfingToken = surfingToken;
	}

	public String getUdbUserID() {
		return udbUserID;
	}

	public void setUdbUserID(String udbUserID) {
		this.udbUserID = udbUserID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(imsi);
		dest.writeString(esn);
		dest.writeString(surfingToken);
		dest.writeString(udbUserID);
	}

	public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
		@Override
		public LoginInfo createFromParcel(Parcel in) {
			return new LoginInfo(in);
		}

		@Override
		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};
}
