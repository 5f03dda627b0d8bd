package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

import telecom.mdesk.utils.Logger;

/**
 * Looks up the phone's media store for the media of a folder type (photos, music or videos),
 * newest first, and hands each file to the page as it is found (onProgressUpdate with a
 * SearchStore); a file whose path is gone is listed as missing.
 */
abstract class SearchItem extends AsyncTask<MediaItem, SearchStore, SearchResult> {
	static final String[] PROJECTION = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE };

	final Context context;

	SearchItem(Context context) {
		this.context = context;
	}

	static Uri contentUri(MediaItem folder) {
		switch (folder.type) {
		case PHOTO:
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		case MUSIC:
			return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		case VIDEO:
			return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		default:
			return null;
		}
	}

	@Override
	protected SearchResult doInBackground(MediaItem... folder) {
		int found = 0;
		Uri uri = contentUri(folder[0]);
		Cursor c = null;
		try {
			c = uri == null ? null : context.getContentResolver().query(uri, PROJECTION, null, null,
					MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
			while (c != null && c.moveToNext() && !isCancelled()) {
				MediaItem item = new MediaItem();
				item.type = folder[0].type;
				item.id = c.getString(0);
				item.path = c.getString(1);
				item.name = c.getString(2) != null ? c.getString(2) : new File(String.valueOf(item.path)).getName();
				item.size = c.getLong(3);
				item.missing = item.path == null || !new File(item.path).exists();
				found++;
				publishProgress(new SearchStore(0, item));
			}
		} catch (RuntimeException e) {
			Logger.warn("MediaFilePicker", "media store query failed", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return new SearchResult(found);
	}

	@Override
	protected void onPostExecute(SearchResult result) {
	}

	@Override
	protected void onProgressUpdate(SearchStore... store) {
	}
}
