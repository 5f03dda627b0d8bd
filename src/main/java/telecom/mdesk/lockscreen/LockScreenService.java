/*
 * Runs a started service that puts up a custom lock screen when the screen turns off or on, and
 * rotates downloaded wallpapers on it. onStartCommand dispatches on the intent action: screen
 * on/off decides whether to launch LockScreenActivity now or poll the foreground app first,
 * "action_show_lock_view" builds the view inside the LockScreenWindow singleton, and
 * "action_change_pic" asks for a new wallpaper list and re-arms an AlarmManager alarm. Downloaded
 * images are stored under MD5-of-URL file names, the chosen one's path lives in AppPrefs2, and
 * decoded bitmaps sit in a single-entry soft-reference cache. The requesting flag blocks a new
 * WallpaperLoadTask until onLoadFinished clears it.
 */
package telecom.mdesk.lockscreen;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.lockscreen.db.WallpaperDao;
import telecom.mdesk.theme.ResourceLocator;
import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.UtilityException;
import telecom.mdesk.view.LockScreenAction;

public class LockScreenService extends Service implements LockScreenAction {
	/**
	 * Activity that was in front when setFrontActivity last ran; onCreate seeds it with
	 * LockScreenActivity, and the screen-on path compares the current top activity against it.
	 */
	private static ComponentName	screenOffActivity;
	/**
	 * When setFrontActivity last ran, in wall-clock milliseconds; the screen-on path uses it for
	 * its ten-second grace window.
	 */
	private static long				frontActivityTime;
	public static final String		LOCK_SCREEN_DIR	= Environment
															.getExternalStorageDirectory()
															+ File.separator
															+ "mylockscreen";
	private AlarmManager			alarmManager;
	/**
	 * Starting index passed to each WallpaperLoadTask; onCreate loads it from AppPrefs2.
	 */
	volatile int					lockMode;
	/**
	 * Set by requestWallpaper and cleared by onLoadFinished, so a second request is not started
	 * while one is in flight.
	 */
	volatile boolean				requesting;
	/**
	 * Component of LockScreenActivity, set once in onCreate; used to tell the service's own lock
	 * screen apart from other apps on top.
	 */
	private ComponentName			lockScreenComponent;
	private BroadcastReceiver		connectivityReceiver;
	/**
	 * decodeWallpaper clears this map before each put, so it holds at most one decoded bitmap;
	 * soft references let the garbage collector reclaim it under memory pressure.
	 */
	private Map<String, SoftReference<Bitmap>>	bitmapCache	= new HashMap<String, SoftReference<Bitmap>>();
	WallpaperDao					wallpaperStore;
	/**
	 * updateWallpaperList swaps in a fresh list instead of editing this one, so a loop already
	 * walking the old list keeps a consistent snapshot.
	 */
	List<LockScreenWallpaperInfo>	wallpaperInfos				= new ArrayList<LockScreenWallpaperInfo>();
	/**
	 * Position of the wallpaper last picked by switchWallpaper; -1 means none yet, and the next
	 * search starts just after it.
	 */
	private volatile int			currentIndex				= -1;
	/**
	 * Non-null while the service is polling the foreground app after screen-on; the polling stops
	 * once it is cleared.
	 */
	private ComponentName			watchedActivity;

	/**
	 * Message 274 starts a wallpaper request and message 275 runs one foreground-activity check;
	 * checkForegroundActivity re-posts 275 to poll once a second.
	 */
	Handler	handler	= new Handler() {
						@Override
						public final void handleMessage(Message msg) {
							switch (msg.what) {
								case 274:
									requestWallpaper();
									break;
								case 275:
									checkForegroundActivity();
									break;
							}
						}
					};

	// 50 - current，限制在 0 到 10 之间
	public static int computeDelay(int current) {
		int delay = 50 - current;
		// Worked values: current 45 gives 5, current 30 gives 20 which is capped to 10, and
		// current 60 gives -10 which is raised to 0.
		if (delay <= 10) {
			if (delay < 0) {
				delay = 0;
			}
		} else {
			delay = 10;
		}
		return delay;
	}

