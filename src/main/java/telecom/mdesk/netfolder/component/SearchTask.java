/*
 * Handles the progress and completion of a media search for an ImageLoader2. Found items arrive
 * through onProgressUpdate and are added to the loader's adapter. When the search ends, the
 * spinner is hidden, and an empty result puts a not-found view on the picker host, worded for the
 * media type.
 */
package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;

final class SearchTask extends SearchItem
{
	final ImageLoader2	loader;

	SearchTask(ImageLoader2 loader, Context context)
	{
		super(context);
		this.loader = loader;
	}

	@Override
	protected final void onPostExecute(SearchResult result)
	{
		super.onPostExecute(result);
		loader.picker.setProgressBarIndeterminateVisibility(false);
		if (loader.adapter.isEmpty())
		{
			EmptyView emptyView = new EmptyView(loader.context, "media not found", LayoutResources.media_file_not_found);
			loader.picker.host.setEmptyView(emptyView);
			loader.picker.host.setMessage("media not found");
			TextView descView = (TextView) emptyView.findViewById(ViewIds.desc_msg);
			// A type other than photo, music or video leaves the description empty.
			String desc = "";
			switch (loader.mediaItem.type)
			{
			case PHOTO:
				desc = loader.context.getString(StringResourceIds.item_photo_desc);
				break;
			case MUSIC:
				desc = loader.context.getString(StringResourceIds.item_music_desc);
				break;
			case VIDEO:
				desc = loader.context.getString(StringResourceIds.item_video_desc);
				break;
			}
			descView.setText(loader.context.getString(StringResourceIds.meida_store_empty, desc));
		}
	}

	@Override
	protected final void onProgressUpdate(SearchStore... store)
	{
		super.onProgressUpdate(store);
		SearchStore s = store[0];
		switch (s.action)
		{
		// Action 0 adds the item and falls through to the refresh of action 1; action 1 only
		// refreshes. Other actions do nothing.
		case 0:
			loader.adapter.add(s.item);
		case 1:
			loader.adapter.notifyDataSetChanged();
			break;
		}
	}
}
