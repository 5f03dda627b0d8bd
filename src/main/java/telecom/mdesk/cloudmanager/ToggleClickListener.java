/*
 * Each click flips expanded and shows or hides, together, the title panel, the activity's menu
 * button, swiping and the host's menu. Since expanded starts true, the first click hides them all.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    boolean expanded = true;
    final CloudDriveController fragment;

    ToggleClickListener(CloudDriveController fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        expanded = !expanded;
        fragment.setTitlePanelVisible(expanded);
        CloudManagerActivity activity = fragment.host.getCloudManagerActivity();
        activity.menuButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
        activity.setSwipeEnabled(expanded);
        fragment.host.setMenuVisibility(expanded);
    }
}
