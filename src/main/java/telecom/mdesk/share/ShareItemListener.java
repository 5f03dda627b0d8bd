/*
 * Gets the tapped grid position when ShareDialog has no click listener.
 */
package telecom.mdesk.share;

/**
 * 分享item点击事件监听器
 */
public interface ShareItemListener {
    void onItemSelected(int position);
}
