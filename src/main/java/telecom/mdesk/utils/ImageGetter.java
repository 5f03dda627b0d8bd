/*
 * Loads bitmaps into ImageViews, first from a shared disk cache and otherwise by an HTTP fetch
 * that is decoded into that cache. The subclass supplies the key through buildKey and the response
 * through fetchResponse. loadImage checks the cache on the calling thread; on a miss it registers
 * the view in the shared pendingImageViews map and starts a fetch only when put returns false. The
 * fetch is posted to the main-thread handler, which hands it to the shared thread pool.
 * fetchImageInBackground initializes the cache, rechecks it under a lock, then fetches and
 * decodes, and deliverResult hands the bitmap or the error drawable to every view still waiting on
 * that key.
 */
package telecom.mdesk.utils;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.utils.cache.DecodeException;
import telecom.mdesk.utils.http.ApiErrorException;

public abstract class ImageGetter<Param> extends CancellableAsyncTask {

    /**
     * Static, so background cache lookups from all instances run one at a time; the network fetch
     * happens after it is released.
     */
    private static final ReentrantLock lock2 = new ReentrantLock();
    /**
     * Null until initCache runs, and getCachedBitmap returns null while it is null, so loads
     * before then always go to the network.
     */
    public static telecom.mdesk.utils.cache.ImageGetter diskCache;
    /**
     * Shared by every instance: views waiting for the same key share one fetch and are all served,
     * or all dropped on cancel, through removeKey.
     */
    protected static BidirectionalMultiMap<String, ImageView> pendingImageViews = new BidirectionalMultiMap<String, ImageView>();
    // shown when no bitmap could be loaded
    private Drawable errorDrawable;
    // display results through a BitmapDrawable instead of setImageBitmap
    private boolean useDrawableOutput;
    private Resources resources;
    /**
     * Key of this instance's fetch; onCancelled uses it to drop the views waiting on it.
     */
    private String currentUrl;
    /**
     * Runnables are posted with this instance as the token, so onCancelled can remove a fetch that
     * has not yet reached the executor.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each instance may start only one fetch; fetchImage throws on a second call.
     */
    private boolean executed = false;
    Context appContext;

