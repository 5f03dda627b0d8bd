package telecom.mdesk.netfolder.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import telecom.mdesk.R;

/**
 * Browses the phone's storage and picks files for the cloud drive's upload. Extras: "extras.mod"
 * (4: tick several files, then the button; otherwise a tap on a file picks it),
 * "extras.init_path" (the folder to start in), "extra.button_title", "extras.custom_title".
 * Returns the picked files' paths as "extras.file.array". Rows "b1" and "b2" lead back to the top
 * folder and up one folder.
 */
public class FileSelectiveActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	static final int MODE_MULTIPLE = 4;

	final ArrayList<String> names = new ArrayList<String>();
	final ArrayList<String> paths = new ArrayList<String>();
	File root;
	File current;
	ListView list;
	FileListAdapter adapter;
	TextView pathView;
	Button pickButton;
	boolean multiple;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_selective);
		Intent intent = getIntent();
		multiple = intent.getIntExtra("extras.mod", MODE_MULTIPLE) == MODE_MULTIPLE;
		if (intent.getStringExtra("extras.custom_title") != null) {
			setTitle(intent.getStringExtra("extras.custom_title"));
		}
		pathView = (TextView) findViewById(R.id.file_selective_path);
		pickButton = (Button) findViewById(R.id.file_selective_pick);
		if (intent.getStringExtra("extra.button_title") != null) {
			pickButton.setText(intent.getStringExtra("extra.button_title"));
		}
		pickButton.setVisibility(multiple ? View.VISIBLE : View.GONE);
		pickButton.setOnClickListener(this);
		list = (ListView) findViewById(R.id.file_selective_list);
		list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		list.setOnItemClickListener(this);
		adapter = new FileListAdapter(this, list, names, paths);
		adapter.setSelectionMode(multiple);
		list.setAdapter(adapter);
		root = Environment.getExternalStorageDirectory();
		String start = intent.getStringExtra("extras.init_path");
		browse(start != null && new File(start).isDirectory() ? new File(start) : root);
	}

	/** Lists a folder: the ways back, then its folders, then its files, by name; hidden ones left out. */
	final void browse(File dir) {
		current = dir;
		names.clear();
		paths.clear();
		if (!dir.equals(root)) {
			names.add("b1");
			paths.add(root.getPath());
			names.add("b2");
			paths.add(dir.getParent() != null ? dir.getParent() : dir.getPath());
		}
		File[] children = dir.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (boolean folders : new boolean[] { true, false }) {
				for (File f : children) {
					if (f.isDirectory() == folders && !f.isHidden()) {
						names.add(f.getName());
						paths.add(f.getPath());
					}
				}
			}
		}
		list.clearChoices();
		adapter.notifyDataSetChanged();
		pathView.setText(dir.getPath());
		updateButton();
	}

	final ArrayList<String> picked() {
		ArrayList<String> picked = new ArrayList<String>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; checked != null && i < checked.size(); i++) {
			if (checked.valueAt(i) && new File(paths.get(checked.keyAt(i))).isFile()) {
				picked.add(paths.get(checked.keyAt(i)));
			}
		}
		return picked;
	}

	final void updateButton() {
		pickButton.setEnabled(!picked().isEmpty());
	}

	final void finishWith(ArrayList<String> picked) {
		setResult(RESULT_OK, new Intent().putExtra("extras.file.array", picked.toArray(new String[picked.size()])));
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = new File(paths.get(position));
		if (file.isDirectory()) {
			browse(file);
		} else if (!multiple) {
			finishWith(new ArrayList<String>(Arrays.asList(file.getPath())));
		} else {
			adapter.notifyDataSetChanged();
			updateButton();
		}
	}

	@Override
	public void onClick(View v) {
		finishWith(picked());
	}
}