	/**
	 * Asks for the single front-most running task and returns its top activity, or null when the
	 * platform reports no tasks.
	 */
	public static ComponentName getTopActivity(Context context) {
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			return runningTaskInfos.get(0).topActivity;
		} else {
			return null;
		}
	}

	/**
	 * Decodes in two passes over one stream: the first reads only the image size, then the stream
	 * is reset and a centred, screen-wide strip of full height is decoded. It relies on the stream
	 * supporting mark/reset. If the region decoder throws IOException, the null from the size-only
	 * pass is what gets cached and returned.
	 */
	private Bitmap decodeWallpaper(InputStream source, String cacheKey) throws IOException {
        BitmapRegionDecoder decoder = null;
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = true;
        source.mark(0);
        Bitmap bitmap = BitmapFactory.decodeStream(source, null, options2);
        int bitmapWidth = getResources().getDisplayMetrics().widthPixels;
        int bitmapHeight = getResources().getDisplayMetrics().heightPixels;
        int left = 0;
        int right = options2.outWidth;
        if ( right > bitmapWidth){
        	// Centres the crop when the image is wider than the screen: a 1440-pixel image on a
        	// 720-pixel screen gives left 360 and right 1080.
        	left = (right - bitmapWidth) / 2;
        	right = left + bitmapWidth;
        }
        
        source.reset();
        Rect rect = new Rect(left, 0, right, options2.outHeight);
        try {
            decoder = BitmapRegionDecoder.newInstance(source, false);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Halves both dimensions when either side is at least twice the screen's; for example,
            // a 2000×3000 image on a 720×1280 screen qualifies because 3000 ≥ 2560. The crop
            // rectangle stays in full-resolution coordinates.
            if (options2.outWidth >= bitmapWidth * 2 || options2.outHeight >= bitmapHeight * 2) {
                options1.inSampleSize = 2;
            }
            bitmap = decoder.decodeRegion(rect, options1);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
        	if ( decoder != null){
        		decoder.recycle();
        	}
        }
		// Clearing first keeps the cache to one entry, so switching between a file and the default
		// image always evicts the other.
		bitmapCache.clear();
		bitmapCache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
		return bitmap;
	}
	
	/**
	 * Builds the same lockwallpaper/<md5 of url> path that downloadWallpaper writes, and returns
	 * it only if the file already exists; otherwise it returns null. An empty or null URL throws
	 * UtilityException.
	 */
	public static String getWallpaperPath(Context context,String url) throws StorageException, UtilityException, LoadException{
		if (TextUtils.isEmpty(url)){
			throw new UtilityException();
		}
		String filename =  Md5Utils.stringMd5(url);
		File cacheDir = StorageUtils.getLockWallpaperDir(context);
		File walpaperfile = new File(cacheDir,"lockwallpaper/"+ filename);
		return walpaperfile.exists() ? walpaperfile.getAbsolutePath() : null;
	}
	
	/**
	 * Maps a stored local path back to its list entry by recomputing each entry's path, using the
	 * Photo1 URL on wide screens and Photo2 otherwise. It returns null when nothing matches,
	 * including when screenPath is null.
	 */
	private LockScreenWallpaperInfo findWallpaperInfo(String screenPath){
		LockScreenWallpaperInfo findInfo = null;
		String picName = null;
		for ( LockScreenWallpaperInfo screenInfo : wallpaperInfos){
			if (isWideScreen(this)) {
				picName = screenInfo.getPhoto1();
			} else {
				picName = screenInfo.getPhoto2();
			}
			try {
				picName = getWallpaperPath(this, picName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (picName != null && picName.equals(screenPath)){
				findInfo = screenInfo;
				break;
			}
		}
		return findInfo;
	}

	/**
	 * Records which activity counts as "in front" and when, for the screen-on comparison and its
	 * ten-second window.
	 */
	static void setFrontActivity(ComponentName component) {
		screenOffActivity = component;
		frontActivityTime = System.currentTimeMillis();
	}
	
	/**
	 * Downloads the image at url into the lock wallpaper directory unless it is already there, in
	 * which case it returns true with no network use. An empty URL or an unavailable storage
	 * directory returns false.
	 */
	static boolean downloadWallpaper(Context ctx,String url,int tryTime) {
		Logger.info("LockScreen", "loadLockWallpaper...");
		boolean isSucc = false;
		if (!TextUtils.isEmpty(url)){
			String filename = Md5Utils.stringMd5(url);
			File cacheDir = null;
			try {
				cacheDir = StorageUtils.getLockWallpaperDir(ctx);
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
			File imageFile = new File(cacheDir,"lockwallpaper/"+filename);
			if (!imageFile.exists()){
				// Writes to a .tmp file and renames it afterwards, so a partial download never
				// appears under the name getWallpaperPath checks.
				File tempFile = new File(cacheDir,"lockwallpaper/"+filename+".tmp");
				File dir = tempFile.getParentFile();
				if(null != dir && !dir.exists()) {
					dir.mkdirs();
				}
				
				// Each failure lowers tryTime by one, so tryTime 2 allows up to three attempts.
				while (tryTime >= 0){
					InputStream inputStream = null;
					try {
						inputStream = new URL(url).openStream();
						StorageUtils.writeStreamToFile(inputStream, tempFile);
						tempFile.renameTo(imageFile);
						Logger.info("LockScreen", "loadLockWallpaper:succ,url:"+url);
						isSucc = true;
						break;
					} catch (Exception e) {
						tryTime = tryTime -1;
						Logger.info("LockScreen", "loadLockWallpaper:tryTime:"+tryTime+",url:"+url);
						// A failed attempt's partial temp file is removed before the next try.
						if (tempFile.exists()){
							tempFile.delete();
						}
					} finally {
						if ( inputStream != null ){
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				isSucc = true;
			}
		}
		return isSucc;
	}

	// 下载列表中的全部壁纸，有一张失败即返回 false
	boolean downloadWallpapers(List<LockScreenWallpaperInfo> infos) {
		// Keeps going after a failure so the other images are still fetched. A null or empty list,
		// null entries and entries with an empty photo URL all count as success. Each image gets
		// three attempts.
		boolean allLoaded = true;
		if (infos != null && infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				LockScreenWallpaperInfo info = infos.get(i);
				if (info != null) {
					String picName;
					if (isWideScreen(this)) {
						picName = info.getPhoto1();
					} else {
						picName = info.getPhoto2();
					}
					if (picName != null && !"".equals(picName) && !downloadWallpaper(this, picName, 2)) {
						allLoaded = false;
					}
				}
			}
		}
		return allLoaded;
	}

	// Drops the given entries from the shown list; a new list is set, as the load task's progress does.
	boolean updateWallpaperList(List<LockScreenWallpaperInfo> removeDatas) {
		// removeAll matches entries by LockScreenWallpaperInfo.equals, and the method returns true
		// in every case.
		List<LockScreenWallpaperInfo> infos = new ArrayList<LockScreenWallpaperInfo>(wallpaperInfos);
		infos.removeAll(removeDatas);
		wallpaperInfos = infos;
		return true;
	}

	// 从sd卡删除列表中各壁纸的缓存文件
	void deleteWallpapers(List<LockScreenWallpaperInfo> infos) {
		// Each entry's failure is caught on its own, so one bad entry does not stop the rest from
		// being deleted.
		for (LockScreenWallpaperInfo info : infos) {
			if (info != null) {
				try {
					String path = getWallpaperPath(this, isWideScreen(this) ? info.getPhoto1() : info.getPhoto2());
					if (path != null && !"".equals(path)) {
						File file = new File(path);
						if (file.exists()) {
							// Deletion takes wallpaperLock so it cannot interleave with
							// switchWallpaper checking and applying the same file.
							synchronized (wallpaperLock) {
								file.delete();
								Logger.info("LockScreen", "从sd卡删除：" + path);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Acts only while the lock window is shown and its view has the background image. It stores
	 * the entry's local path in AppPrefs2, and showWallpaper reads it back to redraw. It returns
	 * false when the window is hidden or the path lookup throws.
	 */
	private boolean applyWallpaper(LockScreenWallpaperInfo wallpaperInfo){
		Logger.debug("LockScreen", "换锁屏壁纸！");
		LockScreenWindow lockLayer = LockScreenWindow
				.getInstance(getApplicationContext());
		if (lockLayer.shown && (lockLayer.lockView != null)) {
			ImageView bgImageView = (ImageView) lockLayer.lockView
					.findViewById(ViewIds.locker_bg);
			if ( bgImageView != null){
				
				try {
					String newPicName = isWideScreen(this)?wallpaperInfo.getPhoto1():wallpaperInfo.getPhoto2();
					AppPrefs2.setPushLockWallpaper(this,getWallpaperPath(this, newPicName));
					showWallpaper(bgImageView);
					return true;
				} catch (StorageException e) {
					e.printStackTrace();
				} catch (LoadException e) {
					e.printStackTrace();
				} catch (UtilityException e) {
					e.printStackTrace();
				}
			}

		}
		return false;
	}

	/**
	 * Prefers the stored pushed wallpaper while its file still exists; otherwise it falls back to
	 * showDefaultWallpaper.
	 */
	private void showWallpaper(ImageView bgImageView){
		String picPath = AppPrefs2.getPushLockWallpaper(this);
		if (null!=picPath && new File(picPath).exists()) {
			setLocalWallpaper(bgImageView);
		} else {
			showDefaultWallpaper(bgImageView);
		}
	}
	
	private void setLocalWallpaper(ImageView bgImageView){
		String wallpaperPath = AppPrefs2.getPushLockWallpaper(this);
		// BitmapRegionDecoder needs API level 10 (GINGERBREAD_MR1), so older devices decode the
		// whole file directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
			bgImageView.setImageBitmap(loadBitmap(wallpaperPath));
		} else {
			bgImageView.setImageBitmap(BitmapFactory.decodeFile(wallpaperPath, null));
		}
	}
	
	/**
	 * Returns the cached bitmap while its soft reference still holds; otherwise it decodes the
	 * file and caches the result. An IOException gives null, and the stream is closed quietly
	 * either way.
	 */
	private Bitmap loadBitmap(String key){
        if (bitmapCache.get(key) != null) {
			Bitmap cached = bitmapCache.get(key).get();
			if (cached != null) {
				return cached;
			}
		}
        RandomAccessFileStream input = null;
        try {
			input = new RandomAccessFileStream(key);
			return decodeWallpaper(input, key);
        } catch (IOException e) {
			return null;
        } finally {
        	IOUtils.closeQuietly(input);
        }
	}
	
	/**
	 * Same as loadBitmap but for a raw resource, always cached under the fixed key "default". The
	 * shown callers all pass DrawableRes.wallpaper_01.
	 */
	private Bitmap loadRawBitmap(int drawable){
		final String key = "default";
		if (bitmapCache.get(key) != null) {
			Bitmap cached = bitmapCache.get(key).get();
			if (cached != null) {
				return cached;
			}
		}
		InputStream input = getResources().openRawResource(drawable);
        try {
			return decodeWallpaper(input, key);
        } catch (IOException e) {
			return null;
        } finally {
        	IOUtils.closeQuietly(input);
        }
	}
	
	/**
	 * A null content restores the stock lockscreen_info_title string.
	 */
	private void setInfoTitle(String content){
		LockScreenWindow lockLayer = LockScreenWindow
				.getInstance(getApplicationContext());
		View lockView = lockLayer.lockView;
		if (lockView != null){
	        TextView infoTitle = (TextView)lockView.findViewById(ViewIds.info_title);
	        if (content == null){
	        	infoTitle.setText(StringResourceIds.lockscreen_info_title);
	        } else {
	        	infoTitle.setText(content);
	        }
		}
	}
	
	/**
	 * Shows or hides the link button and its divider line together; if either view is missing,
	 * neither is changed.
	 */
	private void setGoToLinkVisible(boolean bVisible){
		LockScreenWindow lockLayer = LockScreenWindow
				.getInstance(getApplicationContext());
		View lockView = lockLayer.lockView;
		if (lockView != null){
			View viewGoto = lockView.findViewById(ViewIds.go_to_ctrip);
			View viewLine = lockView.findViewById(ViewIds.go_to_ctrip_line);
	        if (viewGoto!= null && viewLine != null){
		        if ( bVisible){
		        	viewGoto.setVisibility(View.VISIBLE);
		        	viewLine.setVisibility(View.VISIBLE);
		        } else {
		        	viewGoto.setVisibility(View.GONE);
		        	viewLine.setVisibility(View.GONE);
		        }
	        }
		}
	}

	/**
	 * Uses the desk lock wallpaper path from AppPrefs2 when it is set, is not the
	 * "default_wallpaper" marker and its file exists. In every other case it shows the bundled
	 * wallpaper_01.
	 */
	private void showDefaultWallpaper(ImageView bgImageView) {
		String randomWallpaperPath = AppPrefs2.getDeskLockWallpaper(this);
		if (!StringUtils.isEmpty(randomWallpaperPath) && !"default_wallpaper".equals(randomWallpaperPath)) {
			File wallpaper = new File(randomWallpaperPath);
			if (wallpaper.exists()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
					bgImageView.setImageBitmap(loadBitmap(wallpaper.getPath()));
				} else {
					bgImageView.setImageBitmap(BitmapFactory.decodeFile(wallpaper.getPath(), null));
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
					bgImageView.setImageBitmap(loadRawBitmap(DrawableRes.wallpaper_01));
            	} else {
            		bgImageView.setImageResource(DrawableRes.wallpaper_01);
            	}
			}
		} else {
			ThemeResourceProvider trp = ServiceLocator.resolve(ThemeResourceProvider.class);
			new ResourceLocator("drawable", "theme_lock_wallpaper");
			trp.isCustomTheme();
			new ResourceLocator("drawable", "theme_wallpaper_01");
			trp.isCustomTheme();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				bgImageView.setImageBitmap(loadRawBitmap(DrawableRes.wallpaper_01));
			} else {
				bgImageView.setImageResource(DrawableRes.wallpaper_01);
			}
		}
	}

	/**
	 * Starts a request only on Wi-Fi and only when none is in flight. It is called from onCreate,
	 * message 274 and the change-pic alarm.
	 */
	final void requestWallpaper() {
		if (!requesting && PhoneUtils.isWifiConnected(this)) {
			requesting = true;
			new WallpaperLoadTask(this, lockMode).execute();
			Logger.info("LockScreen", "开始请求...");
		}
	}
	
	/**
	 * Guards choosing and applying a wallpaper in switchWallpaper, and file deletion in
	 * deleteWallpapers.
	 */
	final Object wallpaperLock = new Object();
	/**
	 * Walks the list cyclically from just after currentIndex to the first entry whose file is
	 * downloaded, then applies it. With size 3 and currentIndex 1, it tries 2, then 0, and stops
	 * on returning to 1, so the current wallpaper is never re-picked. With currentIndex -1, it
	 * tries 0, 1 and 2 once each.
	 */
	final void switchWallpaper() {
		Logger.info("LockScreen", "更换壁纸：集合大小："+wallpaperInfos.size());
		final int startIndex = currentIndex;
		int index = currentIndex;
		int tried = 0;
		while (wallpaperInfos.size() > 0) {
			index++;
			// Wrapping passes through -1 so that a start of -1 ends the loop after one full pass;
			// any other start turns -1 into 0 below.
			if (index > wallpaperInfos.size() - 1) {
				index = - 1;
			}
			if (index == startIndex){
				break;
			} else {
				if (index == -1 ){
					index = 0;
				}
				// 每张最多尝试一次，全部不可用时结束
				if (tried++ >= wallpaperInfos.size()) {
					break;
				}
				try {
					synchronized (wallpaperLock) {
						String newPicName = isWideScreen(this)?wallpaperInfos.get(index).getPhoto1():wallpaperInfos.get(index).getPhoto2();
						String newPath = getWallpaperPath(LockScreenService.this, newPicName);
						// currentIndex moves even if applyWallpaper returns false because the
						// window is hidden, so the next call continues from this entry.
						if ( newPath != null && !"".equals(newPath)){
							currentIndex = index;
							LockScreenWallpaperInfo wallpaperInfo = wallpaperInfos.get(index);
							if ( wallpaperInfo != null ){
								if ( applyWallpaper(wallpaperInfo)){
									setInfoTitle(wallpaperInfo.getDescription());
				        			setGoToLinkVisible(true);
								}
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Once the top activity differs from the watched one, polling stops, the lock screen is
	 * recorded as front, and LockScreenActivity is launched. While the top is unchanged or
	 * unknown, the check is re-posted one second later.
	 */
	protected final void checkForegroundActivity() {
		ComponentName currentActivity = getTopActivity(getApplicationContext());
		Logger.debug("LockScreen", "每秒检查的activity：currentActivity:" + currentActivity);
		if (currentActivity != null && ( watchedActivity != null ) && !currentActivity.equals(watchedActivity) ){
			watchedActivity = null;
			setFrontActivity(lockScreenComponent);
			startLockScreenActivity(this, null);
		} else {
			if ( watchedActivity != null ){
				handler.sendEmptyMessageDelayed(275, 1000);
			}
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context; the screen
	 * action, or null, is forwarded to the activity.
	 */
	private static void startLockScreenActivity(Context context, String action){
		Intent showLockIntent = new Intent(context,LockScreenActivity.class);
    	showLockIntent.setAction(action);
    	showLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(showLockIntent);
    	Logger.debug("LockScreen", "startLockScreenActivity");
	}
	
	/**
	 * Only width counts: 1080 pixels selects Photo1, while 720 or less selects Photo2.
	 */
	public static boolean isWideScreen(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		if (width > 720) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Every call builds an equal PendingIntent, so AlarmManager.set replaces any earlier
	 * change-pic alarm instead of adding another.
	 */
	private PendingIntent createChangePicIntent(){
		Intent i = new Intent(this, LockScreenService.class);
        i.setAction("action_change_pic");
        return PendingIntent.getService(this, 291, i, PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * The interval chosen in LockScreenSettingsActivity, or ten days (864000000 ms) while none is set.
	 */
	private long changePicInterval() {
		// A stored value of zero or less counts as unset.
		long interval = AppPrefs2.getDefaultLockscreenIntervalTime(this);
		return interval > 0 ? interval : 864000000L;
	}

	/**
	 * The next request index after a reply of count rows to a request that skipped skip rows.
	 */
	static int computeLockMode(int skip, int count) {
		// For example, skip 20 and count 10 give 30.
		return skip + count;
	}

	/**
	 * A wallpaper request has ended, so requestWallpaper may start the next one.
	 */
	static void onLoadFinished(LockScreenService service) {
		service.requesting = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; binding is refused.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		screenOffActivity = new ComponentName(getApplicationContext(), LockScreenActivity.class);
		lockScreenComponent = screenOffActivity;
		wallpaperStore = new WallpaperDao(getApplicationContext());
		
		// Clearing the stored pushed wallpaper makes each new service instance start from the
		// default until a downloaded entry is picked.
		AppPrefs2.setPushLockWallpaper(this,null);
		lockMode = AppPrefs2.getPushLockLastRequestIndex(this);
		
		// Entries kept from earlier runs are available before the first request returns.
		wallpaperInfos = wallpaperStore.getAllWallpapers();
		
		//创建时请求一次壁纸列表
		requestWallpaper();
    	
		if (alarmManager == null){
			alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		}
		long alarmTime = AppPrefs2.getNextLockscreenIntervalTime(this);
		long now = System.currentTimeMillis();
		// A stored time still in the future is reused unchanged, so restarting the service does
		// not push the next change back.
		if (now > alarmTime) {
			//定时时间已过：从未设置过则定在十天后，否则立刻（100毫秒后）触发
			if (alarmTime == 0){
				alarmTime = now + changePicInterval();
			} else {
				alarmTime = now + 100L;
			}
		}
        //注册轮询下载和换图的定时器
        PendingIntent pi = createChangePicIntent();
        alarmManager.set(AlarmManager.RTC, alarmTime, pi);
        // Saved so that the next onCreate can tell whether the alarm time has already passed.
        AppPrefs2.setNextLockscreenIntervalTime(this, alarmTime);
        
		//注册网络状态监听
        if (connectivityReceiver == null) {
			// WifiReceiver is given this service and receives connectivity changes until onDestroy
			// unregisters it.
			connectivityReceiver = new WifiReceiver(this);
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(connectivityReceiver, intentFilter);
		}
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing watchedActivity and removing message 275 ends any foreground polling. The
		// change-pic alarm is not cancelled here, so its service intent can start the service
		// again.
		wallpaperInfos.clear();
		AppPrefs2.setPushLockWallpaper(this,null);
		watchedActivity = null;
		handler.removeMessages(275);
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all actions and goes straight to the default result.
		if (intent != null) {
			final String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)
					|| Intent.ACTION_SCREEN_ON.equals(action)) {
				// If AppPrefs2.isDefaultLock is false, or the named third-party lock service is
				// found running, the system keyguard is re-enabled and the service stands aside.
				boolean useDefault = AppPrefs2.isDefaultLock(this);
				ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
				// Scans all running services for one fixed class name and records the package of
				// the first match.
				List<ActivityManager.RunningServiceInfo> list = (List<ActivityManager.RunningServiceInfo>) am.getRunningServices(Integer.MAX_VALUE);
				String currentLockerRunning = "";
				for (ActivityManager.RunningServiceInfo localObject : list) {
					String clzName = "com.tpadsz.lockview.MyLockScreenService";
					if (clzName.equals(localObject.service.getClassName())) {
						currentLockerRunning = localObject.service.getPackageName();
						break;
					}
				}
				Logger.debug("LockScreen", "currentLockerRunning:" + currentLockerRunning);
				if ( !useDefault){
					KeyguardHelper.getInstance(this).reenableKeyguard();
					Logger.debug("LockScreen", "use default lockscreen");
					return START_NOT_STICKY;
				} else {
					if ( !TextUtils.isEmpty(currentLockerRunning)){
						KeyguardHelper.getInstance(this).reenableKeyguard();
						Logger.debug("LockScreen", "current running third part lockscreen is empty");
						return START_NOT_STICKY;
					}
				}

				// A secure system keyguard such as PIN or pattern is left in charge, and the
				// custom lock is not shown.
				boolean ismSecure = KeyguardHelper.getInstance(this).isSecure();
				if ( ismSecure ){
					KeyguardHelper.getInstance(this).reenableKeyguard();
					Logger.debug("LockScreen", "current lock screen is secure, dismiss our lockscreen");
					return START_NOT_STICKY;
				}
				// Stays true on the screen-on path; only the screen-off branch below sets it
				// false.
				boolean keyguardLocked = true;
				Logger.debug("LockScreen", "isKeyguardLocked:" + keyguardLocked);
				boolean changeWallpaper = false;
				if (Intent.ACTION_SCREEN_ON.equals(action)){
					Logger.debug("LockScreen", "frontActivityWhenScreenOff:" + screenOffActivity);
					ComponentName currentActivity = getTopActivity(getApplicationContext());
					Logger.debug("LockScreen", "currentActivity:" + currentActivity);
					long now = System.currentTimeMillis();
					// Locks at once when the top activity is unknown, is the lock screen itself,
					// or is the one excluded package. A different app than before screen-off is
					// watched instead. The same app is watched only within ten seconds of
					// frontActivityTime: 3 s later it is watched, 15 s later it locks.
					if ( currentActivity != null && !currentActivity.equals(lockScreenComponent)
							&& !"com.netease.cloudmusic".equals(currentActivity.getPackageName())) {
						// 当前界面与熄屏前不同：先不锁，记下该界面并延迟检查
						if ( !currentActivity.equals(screenOffActivity) ){
							changeWallpaper = false;
							watchedActivity = currentActivity;
							handler.sendEmptyMessageDelayed(275, 1000);
						} else {
							//如果还是之前的Activity,则再判断在10s之内，是否已经切换回该界面。
							Logger.debug("LockScreen", "frontActivityTime:" + frontActivityTime + " now:" + now);
							//若时间超过10s则显示锁屏
							if (now - frontActivityTime < 10 * 1000){
								changeWallpaper = false;
								watchedActivity = currentActivity;
								handler.sendEmptyMessageDelayed(275, 1000);
							} else{
								changeWallpaper = true;
							}
						}
					} else {
						changeWallpaper = true;
					}
					KeyguardHelper keyguardHelper = KeyguardHelper.getInstance(this);
					try {
						// The reflective dismiss runs only when KeyguardHelper found both the
						// window manager and the method; any failure is swallowed.
						if (keyguardHelper.windowManager != null && keyguardHelper.dismissKeyguardMethod != null) {
							keyguardHelper.dismissKeyguardMethod.invoke(keyguardHelper.windowManager);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					KeyguardHelper exitHelper = KeyguardHelper.getInstance(this);
					try {
						exitHelper.keyguardManager.exitKeyguardSecurely(new KeyguardManager.OnKeyguardExitResult() {
							@Override
							public void onKeyguardExitResult(boolean success) {
								// 不需处理结果
							}
						});
					} catch (Throwable e) {
						// 忽略
					}
				} else {
					KeyguardHelper keyguardHelper = KeyguardHelper.getInstance(this);
					keyguardLocked = false;
					try {
						// Screen-off disables the system keyguard and, further down, always starts
						// the lock activity.
						keyguardHelper.keyguardLock.disableKeyguard();
					} catch (Throwable e) {
						// 忽略
					}
					changeWallpaper = true;
				}
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				int callState = telephonyManager.getCallState();
				Logger.debug("LockScreen", "callState:" + callState);
				// During a ringing or active call, the lock window is hidden and nothing else is
				// done, so the lock does not cover the call screen.
				if (callState != TelephonyManager.CALL_STATE_IDLE){
					LockScreenWindow.getInstance(this).hide();
					return START_NOT_STICKY;
				}
				// On screen-on, the activity is started only when locking was chosen; otherwise
				// the window is hidden while polling decides. On screen-off, the lock screen is
				// recorded as front, and the wallpaper advances if one is already pushed and the
				// window is shown.
				if (keyguardLocked) {
					if (changeWallpaper){
						startLockScreenActivity(this, action);
					} else {
						LockScreenWindow.getInstance(this).hide();
						
					}
				}else{
					setFrontActivity(lockScreenComponent);
					startLockScreenActivity(this, action);
					String prev = AppPrefs2.getPushLockWallpaper(this);
					if (prev != null
							&& !"".equals(prev)
							&& LockScreenWindow.getInstance(this).shown){
						switchWallpaper();
					}
				}
			} else if ("action_show_lock_view".equals(action)) {
				final LockScreenWindow lockWindow = LockScreenWindow
						.getInstance(getApplicationContext());
				Logger.debug("LockScreen", "showLockWindow lockLayer.isLocked():" + lockWindow.shown);
				// The view is built only while the window is not shown, so a repeated action does
				// not rebuild it.
				if (!lockWindow.shown) {
					View lockView = View.inflate(this,LayoutResources.layout_lockscreen, null);
					lockWindow.setView(lockView);
					PushLockScreenView lockScreen = (PushLockScreenView) lockView
							.findViewById(ViewIds.lock_screen_view);
					lockScreen.setHanlder(new ClockHandler(this,lockView));
					
					final ImageView bgImageView = (ImageView) lockView
							.findViewById(ViewIds.locker_bg);
					final View viewMenuItems = lockView.findViewById(ViewIds.ctrip_menu_items);
					lockScreen.setLockscreenAction(this);
					// Any touch on the lock view closes the menu.
					lockScreen.setDealTouchListener(new DealTouchListener(){

						@Override
						public void onTouchDown() {
							viewMenuItems.setVisibility(View.GONE);
						}
						
					});
					lockView.findViewById(ViewIds.ctrip_next).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//隐藏菜单
							viewMenuItems.setVisibility(View.GONE);
							//下一张
							switchWallpaper();
						}
					});
					lockView.findViewById(ViewIds.ctrip_menu).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//隐藏菜单
							viewMenuItems.setVisibility(View.GONE);
							//打开当前壁纸的链接
							String path = AppPrefs2.getPushLockWallpaper(LockScreenService.this);
							// The link comes from the list entry matching the stored path; if the
							// path is no longer listed, the click does nothing.
							LockScreenWallpaperInfo info = findWallpaperInfo(path);
							if ( info != null ){
								Uri uri = Uri.parse(info.getLink());
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setData(uri);
								startActivity(intent);
								lockWindow.hide();
							}
						}
					});
					
					lockView.findViewById(ViewIds.restore_default).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing the stored path makes showWallpaper fall back to the
							// default, and the title and link are reset to match.
							AppPrefs2.setPushLockWallpaper(LockScreenService.this,null);
							showWallpaper(bgImageView);
							setInfoTitle(null);
							setGoToLinkVisible(false);
							//隐藏菜单
							viewMenuItems.setVisibility(View.GONE);
						}
					});
					String currentPath = AppPrefs2.getPushLockWallpaper(this);
					LockScreenWallpaperInfo info = findWallpaperInfo(currentPath);
					// A stored path is reused only if its file exists and it still matches a
					// listed entry; otherwise the default is shown and the stale path is cleared.
					if (currentPath != null && new File(currentPath).exists() && info != null){
						setLocalWallpaper(bgImageView);
						setInfoTitle(info.getDescription());
						setGoToLinkVisible(true);
						//直接显示之前缓存的锁屏图片
						lockWindow.show();
						// switchWallpaper runs after show(), since applyWallpaper redraws only
						// while the window's shown flag is set.
						switchWallpaper();
					} else {
						showDefaultWallpaper(bgImageView);
						setInfoTitle(null);
						setGoToLinkVisible(false);
						AppPrefs2.setPushLockWallpaper(this, null);
						lockWindow.show();
					}
				}
			}else if ("action_change_pic".equals(action)) {
				Logger.info("LockScreen", "到了轮询时间了，开始请求...");
				//轮询时，设置迫切需要删除没有用的图片的标志
				AppPrefs2.setPushLockNeedDeleteEarly(this, true);
				requestWallpaper();
				//设置下一轮的定时器
				PendingIntent pi = createChangePicIntent();
				// The next alarm is one interval from when this one fired.
				long time = System.currentTimeMillis() + changePicInterval();
				alarmManager.set(AlarmManager.RTC, time, pi); 
				AppPrefs2.setNextLockscreenIntervalTime(this, time);
			} else if ("action_set_default_interval".equals(action)) {
				// The settings screen stored a new interval: the next change comes one interval from now.
				long time = System.currentTimeMillis() + intent.getLongExtra("key_set_default_interval", changePicInterval());
				alarmManager.set(AlarmManager.RTC, time, createChangePicIntent());
				AppPrefs2.setNextLockscreenIntervalTime(this, time);
			}
		}
		// The default Service result may let the system restart the service with a null intent,
		// which the check above handles.
		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
	public final void dismissLockView() {
		LockScreenWindow.getInstance(getApplicationContext()).hide();		
	}
	
}
