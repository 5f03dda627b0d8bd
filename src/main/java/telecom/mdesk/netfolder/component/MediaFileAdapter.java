package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media files of a picker page: mode 0 shows them as grid cells, 1 as list rows. A tap on one
 * goes to the listener (the picker), thumbnails are shared through thumbCache.
 */
final class MediaFileAdapter extends BaseAdapter {
	/** Told of each tap on an item (after its tick changed). */
	interface Listener {
		void onClick(View view, MediaItem item);
	}

	final Context context;
	final LayoutInflater inflater;
	final int mode;
	final List<MediaItem> items = new ArrayList<MediaItem>();
	final Map<String, WeakReference<Bitmap>> thumbCache = new HashMap<String, WeakReference<Bitmap>>();
	Listener listener;

	MediaFileAdapter(Context context, LayoutInflater inflater, int mode) {
		this.context = context;
		this.inflater = inflater;
		this.mode = mode;
	}

	void setPicker(MediaFilePicker picker) {
		listener = picker;
	}

	void add(MediaItem item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MediaItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mode == 0) {
			MediaGridItemHolder holder = convertView != null ? (MediaGridItemHolder) convertView.getTag() : new MediaGridItemHolder(this);
			View view = holder.bindView(parent, getItem(position));
			view.setTag(holder);
			return view;
		}
		MediaListItemHolder holder = convertView != null ? (MediaListItemHolder) convertView.getTag() : new MediaListItemHolder(this);
		View view = holder.bindView(parent, getItem(position));
		view.setTag(holder);
		return view;
	}
}
