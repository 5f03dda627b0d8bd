package telecom.mdesk.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Table and selection of a provider URI: content://AUTH/table or content://AUTH/table/id, where
 * the id becomes the selection "_id=id".
 */
final class PreferenceUriParts {
	final String table;
	final String selection;
	final String[] selectionArgs;

	PreferenceUriParts(Uri uri, String selection, String[] selectionArgs) {
		int segments = uri.getPathSegments().size();
		if (segments == 1) {
			this.table = uri.getPathSegments().get(0);
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		} else if (segments != 2) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		} else if (!TextUtils.isEmpty(selection)) {
			throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
		} else {
			this.table = uri.getPathSegments().get(0);
			this.selection = "_id=" + ContentUris.parseId(uri);
			this.selectionArgs = null;
		}
	}

	PreferenceUriParts(Uri uri) {
		if (uri.getPathSegments().size() != 1) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		this.table = uri.getPathSegments().get(0);
		this.selection = null;
		this.selectionArgs = null;
	}
}
