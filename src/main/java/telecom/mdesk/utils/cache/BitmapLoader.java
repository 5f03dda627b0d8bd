/*
 * Decodes bitmaps from media-store thumbnails, files, byte arrays and streams, and can shrink them
 * to fit a requested width and height. loadThumbnail, decodeFile, decodeStream and decodeBytes
 * each wrap one decoding attempt in a BitmapDecoder and pass it to decodeWithRetry. That method
 * repeats the attempt after an OutOfMemoryError, running a garbage collection and a short pause in
 * between. Sized decoding first reads only the image bounds, then picks a power-of-two sample size
 * from those bounds and the target. Runtime exceptions from decoding reach the caller, including
 * the one raised when retries run out.
 */
package telecom.mdesk.utils.cache;

import org.apache.commons.io.IOUtils;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import telecom.mdesk.utils.Logger;

public class BitmapLoader {
	
	final static String TAG = BitmapLoader.class.getSimpleName();

	static BitmapFactory.Options decodeOptions;

	static {
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
	}
	
	// Index of the highest set bit, i.e. floor(log2(v)) for v > 0.
	static int highestBit(int v) {
		// Works like a binary search over shifts of 16, 8, 4, 2 and 1. For example, v = 5 (binary
		// 101) gives r = 2, and v = 0 returns 0.
		int r = 0;

		if ((v >> 16) != 0) {
			r = 16;
		}

		if ((v >> (r + 8)) != 0) {
			r += 8;
		}

		if ((v >> (r + 4)) != 0) {
			r += 4;
		}

		if ((v >> (r + 2)) != 0) {
			r += 2;
		}

		if ((v >> (r + 1)) != 0) {
			r += 1;
		}

		return r;
	}
	
	public static Bitmap loadThumbnail(final Context context, final long contentId, final boolean isVideo) {
		Bitmap bitmap = null;
		BitmapDecoder decoder = new BitmapDecoder() {

			// Both limits are zero, so decode below always calls getThumbnail with null options
			// and returns the mini-kind thumbnail.
			private final int maxWidth = 0;
			private final int maxHeight = 0;
			private final int kind = MediaStore.Video.Thumbnails.MINI_KIND;

			@Override
			public Bitmap decode(int retryCount) {
				ContentResolver cr = context.getContentResolver();
				BitmapFactory.Options boundOptions;
				Bitmap result = null;
				if (maxWidth > 0 && maxHeight > 0) {
					boundOptions = new BitmapFactory.Options();
					boundOptions.inJustDecodeBounds = true;
					if (isVideo) {
						MediaStore.Video.Thumbnails.getThumbnail(cr, contentId, kind, boundOptions);
					} else {
						MediaStore.Images.Thumbnails.getThumbnail(cr, contentId, kind, boundOptions);
					}
					if (boundOptions.outWidth > 0 || boundOptions.outHeight > 0) {
						float scale = Math.min(
								maxWidth > 0 ? maxWidth / (float) boundOptions.outWidth : 1,
								maxHeight > 0 ? maxHeight / (float) boundOptions.outHeight : 1);

						int inSampleSize = 1;
						if (scale < 1 && scale > 0) {
							int roundedSize = (int) Math.floor(1 / scale + 0.5f);
							if (roundedSize > 0) {
								// The sample size must be a power of 2
								// according to the doc of Options.inSampleSize
								inSampleSize = (int) Math.pow(2, highestBit(roundedSize));
								if (inSampleSize < roundedSize) {
									// So try the next bit.
									inSampleSize <<= 1;
								}
							}
						}
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inSampleSize = inSampleSize;
						if (isVideo) {
							result = MediaStore.Video.Thumbnails.getThumbnail(cr, contentId, kind, boundOptions);
						} else {
							result = MediaStore.Images.Thumbnails.getThumbnail(cr, contentId, kind, boundOptions);
						}
					}

				} else {
					if (isVideo) {
						result = MediaStore.Video.Thumbnails.getThumbnail(cr, contentId, kind, null);
					} else {
						result = MediaStore.Images.Thumbnails.getThumbnail(cr, contentId, kind, null);
					}
				}
				return result;
			}
		};
		// Runtime exceptions from decodeWithRetry, including the one for exhausted retries, are
		// rethrown to the caller.
		try {
			bitmap = decodeWithRetry(decoder);
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
		}
		
		return bitmap;

	}
	
	/**
	 * A non-positive width or height means no limit on that side; if both are non-positive, the
	 * file is decoded at full size.
	 */
	public static Bitmap decodeFile(final File file, final int width, final int height) {
		Bitmap bitmap = null;
		BitmapDecoder decoder = new BitmapDecoder() {
			@Override
			public Bitmap decode(int retryCount) {
				Bitmap result = null;
				if (width > 0 || height > 0) {
					BitmapFactory.Options boundOptions = new BitmapFactory.Options();
					boundOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), boundOptions);
					// Zero bounds mean the file could not be read as an image, and the result
					// stays null.
					if (boundOptions.outWidth > 0 && boundOptions.outHeight > 0) {
						// Scale is the tighter of the two target-to-actual ratios; for example,
						// 1000x800 with width 300 and height 0 gives min(0.3, 1) = 0.3.
						float scale = Math.min(
								width > 0 ? width / (float) boundOptions.outWidth : 1,
								height > 0 ? height / (float) boundOptions.outHeight : 1);

						int inSampleSize = 1;
						// Only shrinking happens, so a scale of 1 or more keeps sample size 1. For
						// 0.3, 1/0.3 + 0.5 floors to 3, and the highest power of two not above 3
						// is 2. Since 2 < 3 it becomes 4, which decodes to about 250x200.
						if (scale < 1 && scale > 0) {
							int roundedSize = (int) Math.floor(1 / scale + 0.5f);
							if (roundedSize > 0) {
								// The sample size must be a power of 2
								// according to the doc of Options.inSampleSize
								inSampleSize = (int) Math.pow(2, highestBit(roundedSize));
								if (inSampleSize < roundedSize) {
									// So try the next bit.
									inSampleSize <<= 1;
								}
							}
						}
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inSampleSize = inSampleSize;
						result = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
					}

				} else {
					result = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
				return result;
			}
		};
		
