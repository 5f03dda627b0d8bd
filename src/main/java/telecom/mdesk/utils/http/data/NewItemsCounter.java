package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.ParcelableData;

/**
 * How many new items each cloud folder and the theme/locker stores have. Travels in an Intent
 * (the item-counter receiver) as its JSON.
 */
@JsonTypeName("new_items_counter")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewItemsCounter implements ParcelableData {
	private Integer fphoto;
	private Integer fvideo;
	private Integer fmusic;
	private Integer fdocument;
	private Integer fother;
	private Integer ftheme;
	private Integer flocker;
	private Integer fpublic;
	private Integer fshare;
	private Integer theme;
	private Integer locker;

	public Integer getFphoto() {
		return fphoto;
	}

	public void setFphoto(Integer fphoto) {
		this.fphoto = fphoto;
	}

	public Integer getFvideo() {
		return fvideo;
	}

	public void setFvideo(Integer fvideo) {
		this.fvideo = fvideo;
	}

	public Integer getFmusic() {
		return fmusic;
	}

	public void setFmusic(Integer fmusic) {
		this.fmusic = fmusic;
	}

	public Integer getFdocument() {
		return fdocument;
	}

	public void setFdocument(Integer fdocument) {
		this.fdocument = fdocument;
	}

	public Integer getFother() {
		return fother;
	}

	public void setFother(Integer fother) {
		this.fother = fother;
	}

	public Integer getFtheme() {
		return ftheme;
	}

	public void setFtheme(Integer ftheme) {
		this.ftheme = ftheme;
	}

	public Integer getFlocker() {
		return flocker;
	}

	public void setFlocker(Integer flocker) {
		this.flocker = flocker;
	}

	public Integer getFpublic() {
		return fpublic;
	}

	public void setFpublic(Integer fpublic) {
		this.fpublic = fpublic;
	}

	public Integer getFshare() {
		return fshare;
	}

	public void setFshare(Integer fshare) {
		this.fshare = fshare;
	}

	public Integer getTheme() {
		return theme;
	}

	public void setTheme(Integer theme) {
		this.theme = theme;
	}

	public Integer getLocker() {
		return locker;
	}

	public void setLocker(Integer locker) {
		this.locker = locker;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(JsonHelper.toJson(this));
	}

	public static final Parcelable.Creator<NewItemsCounter> CREATOR = JsonHelper.parcelCreator(NewItemsCounter.class);
}
