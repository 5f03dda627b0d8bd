/*
 * Opens the online app detail screen for a package named in a telecomaction URI. It labels the
 * launch with a numeric source tag and can report back through the sync service. onCreate reads
 * the intent, writes the "tag" and "package_name" extras before handing over to the superclass,
 * and sets the report flag from the URI's report parameter. onStateChanged reads that flag each
 * time a download job changes state.
 */
package telecom.mdesk.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.ui.V2BoutiqueAppDetail;

public class AppOnlineDetailActivity extends V2BoutiqueAppDetail
{
    public static final String  TAG               = AppOnlineDetailActivity.class.getSimpleName();
    private String              mStartFrom        = null;
    private boolean             mEnableReport     = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Intent mIntent = getIntent();
        if (mIntent == null) {
            finish();
            return;
        }

        Uri uri = mIntent.getData();

        // A missing StartFrom extra counts as "wapdown", which matches none of the branches below
        // and so leaves tag at -1.
        mStartFrom = mIntent.getStringExtra("StartFrom");
        if (mStartFrom == null) {
            mStartFrom = "wapdown";
        }
        int tag = -1;
        if ("theme_ad".equals(mStartFrom)) {
            tag = 8;
        }
        else if ("desk_widget".equals(mStartFrom)
                || "recommend_widget".equals(mStartFrom)) {
            tag = 9;
        }
        else if ("cloud_search".equals(mStartFrom)) {
            tag = 11;
        }
        else if ("live_icon".equals(mStartFrom)) {
            tag = 10;
        }
        else if ("push_center".equals(mStartFrom)) {
            tag = 12;
        }
        // The tag is put on the intent before super.onCreate runs, so it is already there when the
        // superclass reads the intent.
        mIntent.putExtra("tag", tag);
        if (uri != null && "telecomaction".equals(uri.getScheme())) {
            String pkgName = uri.getHost();
            String report = uri.getQueryParameter("report");

            if (TextUtils.isEmpty(pkgName)) {
                // Activity requires super.onCreate to run before the activity finishes, even when
                // there is nothing to show.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }

            mIntent.putExtra("package_name", pkgName);

            if (report != null) {
                // Reporting is on for any present value except "false" or "0" in any case: "FALSE"
                // turns it off, "yes" or "1" turns it on, and an absent parameter leaves it off.
                report = report.toLowerCase();
                if (!"false".equals(report) && !"0".equals(report)) {
                    mEnableReport = true;
                }
            }
            super.onCreate(savedInstanceState);
        }
        else {
            super.onCreate(savedInstanceState);
            finish();
        }

    }

    @Override
    public void onStateChanged(DownloadBaseJob<Entity> job)
    {
        super.onStateChanged(job);
        // Only a job in state 4 triggers a report, and only when the opening URI enabled
        // reporting; the job's entity supplies the package name sent to the service.
        if (job != null && job.job_state == 4 && mEnableReport) {
            Intent mIntent = SyncronizeService.buildCommandIntent(getApplicationContext(),
                    62, 3, 60000L);
            mIntent.putExtra("extra.app.package",
                    job.getEntity().pkgName);
            startService(mIntent);
        }
    }

}