    /**
     * Only the application context and its resources are kept; a null context fails at once.
     */
    public ImageGetter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "context or imageView could not be null");
        }

        this.appContext = context.getApplicationContext();
        resources = appContext.getResources();
    }

    /**
     * Each pooled thread lowers itself to background priority before running its task.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(new Runnable() {

                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            });
        }
    };
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            10);
    /**
     * Eight core threads, at most 128, extra threads end after one idle second. With the 10-slot
     * queue, 20 simultaneous fetches run 8 on core threads, queue 10 and start 2 extra threads;
     * past 128 busy threads plus a full queue the default rejection policy throws
     * RejectedExecutionException.
     */
    public static final Executor executor = new ThreadPoolExecutor(
            8,
            128,
            1,
            TimeUnit.SECONDS, workQueue,
            threadFactory);

    // return null if the response is not 200 or decoding fails
    private Bitmap decodeResponse(String key, HttpResponse response) throws IOException {
        Bitmap bitmap = null;
        // On a non-200 status the body is still consumed so the response's resources are released.
        if (response.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // Decode failures are only logged and leave bitmap null; the content is consumed
                // afterwards in either case.
                try {
                    Logger.debug("ImageGetter", "cache input stream begin");
                    bitmap = cacheStream(key, entity.getContent());
                    Logger.debug("ImageGetter", "cache input stream finished");
                } catch (Exception e) {
                    Logger.warn("ImageGetter", e);
                }
                entity.consumeContent();
            }
        } else if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        return bitmap;
    }

    /**
     * Synchronized so concurrent first calls create one cache. The image directory goes under the
     * launcher folder, or under the app's internal cache directory when that folder cannot be
     * made.
     */
    public static synchronized void initCache() {
        if (diskCache == null) {
            Context context = ServiceLocator.resolve(Context.class);
            SQLiteDatabase cacheDb = context.openOrCreateDatabase("imageCache.db", 0, null);

            File cacheDir = null;
            try {
                cacheDir = new File(StorageUtils.getLauncherDir(context), "img_cache");
            } catch (LoadException e) {
                cacheDir = new File(context.getCacheDir(), "img_cache");
            } catch (StorageException e) {
                cacheDir = new File(context.getCacheDir(), "img_cache");
            }
            diskCache = new telecom.mdesk.utils.cache.ImageGetter("image_getter", cacheDir, cacheDb);
        }
    }

    private void showErrorDrawable(Set<ImageView> imageViews) {
        Logger.debug("ImageGetter", "dealing null image");
        // With no error image set, the views keep whatever they showed before.
        if (errorDrawable != null) {
            Logger.debug("ImageGetter", "dealing null image, have a error drawable setit");
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        }
    }

    public static Bitmap getCachedBitmap(String key) {
        if (diskCache != null) {
            Bitmap bitmap = diskCache.getBitmap(key);
            return bitmap;
        }
        return null;
    }

    protected Bitmap loadFromCache(String key) {
        return getCachedBitmap(key);
    }

    protected Bitmap cacheStream(String key, InputStream content)
            throws DecodeException {
        return diskCache.decodeAndCache(key, content);
    }

    @Override
    protected final Object computeInBackground(Object... params) {
        return doInBackground2(params);
    }

    /** The background work; subclasses that fetch differently override it. */
    protected Object doInBackground2(Object[] params) {
        return fetchImageInBackground(params);
    }

    protected abstract String buildKey(Param param);

    public final void setErrorImage(int resId) {
        // A resId of 0 clears the error image; a replaced drawable has its callback detached.
        Drawable res = (resId == 0 ? null : resources.getDrawable(resId));
        if (errorDrawable != res) {
            if (errorDrawable != null) {
                errorDrawable.setCallback(null);
            }
            errorDrawable = res;
        }
    }

    protected void displayDrawable(Drawable res, Set<ImageView> imageViews) {
        if (res != null) {
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    imageView.setImageDrawable(res);
                    Logger.verbose("ImageGetter", "imageView=" + imageView);
                }
            }
        }
    }

    public final void load(Param param, ImageView imageView) {
        loadImage(param, imageView);
    }

    public void loadImage(Param param, ImageView imageView) {
        String key = buildKey(param);
        // A cache hit is shown at once and still passed to deliverResult, which also serves any
        // other views already waiting on the same key.
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            deliverResult(new TaskResult(key, bitmap));
        } else {
            boolean fetchPending = pendingImageViews.put(key, imageView);
            if (!fetchPending) {
                fetchImage(key, param);
            }
        }
    }

    protected final void fetchImage(final String key, final Param param) {
        // Because of this check, a second cache miss on the same instance throws instead of
        // fetching.
        if (executed) {
            throw new IllegalStateException("The task has already been called for execution");
        }
        currentUrl = key;
        executed = true;
        // Posting at the current uptime with this as token keeps the start on the main looper and
        // lets onCancelled remove it before it runs.
        handler.postAtTime(new Runnable() {

            @Override
            public void run() {
                executeOnExecutor(executor, key, param);
            }
        }, this, SystemClock.uptimeMillis());
    }

    protected void deliverResult(TaskResult result) {
        super.onPostExecute(result);
        Logger.debug("ImageGetter", "fecthing image in bg finished");
        // Nothing is delivered after cancellation or for a null result, which
        // fetchImageInBackground returns for malformed params.
        if (!isCancelled() && result != null) {
            String key = result.key;
            Set<ImageView> imageViews = pendingImageViews.removeKey(key);
            Logger.debug("ImageGetter", "fecthing image in bg finished, dealing imageviews, views count=" + imageViews.size());
            applyResult(result, imageViews);
        }
    }

    protected void applyResult(TaskResult result, Set<ImageView> imageViews) {
        // A null bitmap comes from an empty key, a failed fetch, a non-200 status or a failed
        // decode; all end in the error image.
        Bitmap bitmap = result.bitmap;
        if (bitmap != null) {
            if (useDrawableOutput) {
                displayDrawable(new BitmapDrawable(resources, bitmap), imageViews);
            } else {
                for (ImageView imageView : imageViews) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                        Logger.verbose("ImageGetter", "imageView=" + imageView);
                    }
                }
            }
        } else {
            showErrorDrawable(imageViews);
        }
    }

    protected abstract HttpResponse fetchResponse(Param param) throws ApiErrorException;

    // params[0] is the cache key, params[1] the parameter for fetchResponse
    protected TaskResult fetchImageInBackground(Object... params) {
        initCache();
        Logger.debug("ImageGetter",
                "start fecthing image in bg for params:" + Arrays.toString(params));
        if (params.length <= 0 || !(params[0] instanceof String)) {
            return null;
        }
        String key = (String) params[0];
        // When StringUtils.isEmpty(key) is true, no image is loaded and the waiting views get the error
        // drawable.
        if (StringUtils.isEmpty(key)) {
            return new TaskResult(key, null);
        }
        Logger.debug("ImageGetter", "load image from cache begin");
        try {
            // The lock covers only the cache read, so slow network fetches from other instances do
            // not wait on it.
            lock2.lock();
            Bitmap bitmap = loadFromCache(key);
            if (bitmap != null) {
                Logger.debug("ImageGetter", "load image from cache successed");
                return new TaskResult(key, bitmap);
            }
        } finally {
            lock2.unlock();
        }
        // Reached only on a cache miss; params[1] must be the Param given to fetchImage.
        Param param = (Param) params[1];
        try {
            Logger.debug("ImageGetter", "load image from network begin");
            HttpResponse response = fetchResponse(param);
            Logger.debug("ImageGetter", "load image from network response returned");
            Bitmap bitmap = decodeResponse(key, response);
            Logger.debug("ImageGetter", "load image from network cache response");
            if (bitmap != null) {
                Logger.debug("ImageGetter", "load image from network successed");
                return new TaskResult(key, bitmap);
            }
        } catch (Exception e) {
            Logger.warn("ImageGetter", "load image from network failed", e);
            return new TaskResult(key, null, e);
        }
        return new TaskResult(key, null);
    }

    /** Results are shown through a BitmapDrawable, which lets subclasses size the views. */
    public final void prepare() {
        useDrawableOutput = true;
    }

    @Override
    protected void onCancelled() {
        Logger.debug("ImageGetter", "fecthing image in bg canceled");
        // The key's whole entry is removed, including views that other instances registered for
        // the same key.
        pendingImageViews.removeKey(currentUrl);
        super.onCancelled();
        // Removes a still-pending post so a cancelled task never reaches the executor.
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The background result is always a TaskResult or null, as returned by
        // fetchImageInBackground.
        deliverResult((TaskResult) result);
    }
}
