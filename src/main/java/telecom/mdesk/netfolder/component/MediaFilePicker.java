package telecom.mdesk.netfolder.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import telecom.mdesk.R;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * Picks photos, music or videos of the phone (extra "extra.pick.option", a MediaPickOption) for the
 * cloud drive's upload: a grid page and a list page of the media store's files, each with a tick
 * box; "Upload" returns the ticked files' paths as "extras.file.array".
 */
public class MediaFilePicker extends Activity implements MediaFileAdapter.Listener, View.OnClickListener {
	/** Where a page or, when it has nothing, its empty view shows. */
	final class Host {
		final ViewGroup frame;
		final TextView message;

		Host(ViewGroup frame, TextView message) {
			this.frame = frame;
			this.message = message;
		}

		void setContent(View view) {
			frame.removeAllViews();
			frame.addView(view);
		}

		void setEmptyView(View empty) {
			setContent(empty);
		}

		/** What the page lacks ("media not found"), named as EmptyView names it: the empty view's own text says why. */
		void setMessage(String text) {
			message.setContentDescription(text);
		}
	}

	Host host;
	MediaItem folder;
	ImageLoader2 gridPage;
	ImageLoader2 listPage;
	ImageLoader2 page;
	Button modeButton;
	Button uploadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_picker);
		MediaPickOption option = getIntent().getParcelableExtra("extra.pick.option");
		folder = new MediaItem();
		folder.isFolder = true;
		folder.type = option != null && option.getFolderType() != null ? option.getFolderType() : FolderType.PHOTO;
		folder.name = getString(folder.type == FolderType.MUSIC ? StringResourceIds.item_music_desc
				: folder.type == FolderType.VIDEO ? StringResourceIds.item_video_desc : StringResourceIds.item_photo_desc);
		host = new Host((ViewGroup) findViewById(R.id.media_picker_content), (TextView) findViewById(R.id.media_picker_message));
		modeButton = (Button) findViewById(R.id.media_picker_mode);
		uploadButton = (Button) findViewById(R.id.media_picker_upload);
		modeButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		gridPage = new MediaGridPickerView(this, this, folder.name);
		listPage = new MediaListPickerView(this, this, folder.name);
		// music is a list of names, photos and videos a grid of pictures
		show(folder.type == FolderType.MUSIC ? listPage : gridPage);
	}

	/** Shows a page, made and filled the first time. */
	final void show(ImageLoader2 next) {
		page = next;
		View view = next.createViewOnce(host.frame);
		host.setContent(view);
		host.setMessage(null);
		if (next.mediaItem == null || next.adapter.isEmpty()) {
			// an empty page looks again, and shows its empty view when there is still nothing
			next.load(folder);
		}
		modeButton.setText(next == gridPage ? StringResourceIds.list_mode : StringResourceIds.grid_mode);
		updateCount();
	}

	/** The paths of the ticked files, on either page. */
	final ArrayList<String> picked() {
		ArrayList<String> paths = new ArrayList<String>();
		for (ImageLoader2 p : new ImageLoader2[] { gridPage, listPage }) {
			for (int i = 0; p.adapter != null && i < p.adapter.getCount(); i++) {
				MediaItem item = p.adapter.getItem(i);
				if (item.checked && !item.missing && !paths.contains(item.path)) {
					paths.add(item.path);
				}
			}
		}
		return paths;
	}

	final void updateCount() {
		int count = picked().size();
		uploadButton.setEnabled(count > 0);
		uploadButton.setText(getString(StringResourceIds.upload) + (count > 0 ? " (" + count + ")" : ""));
	}

	@Override
	public void onClick(View view, MediaItem item) {
		// the other page shows the same file ticked as well
		for (ImageLoader2 p : new ImageLoader2[] { gridPage, listPage }) {
			for (int i = 0; p.adapter != null && i < p.adapter.getCount(); i++) {
				if (p.adapter.getItem(i) != item && item.path != null && item.path.equals(p.adapter.getItem(i).path)) {
					p.adapter.getItem(i).checked = item.checked;
				}
			}
		}
		updateCount();
	}

	@Override
	public void onClick(View v) {
		if (v == modeButton) {
			show(page == gridPage ? listPage : gridPage);
		} else if (v == uploadButton) {
			ArrayList<String> paths = picked();
			setResult(RESULT_OK, new Intent().putExtra("extras.file.array", paths.toArray(new String[paths.size()])));
			finish();
		}
	}
}
