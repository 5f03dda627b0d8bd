/*
 * Collects the installed package's name, version, uid and distribution channel into one shared
 * instance. The flavour checks compare the package name with fixed names. load must run before the
 * getters mean anything; until then the strings are empty and the numbers are 0. The channel comes
 * from a number at the end of the version name, or failing that from a channel.txt asset.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppInfo implements AppFlavor {
    /** The running build's flavour, filled by load (CloudApplication does it first thing). */
    public static final AppInfo instance = new AppInfo();

    private String packageName;
    private String versionName;
    private int versionCode;
    private int channel;
    private int uid;

    private AppInfo() {
        packageName = "";
        versionName = "";
    }

    /**
     * Any failure in the lookup, the parse or the asset read is swallowed, and the fields keep
     * whatever was already set.
     */
    @Override
    public final void load(Context context) {
        // Set before the lookup, so the package-name checks still work when getPackageInfo throws.
        this.packageName = context.getPackageName();
        try {
            final PackageInfo i = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = i.versionName;
            versionCode = i.versionCode;
            uid = i.applicationInfo.uid;
            final String versionName = this.versionName;
            // The greedy find takes the digits after the last "channel" or "ctch":
            // "3.2.1channel15" gives 15.
            final Matcher matcher1 = channelPattern.matcher(versionName);
            if (matcher1.find()) {
                channel = Integer.parseInt(matcher1.group(1));
            } else {
                final AssetManager assetManager = context.getResources().getAssets();
                // A missing asset throws here and leaves channel at 0.
                final InputStream fis = assetManager.open("channel.txt");
                try {
                    // Only the first read of up to 10 bytes is used. A trailing newline or space
                    // in the asset makes parseInt throw, so nothing is appended to the version
                    // name.
                    byte[] buffer = new byte[10];
                    int length = fis.read(buffer);
                    if (length > 0) {
                        String channelName = new String(buffer, 0, length);
                        channel = Integer.parseInt(channelName);
                        // Runs only after a successful parse. "3.2.1" with asset "15" becomes
                        // "3.2.1channel15", which is the form the pattern above reads.
                        this.versionName += "channel" + channelName;
                    }
                } finally {
                    fis.close();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    static final Pattern channelPattern = Pattern.compile(".+(?:channel|ctch)(\\d+)");

    @Override
    public final boolean isTelecomMdesk() {
        return "telecom.mdesk".equals(packageName);
    }

    @Override
    public final boolean isComTelecomMdesk() {
        return "com.telecom.mdesk".equals(packageName);
    }

    @Override
    public final boolean isDebug() {
        return false;
    }

    /**
     * True for both cloud package names; isStandalone, isEnabled and usesThirdStatKey all return
     * this value.
     */
    @Override
    public final boolean isCloud() {
        return "telecom.mdesk.cloud".equals(packageName) || "telecom.mdesk.cloud.sys".equals(packageName);
    }

    @Override
    public final boolean isCloudSys() {
        return "telecom.mdesk.cloud.sys".equals(packageName);
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    @Override
    public final String getVersionName() {
        return versionName;
    }

    @Override
    public final int getVersionCode() {
        return versionCode;
    }

    @Override
    public final int getChannel() {
        return channel;
    }

    @Override
    public final int getUid() {
        return uid;
    }

    /** The package that hosts the backup screens: this one. */
    public final String getHostPackage() {
        return packageName;
    }

    /** The standalone cloud manager, not a part of the desktop. */
    public final boolean isStandalone() {
        return isCloud();
    }

    /** The cloud features (safe phone, settings backup) run in this build. */
    public final boolean isEnabled() {
        return isCloud();
    }

    public final boolean isSmsReceiverDisabled() {
        return false;
    }

    /** Paused downloads resume through a broadcast rather than an activity. */
    public final boolean isBroadcastResumeEnabled() {
        return true;
    }

    /** The analytics app key follows the flavour: desktop, com desktop, cloud. */
    public final boolean usesFirstStatKey() {
        return isTelecomMdesk();
    }

    public final boolean usesSecondStatKey() {
        return isComTelecomMdesk();
    }

    public final boolean usesThirdStatKey() {
        return isCloud();
    }
}
