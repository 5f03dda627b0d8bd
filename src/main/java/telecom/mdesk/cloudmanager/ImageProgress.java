/*
 * Progress message from the image task's background work to onProgressUpdate; kind 0 carries a
 * thumbnail bitmap, and kind 1 only signals a finished download.
 */
package telecom.mdesk.cloudmanager;

import android.graphics.Bitmap;

final class ImageProgress {

    final ImageLoadTask owner;
    int kind;
    Bitmap bitmap;

    ImageProgress(ImageLoadTask owner) {
        this.owner = owner;
    }
}
