package telecom.mdesk.utils.cache;

import android.graphics.Bitmap;

/**
 * 一次Bitmap解码行为，内存不足时可被重复调用
 */
interface BitmapDecoder {

	/**
	 * 解码并返回Bitmap
	 * 
	 * @param retryCount 记录尝试次数，第一次尝试为0
	 * @return bitmap，解码失败时为null
	 */
	Bitmap decode(int retryCount);
}
