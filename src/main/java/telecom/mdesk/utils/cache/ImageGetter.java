/*
 * Fetches bitmaps by URL from two cache levels: a soft in-memory cache of decoded bitmaps, and a
 * disk cache of raw image bytes backed by the given directory and database. decodeAndCache fills
 * both levels from a fresh stream. getBitmap reads them back and decodes disk bytes when memory
 * misses.
 */
package telecom.mdesk.utils.cache;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.Logger;

public final class ImageGetter extends SoftCache<BitmapEntry, String> {
	private final String tag = "ImageGetter";

	public ImageGetter(String cacheDir, File parent, SQLiteDatabase db) {
		// Keys are mapped to themselves, and the disk cache is opened right away, so it is ready
		// once the constructor returns.
		diskCache = new DiskCache<String>(parent, db, cacheDir,
				new ValueMapper<String>() {
					@Override
					public String convert(String from) {
						return from;
					}
				});
		diskCache.open();
	}

	private final DiskCache<String> diskCache;

	public Bitmap getBitmap(String url) {
		InputStream is = null;

		try {
			BitmapEntry value = super.get(url);
			if (value != null && value.bitmap != null) {
				return value.bitmap;
			}

			is = diskCache.read(url);
			if (is != null) {
				return BitmapLoader.decodeStream(is);
			} else {
				return null;
			}
		} catch (CacheException e) {
			Logger.error(tag, "Read file cache failed", e);
			return null;
		} finally {
			IoUtils.close(is);
		}
	}

	public Bitmap decodeAndCache(String key, final InputStream is)
			throws DecodeException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// copies every byte read for decoding so it can be written to the file cache
		InputStream cis = new InputStream() {
			@Override
			public int read() throws IOException {
				int result = is.read();
				if (result != -1) {
					baos.write(result);
				}
				return result;
			}
		};

		Logger.debug(tag, "decode input stream into bitmap");
		// This wrapper does not support mark, so decodeStream copies it fully first, which also
		// leaves the complete image bytes in baos.
		Bitmap bitmap = BitmapLoader.decodeStream(cis);
		if (bitmap == null) {
			throw new DecodeException("decode bitmap failed:" + key);
		}

		Logger.debug(tag, "add bitmap to memory cache");
		// The memory entry is added before the disk write. A failed disk write is only logged, and
		// the bitmap is still returned.
		put(new BitmapEntry(key, bitmap));

		ByteArrayInputStream bais = new ByteArrayInputStream(
				baos.toByteArray());
		try {
			Logger.debug(tag, "add stream to file cache");
			diskCache.write(key, bais);
		} catch (CacheException e) {
			Logger.error(tag, "Add file cache failed", e);
		}
		return bitmap;
	}

	public DiskCache<String> getDiskCache() {
		return diskCache;
	}
}
