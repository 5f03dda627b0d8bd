package telecom.mdesk.backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

public final class CheckableFileAdapter extends SimpleAdapter implements ListAdapter{
	
	//checkBox state
    Map<Integer, Boolean>  checkedStates = new HashMap<Integer,Boolean>();
	
	private List<? extends Map<String, ?>> items;
	
	public CheckableFileAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		inflater = LayoutInflater.from(context);
		this.items = data;
		for (int i = 0; i < data.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	LayoutInflater inflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(LayoutResources.selected_file_row,
					null);
		}
		
		TextView textView = (TextView) convertView.findViewById(ViewIds.text);
		textView.setText((String)items.get(position).get("text"));
		
		convertView.findViewById(ViewIds.icon);
		
		CheckBox cb = (CheckBox) convertView.findViewById(ViewIds.cb_delete);
			cb.setChecked(checkedStates.get(position));
		
		return convertView;
	}
	
}
