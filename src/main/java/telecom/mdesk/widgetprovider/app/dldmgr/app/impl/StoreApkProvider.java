package telecom.mdesk.widgetprovider.app.dldmgr.app.impl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets the package installer read the store's downloads (DownloadHelper's folder, private to the app),
 * read-only, as content://telecom.mdesk.cloud.apk/NAME; a path that leads out of that folder is refused.
 */
public class StoreApkProvider extends ContentProvider {
	public static final String AUTHORITY = "telecom.mdesk.cloud.apk";

	/** The content Uri of a file in the store's download folder (a file elsewhere gets one that is refused). */
	public static Uri uriFor(Context context, File file) {
		File dir = DownloadHelper.getInstance().getDownloadDir(context, null);
		return new Uri.Builder().scheme("content").authority(AUTHORITY).path(dir.toPath().relativize(file.toPath()).toString()).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File dir = DownloadHelper.getInstance().getDownloadDir(getContext(), null);
		String inside;
		File file;
		try {
			inside = dir.getCanonicalPath() + File.separator;
			file = new File(dir, uri.getPath()).getCanonicalFile();
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		if (!file.getPath().startsWith(inside)) {
			throw new FileNotFoundException(uri.getPath());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
