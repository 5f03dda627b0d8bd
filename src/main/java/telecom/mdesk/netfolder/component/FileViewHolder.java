/*
 * Holds the name, icon and size views of one FileListAdapter row, kept as the row's tag.
 */
package telecom.mdesk.netfolder.component;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder
{
	// 文件名/文件夹名
	TextView	nameView;
	// 图标
	ImageView	iconView;
	// 文件大小
	TextView	sizeView;
}
