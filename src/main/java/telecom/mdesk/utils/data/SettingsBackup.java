/*
 * Backs up selected device and launcher settings into a zip under the settings/ prefix, and
 * restores them from such a zip. backup writes one entry per checked section: system settings and
 * APNs as JSON maps, launcher files copied as they are, default sounds, and the wallpaper as a
 * JPEG. restore walks the consecutive settings/ entries, starting from one the caller has already
 * read, and picks a handler by entry name. It returns the first entry outside the prefix so the
 * caller can go on reading the archive. The preferred APN is applied only after the loop, and
 * replaced launcher files end in a restart broadcast.
 */
package telecom.mdesk.utils.data;

import org.codehaus.jackson.map.type.ArrayType;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.codehaus.jackson.map.type.MapType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.CollectionUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.SettingFlags;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.settings.ApnHelper;
import telecom.mdesk.utils.settings.Carriers;
import telecom.mdesk.utils.AppFlavor;

/*
 * 设置备份与恢复
 * 备份文件是一个zip，其中包含以下entry：
 *   settings/system.bak       -- android系统设置
 *   settings/apns.bak         -- 移动网络接入点
 *   settings/etc.bak          -- 首选接入点
 *   settings/wallpaper.bak    -- 屏幕背景图片
 *   settings/ringtone_*       -- 默认铃声、闹铃和通知音
 *   settings/launcher.db      -- 桌面的数据库
 *   settings/launcher.preferences.almostnexus.xml -- 桌面的首选项数据
 *   settings/mdesk_widget.xml -- 桌面挂件信息
 *
 */
public class SettingsBackup {
    private static final String TAG = SettingsBackup.class.getSimpleName();
    private final Context context;
    /**
     * Set only by the two-argument constructor and null otherwise; restore calls its deliverResult
     * before it broadcasts a launcher restart.
     */
    private CancellableAsyncTask restartListener;
    
    HashMap<String, HashMap<String,Boolean>> groupChecks;
    HashMap<String, Boolean> checks;

    public SettingsBackup(Context context) {
    	groupChecks = new HashMap<String, HashMap<String,Boolean>>();
    	checks = new HashMap<String, Boolean> ();
    	
        this.context = context;
    }
    
    public SettingsBackup(Context context, CancellableAsyncTask l) {
    	groupChecks = new HashMap<String, HashMap<String,Boolean>>();
    	checks = new HashMap<String, Boolean> ();
    	
        this.context = context;
        this.restartListener = l;
    }
        
    /**
     * Reads every row of the system settings table first. Then it treats each public String
     * constant of Settings.System as a setting name and puts in that setting's current value,
     * which adds or overwrites the key even when the value is null.
     */
    private Map<String, String> readSystemSettings() {
        Uri uri = Settings.System.CONTENT_URI;
        String[] cols = new String[] { Settings.System.NAME, Settings.System.VALUE };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, cols, null, null, null);
        
