package telecom.mdesk.utils.mime;

import android.webkit.MimeTypeMap;

/** The MIME type for an extension, or for a file name or URL by its extension; null when unknown. */
public final class MimeTypeResolver {
	public static String getMimeType(String nameOrExtension) {
		if (nameOrExtension == null) {
			return null;
		}
		String extension = nameOrExtension.substring(nameOrExtension.lastIndexOf('.') + 1).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
