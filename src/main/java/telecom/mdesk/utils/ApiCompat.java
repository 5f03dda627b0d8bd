/*
 * Wraps view alpha and canvas bitmap calls behind runtime SDK checks, so the same code can run on
 * devices older than those APIs. On such devices the calls do nothing or return a fixed value.
 */
package telecom.mdesk.utils;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

/**
 * android API level 兼容工具
 * <p/>
 * 通过此类的函数访问低版本安卓不支持的API，应用可以不报异常
 */
public final class ApiCompat {
    /**
     * Read once when the class loads and used by every check below.
     */
    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Below Honeycomb this returns 0 without touching the view, so a caller can't tell a hidden
     * view from a device without alpha support.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float getViewAlpha(View view) {
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
            return view.getAlpha();
        else
            return 0;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setViewAlpha(View view, float alpha) {
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
            view.setAlpha(alpha);
    }

    /**
     * From Ice Cream Sandwich on this detaches the canvas's bitmap; on earlier devices the canvas
     * keeps it.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void clearCanvasBitmap(Canvas c) {
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            c.setBitmap(null);
    }

    public static boolean isGingerbreadOrLater() {
        return sdkVersion >= Build.VERSION_CODES.GINGERBREAD;
    }
}
