/*
 * Holds one download row and checks whether the current network allows it. The loader fills the
 * public fields from the provider's columns. computeStatus weighs them against the NetworkMonitor
 * passed in and returns a code, and state is read and written through synchronized accessors.
 */
package telecom.mdesk.utils.download;

import android.content.ContentUris;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class DownloadInfo {
    final private Context context;
    final private NetworkMonitor networkMonitor;
    
    public DownloadInfo(Context context, NetworkMonitor networkMonitor) {
        this.context = context;
        this.networkMonitor = networkMonitor;
        // randomId is drawn from 0 to 1000 inclusive.
        this.randomId = Randoms.random.nextInt(1001);
    }

    public boolean allowedOverMobile = true;
    public int minFlag;
    public long id;

    public int randomId;

    public String fileName;

    public String etagSource;
    public String etag;

    /**
     * -1 means the length is unknown, and size limits apply only when it is positive.
     */
    public long length = -1;

    public boolean meteredAllowed;

    public String uri;
    List<Pair<String, String>> requestHeaders = new ArrayList<Pair<String, String>>();
    
    // 保存路径
    public String hint;
    
    // 此下载所属者
    public String owner;
    
    public long timeAdded;
    public int maxRetries;
    public int retryCount;
    
    // 返回1表示当前网络允许下载，其余值表示受限的原因
    public int computeStatus() {
        // Reasons are checked in order and the first that applies wins: 2 for no active network, 7
        // for blocked (API 14 and up), 5 for metered but not allowed. Then, off Wi-Fi, 3 is
        // returned above the mobile limit, and 4 above the recommended limit when sizeLimitFlag is
        // 0. For example, 20 MB over mobile with no mobile limit and a recommended limit of 10 MB
        // gives 4, or 1 if sizeLimitFlag is nonzero.
        int flag = 1;
        
        NetworkInfo activeInfo = networkMonitor.getActiveNetworkInfo();
        if (activeInfo == null) {
            return 2;
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (NetworkInfo.DetailedState.BLOCKED.equals(activeInfo.getDetailedState())) {
                return 7;
            }
        }
        
        if (!meteredAllowed && networkMonitor.isMetered()) {
            return 5;
        }
        
        int activeNetwork = activeInfo.getType();
        if (length > 0) {
            if (activeNetwork != ConnectivityManager.TYPE_WIFI) {
                Long maxBytes = networkMonitor.getMobileSizeLimit();
                if (maxBytes != null && length > maxBytes) {
                    return 3;
                }
                else {
                    if (sizeLimitFlag == 0) {
                        maxBytes = networkMonitor.getRecommendedSizeLimit();
                        if (maxBytes != null && length > maxBytes) {
                            return 4;
                        }
                    }
                }
            }
        }
        
        return flag;
    }
    
    /**
     * Null while id is not positive, as it is until obtain stores a row id from an insert.
     */
    public Uri getContentUri() {
        return id > 0 ? ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id): null;
    }
    
    public int sizeLimitFlag;
    
    private int state;
    /**
     * state is guarded by this object's monitor, so a value set on one thread is seen by getState
     * on another.
     */
    public synchronized void setState(int val) {
    	this.state = val;
    }
    public synchronized int getState() {
    	return this.state;
    }
}