		try {
			bitmap = decodeWithRetry(decoder);
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
		}
		return bitmap;
	}
	
	/**
	 * Plain BitmapFactory wrapper, don't use it if possible.
	 * 
	 * @param stream the stream to decode
	 * @return the decoded bitmap, or null if decoding failed
	 */
	public static Bitmap decodeStream(final InputStream stream) {
		Bitmap bitmap = null;
		// Streams that support mark are decoded in place and rewound before each retry. Other
		// streams are first copied fully into memory, so a retry can decode the same bytes again.
		if (stream.markSupported()) {
			BitmapDecoder decoder = new BitmapDecoder() {
				@Override
				public Bitmap decode(int retryCount) {
					Bitmap result = null;
					// The first attempt reads from the current position, and later ones rewind to
					// the mark set by the previous attempt. A failed rewind ends this attempt with
					// null.
					if (retryCount != 0) {
						try {
							stream.reset();
						} catch (IOException e) {
							return result;
						}
					}
					// Remembers this position so a retry after OutOfMemoryError can start over
					// from it; the read limit is 1 MiB.
					stream.mark(1024 * 1024);
					result = BitmapFactory.decodeStream(stream);
					if (result == null) {
						Logger.warn(TAG, "decode bitmap failed");
					}
					return result;
				}
			};
			try {
				bitmap = decodeWithRetry(decoder);
			} catch (Exception e) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException)e;
				}
			}
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bytes = null;
			try {
				// If reading fails, the error is logged and null is returned before any decoding
				// attempt.
				IOUtils.copy(stream, baos);
				bytes = baos.toByteArray();
			} catch (IOException e1) {
				Logger.error(TAG, "terrible failure", e1);
				return null;
			}
			
			final byte[] fbytes = bytes;
			BitmapDecoder decoder = new BitmapDecoder() {
				@Override
				public Bitmap decode(int retryCount) {
					Bitmap result = null;
					result = BitmapFactory.decodeByteArray(fbytes, 0, fbytes.length);
					return result;
				}
			};
			try {
				bitmap = decodeWithRetry(decoder);
			} catch (Exception e) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException)e;
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Attempt numbers start at 0, and only OutOfMemoryError is caught. Attempts 0 to 10 are each
	 * followed by System.gc() and a 100 ms sleep, and a failure of attempt 11 raises a
	 * RuntimeException, so at most 12 decodes run. A null result is returned at once without a
	 * retry.
	 */
	private static Bitmap decodeWithRetry(BitmapDecoder decoder) {
		int retryCount = -1;
		while (true) {
			retryCount++;
			try {
				return decoder.decode(retryCount);
			} catch (OutOfMemoryError ex) {
				Logger.warn(TAG, "OutOfMemoryError occured when decode InputStream.");
				if (retryCount > 10) {
					throw new RuntimeException("System.gc() already be called for " 
												+ retryCount + " times, still occur OutOfMemoryError.");
				}
				System.gc();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.warn(TAG, e);
				}
			}
		}
	}
	
	/**
	 * Sizing works as in decodeFile, applied to the whole byte array.
	 */
	public static Bitmap decodeBytes(final byte[] bytes, final int width, final int height) {
		Bitmap bitmap = null;
		BitmapDecoder decoder = new BitmapDecoder() {
			@Override
			public Bitmap decode(int retryCount) {
				Bitmap result = null;
				if (width > 0 || height > 0) {
					BitmapFactory.Options boundOptions = new BitmapFactory.Options();
					boundOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(bytes, 0, bytes.length, boundOptions);
					if (boundOptions.outWidth > 0 || boundOptions.outHeight > 0) {
						float scale = Math.min(
								width > 0 ? width / (float) boundOptions.outWidth : 1,
								height > 0 ? height / (float) boundOptions.outHeight : 1);

						int inSampleSize = 1;
						if (scale < 1 && scale > 0) {
							int roundedSize = (int) Math.floor(1 / scale + 0.5f);
							if (roundedSize > 0) {
								// The sample size must be a power of 2
								// according to the doc of Options.inSampleSize
								inSampleSize = (int) Math.pow(2, highestBit(roundedSize));
								if (inSampleSize < roundedSize) {
									// So try the next bit.
									inSampleSize <<= 1;
								}
							}
						}
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inSampleSize = inSampleSize;
						result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
					}

				} else {
					result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				return result;
			}
		};
		
		try {
			bitmap = decodeWithRetry(decoder);
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
		}
		return bitmap;
	}
	
	/**
	 * Reads only the header and returns the MIME type the decoder reports, which is null when the
	 * file is not a decodable image.
	 */
	public static String getMimeType(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return options.outMimeType;
	}
	
}
