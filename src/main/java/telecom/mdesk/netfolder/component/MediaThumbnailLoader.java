/*
 * Fills an ImageView with a media item's thumbnail. It first checks the owning adapter's
 * thumbCache, which holds weak references, and otherwise starts a background load through
 * ImageGetter. That load decodes the file itself or asks MediaStore for a photo or video
 * thumbnail. Loaded bitmaps go back into thumbCache under a key made of the item's type and id.
 */
package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Set;

import org.apache.http.HttpResponse;

import telecom.mdesk.utils.ImageGetter;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.TaskResult;
import telecom.mdesk.utils.cache.BitmapLoader;
import telecom.mdesk.utils.http.data.FolderType;

public final class MediaThumbnailLoader extends
                                        ImageGetter
{
	final MediaFileAdapter	owner;
	MediaItem				currentItem;

	public MediaThumbnailLoader(MediaFileAdapter owner, Context context)
	{
		super(context);
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground2(Object... params)
	{
		return fetchImageInBackground(params);
	}

	@Override
	protected final String buildKey(Object data)
	{
		// Both buildKey methods give the same key, so lookups here match what deliverResult
		// stores.
		return buildKey((MediaItem) data);
	}

	@Override
	public final void loadImage(Object data, ImageView view)
	{
		showThumbnail((MediaItem) data, view);
	}

	private static String buildKey(MediaItem item)
	{
		return "media_thumb:" + item.type + item.id;
	}

	public final void showThumbnail(MediaItem item, ImageView iv)
	{
		// Items with no path load only if they are photos or videos, whose MediaStore thumbnails
		// are found by id; music without a path keeps its placeholder icon.
		if (!TextUtils.isEmpty(item.path) || item.type == FolderType.PHOTO || item.type == FolderType.VIDEO)
		{
			@SuppressWarnings("unchecked")
			WeakReference<Bitmap> bRef = (WeakReference<Bitmap>) owner.thumbCache.get(buildKey(item));
			// A weak reference may have been cleared by the garbage collector; in that case the
			// bitmap is loaded again rather than treated as cached.
			if (bRef != null)
			{
				Bitmap b = bRef.get();
				if (b != null)
				{
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setImageBitmap(b);
					return;
				}
			}
			super.loadImage(item, iv);
		}
	}

	@Override
	protected final void deliverResult(TaskResult result)
	{
		super.deliverResult(result);
		if (result != null && result.bitmap != null)
		{
			// Cached under the same key that showThumbnail looks up.
			owner.thumbCache.put(result.key, new WeakReference<Bitmap>(result.bitmap));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void applyResult(TaskResult result, Set views)
	{
		Bitmap bitmap = result.bitmap;
		// A null bitmap leaves each view's placeholder icon in place.
		if (bitmap != null)
		{
			for (ImageView v : (Set<ImageView>) views)
			{
				if (v != null)
				{
					v.setScaleType(ImageView.ScaleType.CENTER_CROP);
					v.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	protected final HttpResponse fetchResponse(Object data)
	{
		return null;
	}

	@Override
	protected final TaskResult fetchImageInBackground(Object... params)
	{
		// Expects the cache key first and the MediaItem second.
		String url = (String) params[0];
		MediaItem item = (MediaItem) params[1];
		currentItem = item;
		Bitmap b = getCachedBitmap(url);
		if (b != null)
		{
			return new TaskResult(url, b);
		}
		try
		{
			File file = null;
			if (item.path != null)
			{
				file = new File(item.path);
			}
			// A file on disk is decoded at 96 by 96. MediaStore is asked only when that gives
			// nothing, using the item id as a number and the final flag to pick video over photo.
			if (file != null && file.exists())
			{
				b = BitmapLoader.decodeFile(new File(item.path), 96, 96);
			}
			if (b == null)
			{
				switch (item.type)
				{
				case PHOTO:
					b = BitmapLoader.loadThumbnail(owner.context, Long.valueOf(item.id).longValue(), false);
					break;
				case VIDEO:
					b = BitmapLoader.loadThumbnail(owner.context, Long.valueOf(item.id).longValue(), true);
					break;
				case MUSIC:
					break;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as an id that does not parse as a number, is logged and gives a
			// result with a null bitmap.
			Logger.debug("MediaFileAdapter", "", e);
		}
		return new TaskResult(url, b);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		deliverResult((TaskResult) result);
	}
}
