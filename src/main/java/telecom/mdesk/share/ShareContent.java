/*
 * Holds a share's title, description, link and thumbnail, which ShareDialog.applyContent merges.
 */
package telecom.mdesk.share;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public final class ShareContent {
    public String title;
    public String description;
    public String url;
    public Bitmap thumbnail;
}
