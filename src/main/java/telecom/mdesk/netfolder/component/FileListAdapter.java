/*
 * Lists one directory for a file browser. names and paths are parallel lists read at the same
 * position, and getView turns each position into a row with a name, an icon and, for regular
 * files, a size. Entries named "b1" or "b2" become back-to-root and up-one-level rows. Image files
 * get a MediaStore micro thumbnail through loadThumbnail. In selection mode, file rows show a
 * check box that mirrors the ListView's checked positions.
 */
package telecom.mdesk.netfolder.component;

import org.apache.commons.io.FilenameUtils;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.LowerCaseTransformer;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.Transformer;

/**
 * 文件浏览器中使用的Adapter
 */
public class FileListAdapter extends BaseAdapter
{
	private final Context context;
	private static final String	TAG				= FileListAdapter.class.getSimpleName();
	private LayoutInflater		inflater;
	// 当前目录下的文件名列表
	private List<String>		names;
	// 当前目录下的文件路径列表
	private List<String>		paths;
	// 文件类图标
	private Bitmap				fileIcon;
	// 文件夹类图标
	private Bitmap				folderIcon;
	// 返回类图标
	private Bitmap				backIcon;

	/**
	 * Only read, for its checked positions; the adapter never changes them.
	 */
	private ListView			listView;
	/**
	 * Changed through setSelectionMode; rows reflect it only when getView next draws them.
	 */
	private boolean				selectionMode	= false;

	/**
	 * Lowercase extensions, without the dot, that qualify a file for a thumbnail; getView looks up
	 * the extension exactly as written, so a file ending in "JPG" is not found and gets the
	 * generic file icon.
	 */
	private static final Set<String>	IMAGE_EXTENSIONS;

	// 可显示缩略图的图片扩展名
	static
	{
		Collection collection = Arrays.asList(new String[] { "jpg", "jpeg", "bmp", "png", "gif" });
		Set set;
		if (collection == null)
		{
			set = Collections.EMPTY_SET;
		}
		else
		{
			Transformer transformer = new LowerCaseTransformer();
			HashSet hashSet = new HashSet(collection.size());
			set = hashSet;
			for (Object o : collection)
			{
				hashSet.add(transformer.apply(o));
			}
		}
		IMAGE_EXTENSIONS = set;
	}

	/**
	 * 构造函数<br>
	 * 需要参入names和paths。
	 * @throws NullPointerException
	 *             如果names或paths为null
	 */
	public FileListAdapter(Context context, ListView lv, ArrayList<String> names, ArrayList<String> paths)
	{
		// The lists are stored as given, not copied, and must stay the same length and order:
		// getCount counts names while getView reads paths at the same position.
		if (names == null)
		{
			throw new NullPointerException();
		}
		if (paths == null)
		{
			throw new NullPointerException("paths == null");
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.names = names;
		this.paths = paths;
		this.listView = lv;
		// Decoded once here and shared by every row.
		backIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.backto);
		folderIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.folder);
		fileIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.file);
	}

	/**
	 * Looks the file up in MediaStore by canonical path and returns that row's micro thumbnail, or
	 * null. With no row and retry 0, it inserts a row holding only the path and calls itself with
	 * retry 1, so at most one insert happens; if that second lookup also finds nothing, null comes
	 * back and getView uses the file icon. A path that cannot be made canonical also gives null.
	 */
	private Bitmap loadThumbnail(File file0, int retry)
	{
		Bitmap bitmap = null;
		String key;
		try
		{
			key = file0.getCanonicalPath();
		}
		catch (IOException e)
		{
			Logger.error(TAG, "", e);
			return bitmap;
		}

		ContentResolver resolver = context.getContentResolver();
		Long id = null;
		Logger.verbose(TAG, "query from MediaStore");
		Cursor query = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { Images.Media._ID }, Images.Media.DATA + "=?", new String[] { key }, null);
		try
		{
			// Only the first matching row is used; the cursor is closed in finally even if reading
			// fails.
			if (query.moveToFirst())
			{
				id = query.getLong(0);
			}
		}
		finally
		{
			query.close();
		}
		if (id != null)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Logger.verbose(TAG, "get thumbnail");
			bitmap = Images.Thumbnails.getThumbnail(resolver, id, Images.Thumbnails.MICRO_KIND, opts);
		}
		else if (retry <= 0)
		{
			try
			{
				Logger.verbose(TAG, "insert into MediaStore");
				ContentValues values = new ContentValues();
				values.put(Images.Media.DATA, key);
				resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
				return loadThumbnail(file0, retry + 1);
			}
			catch (NullPointerException e)
			{
				Logger.error(TAG, "", e);
			}
		}
		return bitmap;
	}

	public final void setSelectionMode(boolean mode)
	{
		selectionMode = mode;
	}

	public int getCount()
	{
		return names.size();
	}

	public Object getItem(int position)
	{
		return names.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		FileViewHolder holder;
		// Inflates only when no recycled row is passed in; recycled rows carry their
		// FileViewHolder as the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(LayoutResources.file_row, null);

			holder = new FileViewHolder();
			holder.nameView = (TextView) convertView.findViewById(ViewIds.text);
			holder.sizeView = (TextView) convertView.findViewById(ViewIds.filesize);
			holder.iconView = (ImageView) convertView.findViewById(ViewIds.icon);
			convertView.setTag(holder);
		}
		else
		{
			holder = (FileViewHolder) convertView.getTag();
		}
		// Stays null for the two back rows, which keeps their check box hidden below.
		File file0 = null;
		if (names.get(position).toString().equals("b1"))
		{
			holder.nameView.setText(StringResourceIds.backto_root_dir);
			holder.iconView.setImageBitmap(backIcon);
			holder.sizeView.setVisibility(View.GONE);
		}
		else if (names.get(position).toString().equals("b2"))
		{
			holder.nameView.setText(StringResourceIds.backto_up_dir);
			holder.iconView.setImageBitmap(backIcon);
			holder.sizeView.setVisibility(View.GONE);
		}
		else
		{
			file0 = new File(paths.get(position).toString());
			holder.nameView.setText(file0.getName());
			if (file0.isDirectory())
			{
				holder.iconView.setImageBitmap(folderIcon);
				holder.sizeView.setVisibility(View.GONE);
			}
			else
			{
				ImageView v = holder.iconView;
				String ext = FilenameUtils.getExtension(file0.getName());
				Bitmap bitmap = null;
				if (IMAGE_EXTENSIONS.contains(ext))
				{
					bitmap = loadThumbnail(file0, 0);
				}
				if (bitmap == null)
				{
					bitmap = fileIcon;
				}
				v.setImageBitmap(bitmap);
				holder.sizeView.setVisibility(View.VISIBLE);
				holder.sizeView.setText(StorageUtils.formatSize(file0.length()));
			}
		}

		// The check box is looked up on every call, not kept in the holder, and shows only for
		// regular files while selectionMode is true.
		boolean checkable = file0 != null && file0.isFile() && selectionMode;
		int cv = checkable ? View.VISIBLE : View.GONE;
		CheckBox c = (CheckBox) convertView.findViewById(ViewIds.checkbox);
		c.setVisibility(cv);
		if (checkable)
		{
			c.setChecked(listView.isItemChecked(position));
		}

		return convertView;
	}

}
