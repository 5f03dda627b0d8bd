/*
 * Task result for an image load, with a flag telling whether the image was written to the output
 * file.
 */
package telecom.mdesk.utils;

import android.graphics.Bitmap;

/**
 * 图像的任务运行结果
 * 
 */
public final class ImageResult extends TaskResult
{
	/**
	 * True only when the image was copied to the output file.
	 */
	boolean cached;
	public ImageResult(String url, Bitmap bitmap)
	{
		super(url, bitmap);
	}

	public ImageResult(String url, Bitmap bitmap, Throwable error)
	{
		super(url, bitmap, error);
	}

	public ImageResult(String url, Bitmap bitmap, Throwable error, boolean cached)
	{
		super(url, bitmap, error);
		this.cached = cached;
	}
}
