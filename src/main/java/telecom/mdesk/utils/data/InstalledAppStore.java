/*
 * Lists installed applications from the PackageManager as MApplication objects, filled in to the
 * extent flag bits ask. readEntries picks all apps or launcher-visible ones, merges per-package
 * rows from the app_use table, calls fillPackageInfo for version, title, icon, size and
 * certificate MD5, then optionally sorts. saveExtensions and restoreEntries write app_use rows
 * through the AppUseUris provider, both holding the write lock. writeEntries does not write data;
 * it opens the system uninstall screen for a package.
 */
package telecom.mdesk.utils.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import common.io.ByteBufferStream;
import telecom.mdesk.utils.AppFlags;
import telecom.mdesk.utils.AppListenerRegistry;
import telecom.mdesk.utils.ArrayUtils;
import telecom.mdesk.utils.Base64;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.ProgressNotifier2;
import telecom.mdesk.utils.http.data.AppExtension;

public class InstalledAppStore extends BaseDataSource<MApplication>
{

    static
    {
        TAG = InstalledAppStore.class.getSimpleName();
    }

    private static final String TAG;
    private Context context;
    private ContentResolver contentResolver;
    private PackageManager packageManager;
    /**
     * Only the write lock is taken, in saveExtensions and restoreEntries, so those two never run
     * together on one instance.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public InstalledAppStore(Context context)
    {
        this.context = context;
        packageManager = this.context.getPackageManager();
        contentResolver = this.context.getContentResolver();
    }

    /**
     * Loads app_use rows keyed by package. Flag 2 adds category, apk URL, malware, version code,
     * use count and last use; flag 0x100 adds the extension update time. With neither flag it
     * returns an immutable empty map and runs no query.
     */
    @Deprecated
    private Map<String, MApplication> queryAppUseMap(int flag)
    {
        boolean usercat = (flag & 2) != 0;
        boolean withExtTime = (flag & 0x100) != 0;
        Map<String, MApplication> map = Collections.emptyMap();
        if (usercat || withExtTime)
        {
            List<String> cols = new ArrayList<String>();
            cols.add("package");
            if (usercat)
            {
                cols.addAll(Arrays.asList(new String[] { "category", "apk_url", "is_malware", "last_vercode", "use_count", "last_use" }));
            }
            if (withExtTime)
            {
                cols.add("ext_update_time_stamp");
            }
            // Builds a plain "SELECT ... FROM app_use" string with no WHERE, grouping or order, so
            // every row is returned.
            String sql = SQLiteQueryBuilder.buildQueryString(false,
                    "app_use",
                    cols.toArray(new String[cols.size()]),
                    null,
                    null,
                    null,
                    null,
                    null);
            // The full SQL is passed as the selection argument to the raw-query URI, with no
            // projection.
            Cursor c = contentResolver.query(AppUseUris.RAW_QUERY_URI, null, sql, null, null);
            if (c != null)
            {
                try
                {
                    int pkg = c.getColumnIndex("package");
                    int cat = c.getColumnIndex("category");
                    int apkUrl = c.getColumnIndex("apk_url");
                    int malw = c.getColumnIndex("is_malware");
                    int vercd = c.getColumnIndex("last_vercode");
                    int extST = c.getColumnIndex("ext_update_time_stamp");
                    int useCount = c.getColumnIndex("use_count");
                    int lastUse = c.getColumnIndex("last_use");
                    map = new HashMap<String, MApplication>(c.getCount());
                    while (c.moveToNext())
                    {
                        MApplication mapp = new MApplication();
                        String pkgName = c.getString(pkg);
                        mapp.setPackage(pkgName);
                        if (usercat)
                        {
                            mapp.setSecondaryType(c.getString(cat));
                            mapp.setLatestapkurl(c.getString(apkUrl));
                            mapp.setBad(c.getInt(malw) > 0);
                            // A NULL last_vercode becomes a null version code, not 0.
                            mapp.setVercode(c.isNull(vercd) ? null : c.getInt(vercd));
                            mapp.setUseCount(c.getInt(useCount));
                            mapp.setLastUseDate(c.getLong(lastUse));
                        }
                        if (withExtTime)
                        {
                            mapp.setAppExtUpdateTime(c.getLong(extST));
                        }
                        map.put(pkgName, mapp);
                    }
                }
                finally
                {
                    c.close();
                }
            }
        }
        return map;
    }

