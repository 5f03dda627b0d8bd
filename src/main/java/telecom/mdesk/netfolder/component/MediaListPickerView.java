/*
 * Builds the list form of the media picker: createView inflates the list layout and attaches a
 * MediaFileAdapter created with mode 1 to its ListView. The adapter is stored in the inherited
 * field for later use.
 */
package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

public final class MediaListPickerView extends ImageLoader2
{
	final MediaFilePicker	picker;

	public MediaListPickerView(MediaFilePicker picker, Context context, String mediaStr)
	{
		super(picker, context, mediaStr);
		this.picker = picker;
	}

	@Override
	final View createView(ViewGroup parent)
	{
		View v = picker.getLayoutInflater().inflate(LayoutResources.media_file_picker_list, parent, false);
		ListView listView = (ListView) v.findViewById(ViewIds.media_file_list);
		adapter = new MediaFileAdapter(picker.getApplicationContext(), picker.getLayoutInflater(), 1);
		adapter.setPicker(picker);
		listView.setAdapter(adapter);
		return v;
	}

}
