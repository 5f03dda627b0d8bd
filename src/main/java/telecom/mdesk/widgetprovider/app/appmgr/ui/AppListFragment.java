package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A tab of the app manager: a list, or a line saying it is empty (the adapter tells which through
 * message 1 empty / 2 not empty). A long press on a row starts edit mode.
 */
abstract class AppListFragment extends Fragment {
	ListView listView;
	TextView emptyView;

	final Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (emptyView != null) {
				emptyView.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
			}
		}
	};

	abstract BaseAdapter createAdapter();

	abstract int emptyText();

	abstract int tabIndex();

	abstract void enterEditMode();

	V2AppManagerActivity manager() {
		return (V2AppManagerActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		emptyView = new TextView(getActivity());
		emptyView.setText(emptyText());
		emptyView.setVisibility(View.GONE);
		root.addView(listView);
		root.addView(emptyView);
		listView.setAdapter(createAdapter());
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				enterEditMode();
				manager().onEditModeTriggered(tabIndex());
				return true;
			}
		});
		return root;
	}
}
