/*
 * Profile edit request ("user_edit") that adds old and new passwords to UserInfo. Its parcel
 * layout is UserInfo's followed by oldpassword then newpassword, and it refuses conversion to
 * LoginInfo.
 */
package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

@JsonTypeName("user_edit")
public class UserInfoEdit extends UserInfo {
	
	private String oldpassword;
	private String newpassword;
	
	public UserInfoEdit(){
		super();
	}
	
	/**
	 * Parent fields are read first, so these two strings must come after super(in).
	 */
	public UserInfoEdit(Parcel in){
		super(in);
		this.oldpassword=in.readString();
		this.newpassword=in.readString();
	}
	
	public String getNewpassword() {
		return newpassword;
	}

	public String getOldpassword() {
		return oldpassword;
	}
	
	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	/**
	 * Always throws UnsupportedOperationException, so callers holding a UserInfo that may be an
	 * edit cannot rely on toLoginInfo.
	 */
	@Override
	public LoginInfo toLoginInfo() {
		throw new UnsupportedOperationException(
				"UserInfoEdit to LoginInfo is unsupported. Because"
						+ " the user infos here are always not completed");
	}
	
	@Override
	public void writeToParcel(Parcel dest,  int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.oldpassword);
		dest.writeString(this.newpassword);
	}
	public static final Parcelable.Creator<UserInfoEdit> CREATOR=new Parcelable.Creator<UserInfoEdit>() {

		@Override
		public UserInfoEdit createFromParcel(Parcel in) {
			UserInfoEdit info = new UserInfoEdit(in);
			return info;
		}

		@Override
		public UserInfoEdit[] newArray(int size) {
			return new UserInfoEdit[size];
		}

	};
}