        try {
            Map<String, String> map = new HashMap<String, String>(cursor.getCount());
            int nameIndex  = cursor.getColumnIndex(Settings.System.NAME);
            int valueIndex = cursor.getColumnIndex(Settings.System.VALUE);
            
            while (cursor.moveToNext()) {
                String name  = cursor.getString(nameIndex);
                String value = cursor.getString(valueIndex);
                map.put(name, value);
            }
            
            try {
                Field[] fields = Settings.System.class.getFields();
                for (Field f : fields) {
                    if (f.getType() == String.class) {
                        map.put((String)f.get(null), Settings.System.getString(resolver, (String)f.get(null)));
                    }
                }
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "", e);
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "", e);
            }
            
            // A null name from either source would be a null key, so it is dropped before the map
            // is returned for serialization.
            map.remove(null);
            return map;
        } finally {
            cursor.close();
        }
    }
    
    /**
     * Copies the stream into cacheDir/<dst name>.tmp first, so launcher.db goes through
     * launcher.db.tmp, and deletes and replaces dst only after that copy has returned. A read
     * failure therefore throws before the existing file is touched. For a ZipInputStream, the
     * stream ends at the end of the current entry.
     */
    private static void writeFileAtomically(Context context, InputStream in, File dst) throws IOException {
        final String tmpName = dst.getName() + ".tmp";
        final File tmp = new File(context.getCacheDir(), tmpName);
        StorageUtils.copyStreamToFile(in, tmp);
        if (dst.exists()) {
            dst.delete();
        }
        tmp.renameTo(dst);
    }
    
    /**
     * Writes nothing when the desktop capability flavor is on. A missing file is logged and gets
     * no entry, so restore finds nothing to replace.
     */
    private static void backupFile(File file, ZipOutputStream zip) throws IOException {
    	if (!AppFlavor.DesktopCapability.isEnabled()) {
	        if (file.exists()) {
	            newEntry(zip, file.getName()) ;
	            StorageUtils.copyFileTo(file, zip);
	        } else {
	            Logger.info(TAG, "backupLauncherSettingsFile(): file not exist " + file.getAbsolutePath());
	        }
    	}
    }
    
    private void restoreSystemSettings(Map<String, String> settings) {
        ContentResolver resolver = context.getContentResolver();
        for (Map.Entry<String, String> ent : settings.entrySet()) {
            // A setting the system keeps to itself (or WRITE_SETTINGS not granted) is skipped,
            // not the end of the restore.
            try {
                Settings.System.putString(resolver, ent.getKey(), ent.getValue());
            } catch (RuntimeException e) {
                Logger.warn(TAG, "restore setting " + ent.getKey() + " failed", e);
            }
        }
    }
    
    /**
     * The settings/ prefix on every entry is what restore uses to find where this section starts
     * and ends. Opening a new entry closes the previous one, so sections never close their own
     * entries.
     */
    private static void newEntry(ZipOutputStream zip, String entityName) throws IOException {
    	Logger.debug(TAG, "newEntry:" + entityName);
        ZipEntry entry = new ZipEntry("settings/" + entityName);
        zip.putNextEntry(entry);
    }
    
    /**
     * The entry name comes from makeFileName with the ringtone_ prefix, and restore parses the
     * type and value back out of it with the same prefix. A silent default or a null file writes
     * no entry.
     */
    private void backupRingtone(ZipOutputStream zip, Map<Object, Object> typeMap) throws IOException {
        File file = null ;
        try {
            file = RingtoneMediaStore.getDefaultRingtoneFile(context, typeMap);
            if (file == null) {
                Logger.warn(TAG, "get null ringtone file for:" + typeMap.get(Integer.valueOf(0)));
                return ;
            }
        } catch (NoDefaultRingtoneException e) {
            Logger.info(TAG, "silent ringtone for:" + typeMap.get(Integer.valueOf(0))) ;
            return ;
        }
        
        String entityName = RingtoneMediaStore.makeFileName("ringtone_", file, typeMap) ;
        newEntry(zip, entityName);
        StorageUtils.copyFileTo(file, zip);
    }
    
    /**
     * Keeps only the backed-up APNs whose apn name is not already in the carriers table. For
     * example, if the device has internet and the backup has internet and mms, only mms remains. A
     * null cursor returns the input unchanged.
     */
    private Map<String,String>[] filterNewApns(HashMap<String, String>[] apns) {
        Uri uri = Carriers.CONTENT_URI ;
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "apn" },
                null, null, null);
        if (cursor == null) {
            return apns;
        }
        
        List<Object> newApns = new ArrayList<Object>();
        
        try {
            Set<Object> existingApns = new HashSet<Object>(cursor.getCount());
            while (cursor.moveToNext()) {
                existingApns.add(cursor.getString(0));
            }
            
            for (HashMap<String, String> values : apns) {
                String name = (String)values.get("apn");
                if (!existingApns.contains(name)) {
                    newApns.add(values);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close() ;
            }
        }
        
        return (Map[])newApns.toArray(new HashMap[newApns.size()]);
    }
    
    /**
     * Sets only the streams whose volume_* key is present in the restored system settings map.
     * Values are parsed as decimal ints, so a non-numeric value throws NumberFormatException. Flag
     * 0 shows no volume UI and plays no sound.
     */
    private void restoreVolumes(Map<String,String> settings) {
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;
        for (Object[] pair : new Object[][] {
                new Object[] { KEY_VOLUME_ALARM, AudioManager.STREAM_ALARM },
                new Object[] { KEY_VOLUME_MUSIC, AudioManager.STREAM_MUSIC },
                new Object[] { KEY_VOLUME_NOTIFICATION, AudioManager.STREAM_NOTIFICATION },
                new Object[] { KEY_VOLUME_RING, AudioManager.STREAM_RING },
                new Object[] { KEY_VOLUME_SYSTEM, AudioManager.STREAM_SYSTEM },
                new Object[] { KEY_VOLUME_VOICE, AudioManager.STREAM_VOICE_CALL }
            }) {
            String value = settings.get(pair[0]) ;
            if (value != null) {
                mgr.setStreamVolume((Integer)pair[1], Integer.parseInt(value), 0);
            }
        }
    }
    
    /**
     * firstEntry must be non-null, because its name is read before anything else. Returns the
     * first entry whose name lacks the settings/ prefix, or null when the archive ends.
     */
    public final ZipEntry restore(ZipInputStream zip, ZipEntry firstEntry, ProgressListener listener) throws IOException {
        ZipEntry entry = firstEntry;
        String entryName;
        
        int i = 0; 

        // The first report uses a total of 7; every later report uses 10.
        listener.onProgress(0, 7) ;
        
        ObjectMapper mapper = JsonHelper.getMapper();
        MapType type = TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, String.class);

        boolean needReload = false;
        HashMap<String, String>[] apns = null ;
        String prefApn = null;

        // The bare settings/ directory entry written by backup strips to an empty name, matches no
        // branch and is skipped.
        while ((entryName = entry.getName()).startsWith("settings/")) {
            entryName = entryName.substring("settings/".length(), entryName.length());
            Logger.debug(TAG, "restore:" + entryName);
            
            if ("system.bak".equals(entryName)) {
                HashMap<String,String> sysSettings = (HashMap<String, String>)mapper.readValue(zip, type);
                if (sysSettings != null) {
                    restoreSystemSettings(sysSettings);
                    restoreVolumes(sysSettings) ;
                }
            } else if ("apns.bak".equals(entryName)) {
                // apns is kept after insertion because the preferred APN is checked against it
                // once the loop is done.
                apns = (HashMap<String,String>[])mapper.readValue(zip, ArrayType.construct(type, null, null));
                if (apns != null) {
                    ApnHelper.insertApns(context, filterNewApns(apns));
                }
            } else if ("etc.bak".equals(entryName)) {
                HashMap<String, String> etc = (HashMap<String, String>)mapper.readValue(zip, type) ;
                // An etc.bak that yields no map keeps the value from an earlier one.
                prefApn = (etc != null ? (String)etc.get("prefered_apn"): prefApn) ;
            } else if ("wallpaper.bak".equals(entryName)) {
                WallpaperManager mgr = WallpaperManager.getInstance(context);
                mgr.setStream(zip);
            } else if ("launcher.preferences.almostnexus.xml".equals(entryName)) {
                final File file = AppPrefs.getPrefsFile("launcher.preferences.almostnexus");
                writeFileAtomically(context, zip, file);
                needReload = true;
            } else if ("launcher.db".equals(entryName)) {
                final File file = AppPrefs.getDatabaseFile("launcher.db");
                writeFileAtomically(context, zip, file);
                
                AppPrefs.requestLauncherDbValidation(context);
                needReload = true;
            } 
            else if (entryName.startsWith("ringtone_")) {
                // Both the type map and the value part are parsed from the name that
                // backupRingtone built.
                Map<Object, Object> typeMap = RingtoneMediaStore.findTypeMap("ringtone_", entryName) ;
                RingtoneMediaStore.restoreAsDefault(context, RingtoneMediaStore.getValuePart("ringtone_", entryName), zip, typeMap);
            }
            else if ("mdesk_widget.xml".equals(entryName)) {
                final File file = new File(context.getFilesDir(), "mdesk_widget.xml");
                writeFileAtomically(context, zip, file);
                needReload = true;
            }

            entry = zip.getNextEntry() ;
            // Progress counts entries and is capped at 10. After the third entry it reports 3 of
            // 10, and after the twelfth it still reports 10 of 10.
            i++;
            if (i > 10) {
            	i = 10;
            }
            listener.onProgress(i, 10);
            if (entry == null) {
                entry = null;
                break ;
            }
        }
        
        
        // Needs both apns.bak and etc.bak in this archive. The operator is mcc followed by mnc,
        // with null parts as empty strings, so mcc 123 and mnc 45 give 12345. The APN becomes
        // preferred only if that matches the SIM operator, and several matches can each call
        // setPreferredApn.
        if (prefApn != null && apns != null) {
            for (HashMap<String, String> values: apns) {
                if (prefApn.equals(values.get("apn"))) {
                    String operator = null;
                    if (values != null) {
                        String mcc = values.get("mcc") ;
                        String mnc = values.get("mnc") ;
                        operator = StringUtils.defaultString(mcc) + StringUtils.defaultString(mnc);
                    }
                    
                    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE) ;
                    if (ObjectUtils.equals(operator, tm.getSimOperator())) {
                        ApnHelper.setPreferredApn(context, prefApn);
                    }
                }
            }
        }

        // Set when the launcher preferences, database or widget file was replaced. Any exception
        // from the listener is ignored, so the broadcast below is still sent.
        if (needReload) {
        	if (restartListener != null) {
        		try {
                restartListener.deliverResult();
        		}
        		catch (Exception e) {
				}
        	}
            context.sendBroadcast(new Intent("telecom.mdesk.ACTION_RESTART_LAUNCHER"));
        }
        return entry;
    }
    
    /**
     * Keys that restoreVolumes looks up in the restored system settings map.
     */
    private final static String KEY_VOLUME_ALARM        = "volume_alarm";
    private final static String KEY_VOLUME_MUSIC        = "volume_music";
    private final static String KEY_VOLUME_NOTIFICATION = "volume_notification";
    private final static String KEY_VOLUME_RING         = "volume_ring";
    private final static String KEY_VOLUME_SYSTEM       = "volume_system";
    private final static String KEY_VOLUME_VOICE        = "volume_voice";
    
    /**
     * Each of the six keys read from checkdata must be present, because get is unboxed to boolean
     * and a missing key throws NullPointerException. flagCount is the total passed with every
     * progress report.
     */
    public final void backup(ZipOutputStream zip, ProgressListener listener,
    		HashMap<String, Boolean> checkdata) throws IOException {
        int progress = 0;
        
        SettingFlags flags = new SettingFlags();
        flags.setStates(checkdata);
        int flagCount = flags.countEnabled() ;
        
        ObjectMapper mapper = JsonHelper.getMapper();
        zip.putNextEntry(new ZipEntry("settings/"));
        
        if (checkdata.get("preferencesetting")) {  //系统设置中选项
            listener.onProgress(0, flagCount);

            newEntry(zip, "system.bak") ;
            mapper.writeValue(zip, readSystemSettings());
            progress++;
        }
        
        if (checkdata.get("apnsetting")) {  //APN
        		// Any failure while reading or writing the APN entries is caught and ignored, and
        		// backup moves on to the next section.
        		try {
        			listener.onProgress(progress++, flagCount);
        			newEntry(zip, "apns.bak");
        			mapper.writeValue(zip, ApnHelper.queryAllApns(context));
        			
        			String prefApn = ApnHelper.getApnName(context);
        			newEntry(zip, "etc.bak");
        			// etc.bak holds the single key prefered_apn, which restore reads back under
        			// the same spelling.
        			mapper.writeValue(zip, CollectionUtils.toMap("prefered_apn", prefApn));
        		} catch (Exception e){
        		}
        }
        
        if (checkdata.get("desktopsetting")) {  //桌面相关设置
            listener.onProgress(progress++, flagCount);
            backupFile(AppPrefs.getPrefsFile("launcher.preferences.almostnexus"), zip);
        }
        
        if (checkdata.get("iconsetting")) {  //桌面图标信息
            listener.onProgress(progress++, flagCount);
            backupFile(AppPrefs.getDatabaseFile("launcher.db"), zip);   //数据库信息
            
            File widgetFile = new File(context.getFilesDir(), "mdesk_widget.xml");
            // A missing widget file is logged; the database entry above is still written.
            if (!widgetFile.exists()) {
               Logger.error(TAG, widgetFile + " not found!");   //桌面挂件信息
            } else {
                backupFile(widgetFile, zip);
            }
            
            // This section reports progress both before and after its files.
            listener.onProgress(progress++, flagCount);
        }
                
        if (checkdata.get("ringsetting")) {  //系统里的各种铃声
            listener.onProgress(progress++, flagCount);
            backupRingtone(zip, RingtoneMediaStore.RINGTONE_TYPE);
            backupRingtone(zip, RingtoneMediaStore.ALARM_TYPE) ;
            backupRingtone(zip, RingtoneMediaStore.NOTIFICATION_TYPE) ;
        }       
        
        // Only a BitmapDrawable is saved, recompressed as JPEG at quality 85. Any other drawable
        // throws NotBitmapException, which is caught below and only logged, and a null bitmap
        // writes no entry.
        if (checkdata.get("wallpapersetting")) {    //当前墙纸，仅支持位图
            listener.onProgress(progress++, flagCount);
            try {
                WallpaperManager mgr = WallpaperManager.getInstance(context) ;
                Drawable drawable = mgr.getDrawable() ;
                if (!(drawable instanceof BitmapDrawable)) {
                    throw new NotBitmapException(this);
                }
                
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                if (bitmap != null) {
                    newEntry(zip, "wallpaper.bak");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, zip);
                }
            } catch (NotBitmapException e) {
                Logger.info(TAG, "Current Wall Paper is not bitmap");
            }            
        }        
        // Closes the entry opened last; the zip stream itself stays open for the caller.
        zip.closeEntry() ;
        
        listener.onProgress(progress, flagCount);
    }
    
}
