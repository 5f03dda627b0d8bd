/*
 * Deletes each selected download job when the confirm button of the delete dialog is tapped. It
 * then refreshes the active download tab, leaves edit mode and closes the activity's shared
 * dialog.
 */
package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.view.View;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.util.Iterator;

final class DeleteConfirmListener implements View.OnClickListener {

    DeleteConfirmListener(V2AppManagerActivity v2AppManagerActivity)
    {
        activity = v2AppManagerActivity;
    }

    @Override
    public final void onClick(View view)
    {
        for(Iterator iterator = activity.selectedDownloadJobs.iterator(); iterator.hasNext();)
        {
            DownloadBaseJob downloadbasejob = (DownloadBaseJob)iterator.next();
            // Null entries in the selection are skipped.
            if(downloadbasejob != null)
                downloadbasejob.onDelete();
        }

        // Any index other than 1 refreshes the downloading tab; this dialog is only opened from
        // tabs 0 and 1.
        if(activity.selectedIndex == 1)
            ((DownloadedFragment)activity.pagerAdapter.fragments[1]).refreshList();
        else
            ((DownloadingFragment)activity.pagerAdapter.fragments[0]).refreshList();
        activity.resetEditMode();
        activity.dialog.dismiss();
    }

    final V2AppManagerActivity activity;
}
