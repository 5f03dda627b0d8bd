package telecom.mdesk.netfolder.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.StorageUtils;

/**
 * Binds one MediaItem into a list row and turns clicks into check-state changes. bindView inflates
 * the row on first use, shows a type icon, hands the item to a MediaThumbnailLoader and fills in
 * the name and formatted size. The check box is always visible, and it is disabled for missing
 * files. Every click on the row or the box reaches the owning adapter's listener.
 */
final class MediaListItemHolder implements View.OnClickListener
{
	MediaItem						item;
	View							itemRoot;
	View							rootView;
	ImageView						thumbView;
	TextView						sizeView;
	TextView						nameView;
	CheckBox						checkBox;

	final MediaFileAdapter	owner;
	int								pictureIcon;
	int								audioIcon;
	int								videoIcon;

	MediaListItemHolder(MediaFileAdapter owner)
	{
		this.owner = owner;
		pictureIcon = DrawableRes.file_pic;
		audioIcon = DrawableRes.file_audio;
		videoIcon = DrawableRes.file_video;
	}

	public View bindView(ViewGroup parent, MediaItem item)
	{
		this.item = item;
		if (rootView == null)
		{
			rootView = owner.inflater.inflate(LayoutResources.media_file_list_item, parent, false);
			itemRoot = rootView.findViewById(ViewIds.file_item_root);
			thumbView = (ImageView) rootView.findViewById(ViewIds.folder_item_image);
			checkBox = (CheckBox) rootView.findViewById(ViewIds.item_checkable);
			nameView = (TextView) rootView.findViewById(ViewIds.thumb_info);
			sizeView = (TextView) rootView.findViewById(ViewIds.thumb_info_size);
		}

		// The icon is a centred placeholder that the loader may replace with a cropped thumbnail;
		// for other types the previous image stays.
		int iconRes = 0;
		switch (item.type)
		{
		case PHOTO:
			iconRes = pictureIcon;
			break;
		case VIDEO:
			iconRes = videoIcon;
			break;
		case MUSIC:
			iconRes = audioIcon;
			break;
		}
		if (iconRes != 0)
		{
			thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			thumbView.setImageResource(iconRes);
		}
		MediaThumbnailLoader loader = new MediaThumbnailLoader(owner, owner.context);
		loader.showThumbnail(item, thumbView);

		nameView.setText(item.missing ? owner.context.getString(StringResourceIds.media_file_missed) : item.name);
		sizeView.setText(StorageUtils.formatSize(item.size));

		// Folders still show a check box here, but onClick never changes their checked state.
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(item.checked);
		checkBox.setEnabled(!item.missing);
		checkBox.setOnClickListener(this);
		itemRoot.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		// A row click toggles the box by hand; a box click has toggled it already, so item.checked
		// ends up matching the box either way.
		if (!item.isFolder && !item.missing)
		{
			if (v != checkBox)
			{
				checkBox.toggle();
			}
			item.checked = checkBox.isChecked();
		}
		if (owner.listener != null) owner.listener.onClick(v, this.item);
	}
}