    /**
     * Fills the given MApplication from the PackageManager as the flag bits ask, mutating and
     * returning the same object. Throws NameNotFoundException when the package is not installed,
     * leaving fields set before that point in place.
     */
    private MApplication fillPackageInfo(PackageManager pm, MApplication app, int flag)
            throws PackageManager.NameNotFoundException
    {
        int pkgFlag = 0;
        int iconCompressQuality = 60;

        // 0x10: certificate MD5 wanted, so signatures must be loaded
        if ((flag & 0x10) != 0)
        {
            pkgFlag = PackageManager.GET_SIGNATURES;
        }
        // Signatures are requested only when bit 0x10 asks for the certificate MD5; otherwise
        // pinfo.signatures is not loaded.
        PackageInfo pinfo = packageManager.getPackageInfo(app.getPackage(), pkgFlag);
        ApplicationInfo ainfo = packageManager.getApplicationInfo(app.getPackage(), 0);
        CharSequence title = packageManager.getApplicationLabel(ainfo);

        // 0x40: keep the existing title
        if ((flag & 0x40) == 0)
        {
            // Falls back to the package name when the label is null.
            app.setTitle(title != null ? title.toString() : ainfo.packageName);
        }
        app.setVercode(pinfo.versionCode);
        app.setVername(pinfo.versionName);
        // 8: load the icon as base64 PNG
        if ((flag & 8) != 0)
        {
            Drawable drawable = pm.getApplicationIcon(ainfo);
            if (drawable == null || !(drawable instanceof BitmapDrawable))
            {
                Logger.warn(TAG, "getAppPackageInfo()： no icon found for package " + ainfo.packageName);
            }
            else
            {
                // Only BitmapDrawable icons can be encoded; other drawable types log a warning and
                // leave the icon unset.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                ByteBufferStream out = new ByteBufferStream();
                if (bitmap.compress(Bitmap.CompressFormat.PNG, iconCompressQuality, out))
                {
                    app.setIcon(Base64.encode(((ByteBufferStream) out).toByteArray(), 0));
                }
                else
                {
                    Logger.warn(TAG,
                            "getAppPackageInfo(): compress icon failed for package " + ainfo.packageName);
                }
            }
        }
        // 4: read the apk file size
        if ((flag & 4) != 0)
        {
            // The size is the APK file's byte length and stays unset when the file is absent or
            // unreadable.
            File apkFile = new File(pinfo.applicationInfo.sourceDir);
            if (apkFile.exists() && apkFile.canRead())
            {
                app.setSize(apkFile.length());
            }
        }
        if ((flag & 0x10) != 0)
        {
            Signature[] signatures = pinfo.signatures;
            if (signatures != null && signatures.length != 0)
            {
                try
                {
                    // Hashes only the first signature's bytes and stores the digest as hex text.
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.reset();
                    Signature coreSignature = signatures[0];
                    byte[] binSt = coreSignature.toByteArray();
                    byte[] binMd5 = digest.digest(binSt);
                    app.setCertMd5(new String(ArrayUtils.bytesToHex(binMd5)));
                }
                catch (NoSuchAlgorithmException e)
                {
                    Logger.error(TAG, "  get package signatrue failed", e);
                }
            }
            else
            {
                Logger.error(TAG, "  get package signature faild: no signature found from package info; package = "
                        + pinfo.packageName);
            }
        }
        return app;
    }

