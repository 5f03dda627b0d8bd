/*
 * Holds one wallpaper's data as read from server JSON, moved between Android components as a
 * Parcelable, and shown in app lists through the AppListItem methods. It maps a wallpaper id to
 * fixed files on external storage: the full image, a description JSON file, and small and large
 * previews. getModelFromFile does the reverse: it parses the id from an image file name, rebuilds
 * the model from the matching description file if one can be read, and gives a dotless image file
 * an extension. writeToParcel and the Parcel constructor must keep the same field order.
 */
package telecom.mdesk.theme.models;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.applist.AppListItem;
import telecom.mdesk.utils.cache.BitmapLoader;
import telecom.mdesk.utils.CountFormatter;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.ServerConfig;

/**
 * ignoreUnknown makes Jackson skip JSON keys that match no property instead of failing, and the
 * type name tags this class as "wallpaper_info" for polymorphic JSON typing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("wallpaper_info")
public class WallPaperOnlineModel implements Parcelable, AppListItem, Data {

	/**
	 * Each name prefix is joined to the id with no separator, so id 42 gives names such as
	 * "des_id_42". getModelFromFile depends on IMG_FILENAME to parse the id back out.
	 */
	@JsonIgnore
	public static final String IMG_FILENAME = "img_id_";
	@JsonIgnore
	public static final String DES_FILENAME = "des_id_";
	@JsonIgnore
	public static final String IMG_PREVS_FILENAME = "img_prevs_id_";
	@JsonIgnore
	public static final String IMG_PREVL_FILENAME = "img_prevl_id_";
	/**
	 * These folders are resolved once, when the class loads, from the external storage root, so a
	 * later change of that root is not picked up.
	 */
	@JsonIgnore
	public static final String IMG_FOLDER = Environment.getExternalStorageDirectory() + "/launcher/wallpaper/img";
	@JsonIgnore
	public static final String DES_FOLDER = Environment.getExternalStorageDirectory() + "/launcher/wallpaper/des";
	@JsonIgnore
	public static final String IMG_PREVS_FOLDER = Environment.getExternalStorageDirectory() + "/launcher/wallpaper/imgprevs";
	@JsonIgnore
	public static final String IMG_PREVL_FOLDER = Environment.getExternalStorageDirectory() + "/launcher/wallpaper/imgprevl";

	/**
	 * Left out of JSON but carried in parcels. A non-zero value makes isFromLauncher true.
	 */
	@JsonIgnore
	int idPrevS;
	int id;
	String title;
	String description;
	String type;
	String owner;
	String imgprevs;
	String imgprevl;
	String img;
	int downloadCount;
	long size;
	long updateTime;
	long createTime;
	String weibo;
	String homepage;
	int star;
	/**
	 * Stored with its leading dot, for example ".jpg". When it is non-empty it takes priority over
	 * the extension taken from the image URL in getImgFileName.
	 */
	String extension;
	String authorPkg;
	String logoUrl;

	/**
	 * Set only through its setter or a parcel. The constructors and toString do not touch it.
	 */
	String clipPath;

	public WallPaperOnlineModel() {
	}

	/**
	 * Leaves extension, authorPkg, logoUrl and clipPath null.
	 */
	public WallPaperOnlineModel(int id, int idPrevS, String title, String description, String type, String owner, String imgprevs, String imgprevl, String img, int downloadCount, long size, long updateTime,
			long createTime, int star, String weibo, String homepage) {
		super();
		this.id = id;
		this.idPrevS = idPrevS;
		this.title = title;
		this.description = description;
		this.type = type;
		this.owner = owner;
		this.imgprevs = imgprevs;
		this.imgprevl = imgprevl;
		this.img = img;
		this.downloadCount = downloadCount;
		this.size = size;
		this.updateTime = updateTime;
		this.createTime = createTime;
		this.star = star;
		this.weibo = weibo;

		this.homepage = homepage;
	}

	@JsonIgnore
	public void setIdPrevS(int idPrevS) {
		this.idPrevS = idPrevS;
	}

	@JsonIgnore
	public int getIdPrevS() {
		return idPrevS;
	}

	@JsonIgnore
	public boolean isFromLauncher() {
		// Models built from JSON or with the no-arg constructor keep the default 0 here, because
		// idPrevS is never read from JSON.
		return getIdPrevS() != 0;
	}

	@JsonIgnore
	public boolean isFromFile() {
		// A model rebuilt by getModelFromFile without a readable description file has no img, so
		// this returns true for it.
		return getImg() == null;
	}

	@JsonIgnore
	public String getKey() {
		// The cache key is the image file name, so a cached entry and the file on disk share one
		// name.
		return getImgFileName();
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	@JsonIgnore
	public String getImgHost() {
		return ServerConfig.normalizeUrl(getImg());
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public String getDownloadCountLine(Context context) {
		// Puts the localized label before the count formatted by CountFormatter.
		return context.getResources().getString(StringResourceIds.detail_appdownloadcount) + CountFormatter.formatCount(getDownloadCount(), false);
	}

	public String getWeibo() {
		return weibo;
	}

	public String getHomepage() {
		return homepage;
	}

	public String getImgprevl() {
		return imgprevl;
	}

	public String getImgprevs() {
		return imgprevs;
	}

	public String getOwner() {
		return owner;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Ignores the context and returns the raw size without formatting.
	 */
	public long getSizeLine(Context context) {
		return getSize();
	}

	public int getStar() {
		return star;
	}

	public int getStarLine() {
		return getStar();
	}

	public String getTitle() {
		return title;
	}

	public String getTitleLine() {
		return getTitle();
	}

	public String getType() {
		return type;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public void setImgprevl(String imgPreviewl) {
		this.imgprevl = imgPreviewl;
	}

	public void setImgprevs(String imgPrevews) {
		this.imgprevs = imgPrevews;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@JsonIgnore
	public File getDesFile() {
		// For id 42 this gives DES_FOLDER/des_id_42, the JSON file that getModelFromFile reads
		// back.
		return new File(DES_FOLDER, getDesFileName());
	}

	public static File getDesFileFromId(int id) {
		return new File(DES_FOLDER, DES_FILENAME + id);
	}

	@JsonIgnore
	public String getDesFileName() {
		return DES_FILENAME + id;
	}

	@JsonIgnore
	public File getImgFile() {
		return new File(IMG_FOLDER, getImgFileName());
	}

	@JsonIgnore
	public String getImgFileName() {
		// An explicit extension wins. Otherwise the extension is taken from the image URL.
		if (extension != null && !"".equals(extension)) {
			return IMG_FILENAME + id + extension;
		}

		// With no URL, the bare name is returned, for example "img_id_7".
		if (img == null) {
			return IMG_FILENAME + id;
		}
		// Drops any query string, then requires the last dot to come after the last slash, so that
		// a dot in a directory or host part is not used. With id 7, "pics.v2/b" gives "img_id_7"
		// and "pics/b.jpg?v=2" gives "img_id_7.jpg".
		String path = img.contains("?") ? img.substring(0, img.indexOf("?")) : img;
		if (path.lastIndexOf(".") <= path.lastIndexOf("/")) {
			return IMG_FILENAME + id;
		}
		// take the extension from the image url, ignoring any query string
		return img.contains("?") && img.lastIndexOf("?") > img.lastIndexOf(".") ? IMG_FILENAME + id + img.substring(img.lastIndexOf("."), img.lastIndexOf("?")) : IMG_FILENAME + id + img.substring(img.lastIndexOf("."));
	}

	@JsonIgnore
	public File getImgPrevSFile() {
		return new File(IMG_PREVS_FOLDER, getImgPrevSFileName());
	}

	@JsonIgnore
	public String getImgPrevSFileName() {
		return IMG_PREVS_FILENAME + id;
	}

	@JsonIgnore
	public File getImgPrevLFile() {
		return new File(IMG_PREVL_FOLDER, getImgPrevLFileName());
	}

	@JsonIgnore
	public String getImgPrevLFileName() {
		return IMG_PREVL_FILENAME + id;
	}

	@JsonIgnore
	public String getImgPrevSHost() {
		return getImgprevs();
	}

	@JsonIgnore
	public String getImgPrevLHost() {
		return getImgprevl();
	}

	/**
	 * Both preview cache keys are equal to the matching preview file names.
	 */
	@JsonIgnore
	public String getImgPrevSKey() {
		return IMG_PREVS_FILENAME + id;
	}

	@JsonIgnore
	public String getImgPrevLKey() {
		return IMG_PREVL_FILENAME + id;
	}

	@JsonIgnore
	public static WallPaperOnlineModel getModelFromFile(File file) {
		// Returns null for any name that does not start with IMG_FILENAME.
		String fileName = file.getName();
		if (fileName.startsWith(IMG_FILENAME)) {
			WallPaperOnlineModel result = null;
			try {
				int id;
				// The id is the text between the prefix and the last dot: "img_id_7.jpg" gives 7.
				// A name such as "img_id_x.jpg" throws NumberFormatException, which is caught, and
				// the method returns null.
				if (!fileName.contains(".")) {
					id = Integer.parseInt(fileName.substring(IMG_FILENAME.length()));
				} else {
					id = Integer.parseInt(fileName.substring(IMG_FILENAME.length(), fileName.lastIndexOf(".")));
				}
				// Looks for the description file saved for the same id.
				File desFile = WallPaperOnlineModel.getDesFileFromId(id);
				if (desFile.exists()) {
					String des = readDes(desFile);
					if (des != null) {
						result = JsonHelper.fromJson(des, WallPaperOnlineModel.class);
						// Only a dotless file is renamed, to the name that the loaded description
						// implies. The rename result is not checked.
						if (!fileName.contains(".") && result != null) {
							file.renameTo(new File(file.getParent(), result.getImgFileName()));
						}
					}

				}

				// Falls back to a bare model that carries only the id.
				if (result == null) {
					result = new WallPaperOnlineModel();
					result.setId(id);
					if (!fileName.contains(".") && file.exists()) {
						// give the file an extension taken from its mime type
						String mimeType = BitmapLoader.getMimeType(file);
						if (mimeType != null && mimeType.contains("/")) {
							// A MIME type of "image/png" becomes "png", so "img_id_7" is renamed
							// to "img_id_7.png". The extension ".png" is recorded only if the
							// rename succeeds.
							mimeType = mimeType.substring(mimeType.indexOf("/") + 1);
							if (file.renameTo(new File(file.getPath() + "." + mimeType))) {
								result.setExtension("." + mimeType);
							}
						}
					}

				}
				// Uses the name as passed in, so only the mime type rename above sets the extension
				// itself. The extension keeps its dot, e.g. ".jpg".
				if (fileName.contains(".")) {
					result.setExtension(fileName.substring(fileName.lastIndexOf(".")));
				}
			} catch (NumberFormatException e) {
			}

			// Still null if the id could not be parsed.
			return result;
		}
		return null;
	}

	@JsonIgnore
	public static String readDes(File desFile) {
		String result = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(desFile);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = inputStream.read(bytes, 0, bytes.length)) != -1) {
				buffer.write(bytes, 0, count);
			}
			result = buffer.toString();
		} catch (FileNotFoundException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		} finally {
			try {
				buffer.close();
			} catch (IOException e) {
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// Leaves out extension, logoUrl, authorPkg and clipPath.
		return "WallPaperOnlineModel [id=" + id + ", idPrevS=" + idPrevS + ", title=" + title + ", description=" + description + ", type=" + type + ", owner=" + owner + ", imgprevs=" + imgprevs + ", imgprevl=" + imgprevl + ", img=" + img + ", downloadCount=" + downloadCount + ", size=" + size + ", updateTime="
				+ updateTime + ", createTime=" + createTime + ", star=" + star + ", weibo=" + weibo + ", homepage=" + homepage + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor exactly. A new field has to be added at the
		// same position in both places.
		dest.writeInt(id);
		dest.writeInt(idPrevS);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(type);
		dest.writeString(owner);
		dest.writeString(imgprevs);
		dest.writeString(imgprevl);
		dest.writeString(img);
		dest.writeInt(downloadCount);
		dest.writeLong(size);
		dest.writeLong(updateTime);
		dest.writeLong(createTime);
		dest.writeInt(star);
		dest.writeString(weibo);
		dest.writeString(homepage);
		dest.writeString(extension);
		dest.writeString(logoUrl);
		dest.writeString(authorPkg);
		dest.writeString(clipPath);
	}

	public static final Creator<WallPaperOnlineModel> CREATOR = new Creator<WallPaperOnlineModel>() {
		@Override
		public WallPaperOnlineModel createFromParcel(Parcel source) {
			return new WallPaperOnlineModel(source);
		}

		@Override
		public WallPaperOnlineModel[] newArray(int size) {
			return new WallPaperOnlineModel[size];
		}
	};

	/**
	 * Reads fields in the order writeToParcel writes them. Any mismatch shifts every later value.
	 */
	public WallPaperOnlineModel(Parcel source) {
		id = source.readInt();
		idPrevS = source.readInt();
		title = source.readString();
		description = source.readString();
		type = source.readString();
		owner = source.readString();
		imgprevs = source.readString();
		imgprevl = source.readString();
		img = source.readString();
		downloadCount = source.readInt();
		size = source.readLong();
		updateTime = source.readLong();
		createTime = source.readLong();
		star = source.readInt();
		weibo = source.readString();
		homepage = source.readString();
		extension = source.readString();
		logoUrl = source.readString();
		authorPkg = source.readString();
		clipPath = source.readString();
	}

	@Override
	public String getResHomepage() {
		return getHomepage();
	}

	@Override
	public long getResId() {
		return getId();
	}

	@Override
	public String getResWeibo() {
		return getWeibo();
	}

	@Override
	public String getResTitle() {
		return getTitle();
	}

	/**
	 * Wallpapers have no integral, price or model type, so fixed values 0, 0 and null are
	 * returned.
	 */
	@Override
	public int getResIntegral() {
		return 0;
	}

	@Override
	public String getResLogoUrl() {
		return getLogoUrl();
	}

	@Override
	public String getResAuthorPkg() {
		return getAuthorPkg();
	}

	@Override
	public String getResModelType() {
		return null;
	}

	@Override
	public double getResPrice() {
		return 0;
	}

	/**
	 * The preview and image view methods pass the list layer's keys and URLs through to the
	 * wallpaper-specific getters.
	 */
	@Override
	public String getPreViewSKey() {
		return getImgPrevSKey();
	}

	@Override
	public String getPreViewLKey() {
		return getImgPrevLKey();
	}

	@Override
	public String getPreViews() {
		return getImgprevs();
	}

	@Override
	public String getPreViewl() {
		return getImgprevl();
	}

	@Override
	public String getImgView() {
		return getImg();
	}

	@Override
	public String getImgViewKey() {
		return getKey();
	}

	@Override
	public String getAppIconLine() {
		return getImgPrevSHost();
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getAuthorPkg() {
		return authorPkg;
	}

	public void setAuthorPkg(String authorPkg) {
		this.authorPkg = authorPkg;
	}

	/**
	 * The author is the same value as owner.
	 */
	public String getAuthor() {
		return owner;
	}

	public String getClipPath() {
		return clipPath;
	}

	public void setClipPath(String clipPath) {
		this.clipPath = clipPath;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

}
