package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the media picker (the grid or the list): it makes its view and its adapter
 * (createView), then fills the adapter from the media store (load).
 */
abstract class ImageLoader2 {
	final MediaFilePicker picker;
	final Context context;
	/** What the page lists, for titles ("photos"). */
	final String mediaStr;
	MediaFileAdapter adapter;
	/** The folder (a media type) the page lists. */
	MediaItem mediaItem;

	ImageLoader2(MediaFilePicker picker, Context context, String mediaStr) {
		this.picker = picker;
		this.context = context;
		this.mediaStr = mediaStr;
	}

	View view;

	abstract View createView(ViewGroup parent);

	final View createViewOnce(ViewGroup parent) {
		if (view == null) {
			view = createView(parent);
		}
		return view;
	}

	final void load(MediaItem folder) {
		mediaItem = folder;
		picker.setProgressBarIndeterminateVisibility(true);
		new SearchTask(this, context).execute(folder);
	}
}
