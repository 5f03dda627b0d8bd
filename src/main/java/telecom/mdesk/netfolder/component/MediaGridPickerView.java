/*
 * Builds the grid form of the media picker: createView inflates the picker layout and attaches a
 * MediaFileAdapter created with mode 0, where the list form passes 1, to its GridView. The adapter
 * is stored in the inherited field so other parts of the loader can reach it.
 */
package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

public final class MediaGridPickerView extends ImageLoader2
{
	final MediaFilePicker	picker;

	public MediaGridPickerView(MediaFilePicker picker, Context context, String mediaStr)
	{
		super(picker, context, mediaStr);
		this.picker = picker;
	}

	@Override
	final View createView(ViewGroup parent)
	{
		View v = picker.getLayoutInflater().inflate(LayoutResources.media_file_picker, parent, false);
		GridView gridView = (GridView) v.findViewById(ViewIds.media_file_grid);
		adapter = new MediaFileAdapter(picker.getApplicationContext(), picker.getLayoutInflater(), 0);
		adapter.setPicker(picker);
		gridView.setAdapter(adapter);
		return v;
	}
}
