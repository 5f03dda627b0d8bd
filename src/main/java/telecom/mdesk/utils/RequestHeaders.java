/*
 * Writes the client's identification headers into a HeaderSink. These cover app and platform
 * versions, screen size, model and network type, plus device identifiers passed through
 * Crypto.encrypt. Only User-Agent uses setHeader; every other header uses addHeader.
 */
package telecom.mdesk.utils;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

public final class RequestHeaders
{
    public static void populateHeaders(Context context, HeaderSink headers)
    {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        
        headers.setHeader("User-Agent", "eLauncher");
        headers.addHeader("TUser-Agent", "CTLauncher/" + AppListenerRegistry.getVersion());

        headers.addHeader("ScreenH", String.valueOf(display.getHeight()));
        headers.addHeader("ScreenW", String.valueOf(display.getWidth()));

        headers.addHeader("Phone-Model", Build.MODEL);

        headers.addHeader("Android-Release", Build.VERSION.RELEASE);
        headers.addHeader("Api-Level", String.valueOf(Build.VERSION.SDK_INT));
        headers.addHeader("load", PhoneUtils.getNetworkTypeName(context));

        String imsi = tm.getSubscriberId();
        // IMSI, MDN and ESN are added only when present, so a missing identifier leaves its header
        // out rather than sending an empty value.
        if (!StringUtils.isBlank(imsi))
            headers.addHeader("IMSI", Crypto.encrypt(imsi));
        
        String mdn = a.a.a.b_2.a().a();
        if (!TextUtils.isEmpty(mdn))
            headers.addHeader("MDN", Crypto.encrypt(mdn));
        
        String esn = PhoneUtils.getDeviceId2(context);
        if (!TextUtils.isEmpty(esn))
            headers.addHeader("ESN", Crypto.encrypt(esn));
        
        // MSN is a new random int on every call, encrypted like the identifiers.
        headers.addHeader("MSN", Crypto.encrypt(String.valueOf(RandomUtils.nextInt())));
        
        String templateVersion = a.a.a.b_2.a().b();
        // TVersion is added without any emptiness check.
        headers.addHeader("TVersion", templateVersion);
    }
    
}
