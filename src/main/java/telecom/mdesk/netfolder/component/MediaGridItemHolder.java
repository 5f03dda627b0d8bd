/*
 * Binds one MediaItem into a grid cell and turns clicks into check-state changes. bindView
 * inflates the cell on first use, shows a type icon, then hands the item to a MediaThumbnailLoader
 * that may replace it with a real thumbnail. Folders get a name-and-count caption and no check
 * box; files get a check box. Every click is passed on to the owning adapter's listener.
 */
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

final class MediaGridItemHolder implements View.OnClickListener
{
	MediaItem						item;
	View							rootView;
	View							itemRoot;
	View							frameView;
	ImageView						thumbView;
	TextView						infoView;
	CheckBox						checkBox;

	final MediaFileAdapter	owner;
	int								pictureIcon;
	int								audioIcon;
	int								videoIcon;
	final String					cameraName;

	MediaGridItemHolder(MediaFileAdapter owner)
	{
		this.owner = owner;
		pictureIcon = DrawableRes.file_pic;
		audioIcon = DrawableRes.file_audio;
		videoIcon = DrawableRes.file_video;
		cameraName = "camera";
	}

	public View bindView(ViewGroup parent, MediaItem item)
	{

		this.item = item;
		// The cell is inflated and its views found only once per holder; later calls rebind the
		// same views to a new item.
		if (rootView == null)
		{

			rootView = owner.inflater.inflate(LayoutResources.media_file_grid_item, parent, false);
			itemRoot = rootView.findViewById(ViewIds.file_item_root);
			frameView = rootView.findViewById(ViewIds.image_frame);

			thumbView = (ImageView) rootView.findViewById(ViewIds.folder_item_image);

			checkBox = (CheckBox) rootView.findViewById(ViewIds.item_checkable);

			infoView = (TextView) rootView.findViewById(ViewIds.thumb_info);
		}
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
		// The type icon is a placeholder shown centred; the loader below may replace it with a
		// cropped thumbnail. For any other type the image already in the view is left as is.
		if (iconRes != 0)
		{
			thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			thumbView.setImageResource(iconRes);
		}
		MediaThumbnailLoader loader = new MediaThumbnailLoader(owner, owner.context);
		loader.showThumbnail(item, thumbView);

		if (item.isFolder)
		{
			// For a folder named "Camera" holding 12 items the caption reads "Camera(12)" with the
			// camera icon, because the name match ignores case.
			infoView.setText(item.name + "(" + item.count + ")");
			if(cameraName.equalsIgnoreCase(item.name)){  //更改文件夹显示图片
				infoView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.icon_camera_small, 0, 0, 0);
			}else{
				infoView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.icon_folder_small, 0, 0, 0);
			}
		}
		else
		{
			
			infoView.setText(item.missing ? owner.context.getString(StringResourceIds.media_file_missed) : item.name);
			// Clears any folder icon left from an earlier binding of this reused cell.
			infoView.setCompoundDrawables(null, null, null, null);
		}

		if (item.isFolder)
		{
			checkBox.setVisibility(View.GONE);
		}
		else
		{
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(item.checked);
			checkBox.setEnabled(!item.missing);
		}
		checkBox.setOnClickListener(this);
		frameView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		// A click on the frame toggles the box by hand, while a click on the box has already
		// toggled it, so both paths end with item.checked matching the box. Folders and missing
		// files never change their checked state, but the listener still hears of the click.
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
