/*
 * Loads an image for a URL and a subclass parameter on a background task. It looks in the memory
 * cache, then in the disk cache, and then lets the subclass build the bitmap or lets the parent
 * loader download it. Downloaded streams pass through cacheStream, which writes them to the disk
 * cache. When outputFile is set, the cached file is copied there instead of being decoded, and
 * listeners are not called. Loaded drawables are shown stretched to the configured width and
 * height.
 */
package telecom.mdesk.utils;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

import telecom.mdesk.utils.cache.BitmapEntry;
import telecom.mdesk.utils.cache.BitmapLoader;
import telecom.mdesk.utils.cache.DecodeException;
import telecom.mdesk.utils.cache.DiskCache;

/**
 * 按参数加载图片的任务，可选择将图片直接保存为文件
 */
public abstract class ImageLoadTask<Param> extends ParamImageLoader
{
	/**
	 * Target decode and display size in pixels; -1 means not constrained. Only values above zero
	 * change the view's layout size.
	 */
	int width;
	int height;

	File outputFile; // 如果不为空，图片将直接保存为文件
	/**
	 * Set by cacheStream after a successful copy to outputFile, and read back in
	 * fetchImageInBackground to build the result.
	 */
	boolean savedToFile;

	public ImageLoadTask(Context context)
	{
		super(context);
		width = height = -1;
	}

	public ImageLoadTask(Context context, int width, int height)
	{
		super(context);
		this.width = width;
		this.height = height;
	}

	/**
	 * 缓存中没有图片时由子类生成图片
	 */
	protected Bitmap createBitmap(Param param)
	{
		// A null result leaves the image to the parent loader's fetch.
		return null;
	}

	/**
	 * Tries the memory cache first, skipping recycled bitmaps. Next it decodes the disk file at
	 * width and height and puts the result back in memory. A failed decode gives null.
	 */
	@Override
	protected final Bitmap loadFromCache(String uri)
	{
		// 先取内存中图片
		ImageGetter.initCache();
		telecom.mdesk.utils.cache.ImageGetter imageCache = ImageGetter.diskCache;
		Bitmap bitmap = null;
		// A memory entry whose bitmap is null or recycled is ignored, and the disk file is tried
		// next.
		BitmapEntry entry = imageCache.get(uri);
		if (entry != null)
		{
			bitmap = entry.bitmap;
			if (bitmap != null && !bitmap.isRecycled())
			{
				return bitmap;
			}
		}

		// 再取本地文件图片
		ImageGetter.initCache();
		DiskCache<String> diskCache = ImageGetter.diskCache.getDiskCache();
		File file = diskCache.getFile(uri);
		if (file != null && file.exists())
		{
			try
			{
				// The file is decoded at the current width and height, and the result is cached in
				// memory so the next call returns on the first check.
				bitmap = BitmapLoader.decodeFile(file, width, height);
				imageCache.put(new BitmapEntry(uri, bitmap));
				return bitmap;
			}
			catch (Exception e)
			{
			}
		}

		return null;
	}

	@Override
	protected final Bitmap cacheStream(String url, InputStream is)
			throws DecodeException
	{
		try
		{
			ImageGetter.initCache();
			telecom.mdesk.utils.cache.ImageGetter imageCache = ImageGetter.diskCache;
			DiskCache<String> diskCache = imageCache.getDiskCache();
			// The stream is written to the disk cache first, and the decode or copy then reads
			// that cached file.
			diskCache.put(url, is);
			File file = diskCache.getFile(url);
			Bitmap bitmap = null;
			// In file-output mode the cached file is only copied, so a null bitmap is returned and
			// nothing is put in the memory cache.
			if (outputFile != null)
			{
				StorageUtils.copyFile(file, outputFile);
				savedToFile = true;
				return bitmap;
			}
			bitmap = BitmapLoader.decodeFile(file, width, height);
			imageCache.put(new BitmapEntry(url, bitmap));
			return bitmap;
		}
		catch (Exception e)
		{
			// Any failure while caching, copying or decoding reaches the caller as a
			// DecodeException.
			throw new DecodeException(e);
		}
	}

	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((TaskResult) result);
	}

	@Override
	protected final void deliverResult(TaskResult result)
	{		
		// Image results in file-output mode are dropped here, so the image load listener never
		// sees them.
		if ((result instanceof ImageResult) && outputFile != null)
		{
			//保存到文件的图片不需要回调imageLoadListener
		}
		else
		{
			// 回调imageload.listener
			super.deliverResult(result);
		}
	}

	@Override
	protected final Object doInBackground2(Object[] arg0)
	{
		return fetchImageInBackground(arg0);
	}

	/**
	 * Returns null unless params[0] is a String for which StringUtils.isEmpty(url) is false.
	 */
	@Override
	protected final TaskResult fetchImageInBackground(Object... params)
	{
		// In bitmap mode params[1] is cast to the parameter type, so callers pass the URL and the
		// parameter as the first two elements.
		if (params.length > 0 && params[0] instanceof String)
		{
			String url = (String) params[0];
			if (!StringUtils.isEmpty(url))
			{
				if (outputFile == null)
				{
					Param param = (Param) params[1];
					Bitmap bitmap = loadFromCache(url);
					if (bitmap == null)
					{
						bitmap = createBitmap(param);
					}
					if (bitmap != null)
					{
						return new ImageResult(url, bitmap);
					}
				}
				else
				{
					// 直接输出到文件
					ImageGetter.initCache();
					DiskCache<String> diskCache = ImageGetter.diskCache.getDiskCache();
					File file = diskCache.getFile(url);
					// A file already in the disk cache is copied without any download, and the
					// result is marked cached. If the copy fails, the result carries the error and
					// is marked not cached.
					if (file != null && file.exists())
					{
						try
						{
							StorageUtils.copyFile(file, outputFile);
							return new ImageResult(url, null, null, true);
						}
						catch (Exception e)
						{
							// copyFile throws its IOException undeclared.
							return new ImageResult(url, null, e, false);
						}
					}
				}

				// 由父类获取图片
				TaskResult result = super.fetchImageInBackground(params);
				if (outputFile != null)
				{
					return new ImageResult(url, result.bitmap, result.error,
							savedToFile); // savedToFile在重写的方法cacheStream中置位
				}
				return new ImageResult(url, result.bitmap, result.error);
			}
		}

		return null;
	}

	public final void load(Param param, ImageView imageView, int width)
	{
		// Only the width is constrained for this load; height is reset so displayDrawable keeps
		// the view's own height.
		this.width = width;
		height = -1;
		super.load(param, imageView);
	}

	@Override
	protected final void displayDrawable(Drawable drawable,
			Set imageViewSet)
	{
		if (drawable == null)
			return;

		Iterator<ImageView> it = imageViewSet.iterator();
		while (it.hasNext())
		{
			ImageView imageView = it.next();
			if (imageView != null)
			{
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				// For example, width 120 and height -1 set the layout width to 120 and leave the
				// height as it was.
				if (width > 0)
				{
					params.width = width;
				}
				if (height > 0)
				{
					params.height = height;
				}
				imageView.setLayoutParams(params);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setImageDrawable(drawable);

				Logger.verbose("ImageGetter", "imageView=" + imageView);
			}
		}
	}
}
