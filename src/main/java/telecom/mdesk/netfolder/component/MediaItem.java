package telecom.mdesk.netfolder.component;

import telecom.mdesk.utils.http.data.FolderType;

/**
 * One row of the media picker: a photo, song or video of the phone's media store (id is its
 * media store id), or a folder of them (count files).
 */
public final class MediaItem {
	String id;
	String name;
	String path;
	long size;
	int count;
	FolderType type;
	boolean isFolder;
	/** The media store lists it, but its file is gone: it can't be picked. */
	boolean missing;
	boolean checked;
}