    /**
     * Returns applications that have at least one MAIN/LAUNCHER activity, one ApplicationInfo per
     * package even when a package has several such activities. Order follows the HashMap, so it is
     * unspecified.
     */
    private ArrayList<ApplicationInfo> queryLauncherApps()
    {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The intent goes through AppListenerRegistry.applyFilter before the query, so the query
        // uses the intent as that call leaves it.
        AppListenerRegistry.applyFilter(context, launcherIntent);

        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(launcherIntent, 0);

        Map<String, ApplicationInfo> appInfoMap = new HashMap<String, ApplicationInfo>(resInfos.size());

        for (ResolveInfo resInfo : resInfos)
        {
            ApplicationInfo appInfo;

            if (resInfo.activityInfo != null && (appInfo = resInfo.activityInfo.applicationInfo) != null)
            {
                // keyed by package name, so each application appears once
                appInfoMap.put(appInfo.packageName, appInfo);
            }
        }
        return new ArrayList<ApplicationInfo>(appInfoMap.values());
    }

    /**
     * Counts every installed package, so the figure can differ from a readEntries result filtered
     * by flags 0x80 or 0x20.
     */
    @Override
    public final int count()
    {
        final int null_wanted = 0;
        List<PackageInfo> installedPkgs = packageManager.getInstalledPackages(null_wanted);
        return installedPkgs.size();
    }

