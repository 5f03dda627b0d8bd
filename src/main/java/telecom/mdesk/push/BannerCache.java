/*
 * Keeps push banner images on disk in the push directory's banner folder, each file named by the
 * MD5 string of its URL. downloadBanner fetches a missing banner through the ServiceLocator's
 * ServerClient into a .tmp file and renames it into place. loadBanner later decodes that file
 * scaled to the given bounds, or returns null when nothing usable is cached. Both methods build
 * the path the same way from the same URL, so they must change together.
 */
package telecom.mdesk.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

import telecom.mdesk.utils.cache.BitmapLoader;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.UtilityException;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;

public final class BannerCache
{

    public static Bitmap loadBanner(Context context, String url, int maxWidth, int maxHeight)
        throws StorageException, UtilityException, LoadException
    {
        Bitmap bitmap;
        if(!TextUtils.isEmpty(url))
        {
            // Hashing the URL gives a fixed, filesystem-friendly name, so the same URL always maps
            // to the same file.
            String fileName = Md5Utils.stringMd5(url);
            File pushdir = StorageUtils.getPushDir(context);
            File bannerfile = new File(pushdir, (new StringBuilder()).append("banner/").append(fileName).toString());
            if(bannerfile.exists())
                try
                {
                    // Any Throwable while decoding, including an Error such as out-of-memory,
                    // yields null instead of propagating.
                    bitmap = BitmapLoader.decodeFile(bannerfile, maxWidth, maxHeight);
                }
                catch(Throwable throwable)
                {
                    bitmap = null;
                }
            else
                bitmap = null;
        } else
        {
            bitmap = null;
        }
        return bitmap;
    }

    public static void downloadBanner(Context context, String url, int retrySecond)
        throws StorageException, UtilityException, LoadException, ApiErrorException
    {
        if(!TextUtils.isEmpty(url))
        {
            String fileName = Md5Utils.stringMd5(url);
            ServerClient serverclient = ServiceLocator.resolve(telecom.mdesk.utils.http.ServerClient.class);
            File pushdir = StorageUtils.getPushDir(context);
            File bannerfile = new File(pushdir, (new StringBuilder()).append("banner/").append(fileName).toString());
            // An existing final file counts as already downloaded, so nothing is fetched again.
            if(!bannerfile.exists())
            {
                // Downloading to a separate temp name keeps loadBanner from seeing a partial file
                // at the final path.
                File tempfile = new File(pushdir, (new StringBuilder()).append("banner/").append(fileName).append(".tmp").toString());
                File dir = tempfile.getParentFile();
                if(dir != null && !dir.exists())
                    dir.mkdirs();
                // retrySecond counts extra attempts: 0 means one try, and 2 means up to three
                // (fail, 1; fail, 0; fail, delete the temp file and rethrow). The loop leaves only
                // by return or throw.
                while(retrySecond >= 0)
                    try
                    {
                        serverclient.downloadFile(url, tempfile);
                        tempfile.renameTo(bannerfile);
                        return;
                    }
                    catch(Throwable throwable) {
                    	if(retrySecond == 0) {
                            if(tempfile.exists())
                                tempfile.delete();
                            throw throwable;
                        }
                    	retrySecond--;
                    }
            }
        }
    }
}