    /**
     * Opens the system uninstall screen for the first entry only and returns 1 once the activity
     * is started; later entries are ignored. An empty list makes get(0) throw
     * IndexOutOfBoundsException, which is not caught here.
     */
    @Override
    public final int writeEntries(List entries, int flag, ProgressListener updHandler)
    {
        boolean ok = true;
        try
        {
            if (false)
            {
                throw (DataException) null;
            }
            List<MApplication> armApps = new ArrayList<MApplication>(entries);
            MAppBaseInfo enta = (MAppBaseInfo) armApps.get(0);
            String package1 = enta.getPackage();
            String packageAsUri = "package:" + package1;
            Uri packageUri = Uri.parse(packageAsUri);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
            // NEW_TASK is needed because the stored context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (DataException q1)
        {
            Logger.warn(InstalledAppStore.TAG, q1);
            ok = false;
        }

        return ok ? 1 : 0;
    }

    /**
     * Delegates to the base class and turns a DataException into a RuntimeException so this
     * overload declares no checked exception.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final List<MApplication> readEntries(int start, int size, int flag)
    {
        try
        {
            return super.readEntries(start, size, flag);
        }
        catch (DataException q1)
        {
            throw new RuntimeException("不可能到这里", q1);
        }
    }

    /**
     * Returns every matching application, since start is reset and size is not used. Flag 0x20
     * skips apps for which AppFlags.isUserOrUpdatedApp is false, and flag 0x1000 in the 0xf000
     * field sorts the result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final List<MApplication> readEntries(int start, int size, int flag, ProgressListener listener)
    {
        Context ctx = context;
        // package manager always query from start
        start = 0;

        List<ApplicationInfo> ainfo = new ArrayList<ApplicationInfo>();
        // 0x80: only applications with a launcher entry
        if ((flag & 0x80) != 0)
        {
            ainfo.addAll(queryLauncherApps());
        }
        else
        {
            ainfo = packageManager.getInstalledApplications(0);
        }

        List<MApplication> result = new ArrayList<MApplication>(ainfo.size());
        // Empty unless flag 2 or 0x100 is set.
        Map<String, MApplication> attachments = queryAppUseMap(flag);
        boolean skiproot = (flag & 0x20) != 0;
        int qpos = start;
        int total = ainfo.size();
        for (int sz = total; start < sz; start++, qpos++)
        {
            ApplicationInfo info = ainfo.get(start);

            // Skipped apps report no progress, so with 0x20 the final progress can stay below the
            // total.
            if (skiproot && !AppFlags.isUserOrUpdatedApp(info))
            {
                continue;
            }
            // Reusing the app_use object keeps its merged fields; fillPackageInfo then adds
            // package-manager data on top.
            MApplication app = attachments.get(info.packageName);
            if (app == null)
            {
                app = new MApplication(info.packageName);
            }
            try
            {
                PackageManager pm = packageManager;
                app = fillPackageInfo(pm, app, flag);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // A package removed during the loop is logged and still added with whatever fields
                // it already has.
                Logger.warn(InstalledAppStore.TAG, e);
            }
            result.add(app);
            // qpos grows with the loop index, so progress is measured against the unfiltered
            // total; with 10 apps, the 4th reports 4 of 10.
            ProgressNotifier2.notifyProgress(listener, qpos + 1, total);
        }

        switch (flag & 0xf000)
        {
        case 4096:
            // newest extension update time first
            Collections.sort(result, new Comparator<MApplication>()
            {
                @Override
                public int compare(MApplication object1, MApplication object2)
                {
                    long t1 = object1.getAppExtUpdateTime();
                    long t2 = object2.getAppExtUpdateTime();
                    // Descending order: the larger extension update time comes first, and equal
                    // times compare as 0.
                    return t2 < t1 ? -1 : (t2 == t1 ? 0 : 1);
                }
            });
            break;
        }
        return result;
    }

    /**
     * Builds one MApplication for the given package with flag 16 (0x10), which sets title, version
     * and certificate MD5 but no icon or size. A missing package is logged and the item is
     * returned with only its package set.
     */
    public final MApplication loadApp(String pkg)
    {
        final MApplication item = new MApplication();
        item.setPackage(pkg);
        try
        {
            PackageManager pm = packageManager;
            Context ctx = context;
            fillPackageInfo(pm, item, 16);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.warn(InstalledAppStore.TAG, e);
        }

        // The %s is filled by an empty StringBuilder, so the statement selects only the package
        // column for the given package.
        String sql = String.format("SELECT package %s FROM app_use WHERE package=?",
                new StringBuilder());

        Cursor c = contentResolver.query(AppUseUris.RAW_QUERY_URI,
                null,
                sql,
                new String[] { item.getPackage() },
                null);
        try
        {
            if (c != null)
            {
                c.moveToFirst();
            }
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return item;
    }

    /**
     * Upserts one app_use row per non-null extension: update by package, then insert when no row
     * matched. A null list returns at once.
     */
    public final void saveExtensions(List<AppExtension> entries)
    {
        if (entries == null)
        {
            return;
        }
        ReentrantReadWriteLock.WriteLock wlock = lock.writeLock();

        try
        {
            wlock.lock();
            for (Iterator<AppExtension> iterator = entries.iterator(); iterator.hasNext();)
            {
                AppExtension e = iterator.next();
                if (e == null)
                {
                    continue;
                }
                ContentValues cv = ApplicationExtInfoProvider.toContentValues(e);
                // The package column is removed so the update never changes the key; it goes back
                // in only for the insert.
                cv.remove("package");
                // only the last entry uses the notifying uri
                Uri lauc = iterator.hasNext() ? AppUseUris.CONTENT_URI_NO_NOTIFY : AppUseUris.CONTENT_URI;

                int updcout = contentResolver.update(lauc,
                        cv,
                        "package=?",
                        new String[] { e.getPackage() });
                if (updcout == 0)
                {
                    cv.put("package", e.getPackage());
                    contentResolver.insert(lauc, cv);
                }
            }
            return;
        }
        finally
        {
            wlock.unlock();
        }
    }

    /**
     * Inserts one app_use row per entry under the write lock and always returns 0, whatever the
     * inserts do; the option flag is not used.
     */
    @Override
    @Deprecated
    public final int restoreEntries(List<MApplication> entries, int option, ProgressListener listener)
    {
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        try
        {
            writeLock.lock();
            int sz = entries.size();
            for (int i = 0; i < sz; i++)
            {
                MApplication app = entries.get(i);
                ContentValues cv = new ContentValues();
                cv.put("package", app.getPackage());
                cv.put("category", app.getSecondaryType());
                cv.put("is_malware", app.getBad());
                cv.put("last_use", app.getLastUseDate());
                cv.put("use_count", app.getUseCount());
                contentResolver.insert(AppUseUris.CONTENT_URI, cv);
                ProgressNotifier2.notifyProgress(listener, i + 1, sz);
            }

        }
        finally
        {
            writeLock.unlock();
        }
        return 0;

    }
}
