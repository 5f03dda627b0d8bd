/*
 * Feeds a list view with download jobs from the download manager, showing them in reverse order so
 * row 0 holds the last job in the list. In edit mode it tracks a multi-select state, and in normal
 * mode each row's button resumes paused jobs or retries failed ones. Off Wi-Fi, that button first
 * asks for confirmation before using mobile data. Selection is kept twice, as a SparseBooleanArray
 * keyed by job index and as a list of jobs, and every change pushes that list to the selection
 * listener. Job-count changes from the manager are re-posted through an internal handler so the
 * list refreshes on the thread that built the adapter.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.downloadmgr.base.DownloadBaseJob;
import com.belrovio.downloadmgr.base.DownloadBaseManager;
import com.belrovio.downloadmgr.base.IDownloadJobCountChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.stat.StatAgent;
import telecom.mdesk.widgetprovider.ColorIds;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.StyleIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.entity.AppManageMode;
import telecom.mdesk.widgetprovider.app.appmgr.install.DownloadStateTexts;
import telecom.mdesk.widgetprovider.app.appmgr.listener.DownloadJobListener;
import telecom.mdesk.R;
import telecom.mdesk.widgetprovider.app.appmgr.ui.ConfirmDialog;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownLoadNotificationHelper;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.StringUtils;
import telecom.mdesk.widgetprovider.app.ui.V2RemoteImageView;

public class DownloadingAdapter extends BaseAdapter
        implements
        IDownloadJobCountChangedListener {
    /**
     * EDIT_MODE shows a checkbox per row and hides the action button; NORMAL_MODE does the
     * reverse.
     */
    private AppManageMode mode = AppManageMode.NORMAL_MODE;
    public static final String TAG = DownloadingAdapter.class.getSimpleName();
    Context context;
    /**
     * Fetched once in the constructor; every index into it is a job index, the reverse of a list
     * row position.
     */
    ArrayList<DownloadBaseJob<Entity>> jobs = null;
    /**
     * Keyed by job index, not row: with n jobs, row p is stored under n-1-p. A missing key reads
     * as false.
     */
    SparseBooleanArray checkedStates;
    private Handler updateHandler;
    /**
     * Sent whole to selectionListener after every change; the contains checks keep a job from
     * being added twice.
     */
    List<DownloadBaseJob<Entity>> selectedJobs ;
    /**
     * Mobile-data dialog, created on first use and reused; each call to showDownloadDialog resets
     * its texts and buttons.
     */
    ConfirmDialog dialog;

    public DownloadingAdapter(Context context, Handler updateHandler) {
        this.context = context;
        this.updateHandler = updateHandler;
        // getDownloadManager also registers this adapter as the job-count listener, so building
        // the adapter subscribes it.
        jobs = getDownloadManager().getAllDownloadingJobs();
        checkedStates = new SparseBooleanArray();
        selectedJobs = new ArrayList<DownloadBaseJob<Entity>>();
        // setMode also calls notifyDataSetChanged, so the list redraws with the new row layout.
        setMode(AppManageMode.NORMAL_MODE);
    }

    void startDownload(DownloadBaseJob<Entity> job) {
        // The Wi-Fi flag is only ever set to true here, never cleared, when the device is on
        // Wi-Fi.
        if (NetworkUtils.isWifi(context)) {
            job.setIsWifi(true);
        }
        job.onResume();
        DownLoadNotificationHelper.showNotification(context, job.getEntity().title, true);
    }

    // Asks before downloading over a mobile network
    void showDownloadDialog(final DownloadBaseJob<Entity> job, final int state) {
        // One dialog serves every row; the listeners below are replaced on each call, so they
        // capture only the latest job and state.
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
        }
        dialog.setTitle("正在使用2G/3G网络");
        dialog.setMessage("即将使用2G/3G网络下载\n " + job.getEntity().title + "  "
                + job.getEntity().verName
                + "\n现在下载可能会产生较高的流量费用");
        dialog.setNegativeButton("有了wifi再下载", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.popupWindow.dismiss();
            }
        });
        dialog.setPositiveButton("立即开始", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state captured when the dialog opened decides whether the job is resumed or
                // retried.
                continueDownload(job, state);
                dialog.popupWindow.dismiss();
                notifyDataSetChanged();
            }
        });
        // colour and animation are looked up but not applied
        context.getResources().getColor(ColorIds.boutique_app_appmgrv2_dialog_important);
        int animStyle = StyleIds.popupwindowAnim;
        PopupWindow popupWindow = dialog.popupWindow;
        dialog.show();
    }

    // Asks whether to cancel (delete) a download
    void showCancelDialog(final DownloadBaseJob<Entity> job, final int position) {
        // Unlike the download dialog, a new cancel dialog is built each time. The null negative
        // listener means "keep" does nothing besides what the dialog does itself.
        final ConfirmDialog cancelDialog = new ConfirmDialog(context);
        cancelDialog.setTitle(context.getString(R.string.store_cancel_download_title));
        cancelDialog.setMessage(job.getEntity().title);
        cancelDialog.setNegativeButton(context.getString(R.string.store_cancel_download_keep), null);
        cancelDialog.setPositiveButton(context.getString(R.string.store_cancel_download_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is deselected first, so the listener receives the selection without this
                // job before it is deleted.
                deselect(position);
                job.onDelete();
                notifyDataSetChanged();
            }
        });
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
        }
        cancelDialog.show();
    }

    void retryDownload(DownloadBaseJob<Entity> job) {
        if (NetworkUtils.isWifi(context)) {
            job.setIsWifi(true);
        }
        // The same event id is recorded twice, once through the counter and once through the
        // logger, before the retry starts.
        StatAgent.getInstance();
        StatAgent.getEventCounter().onEvent("0180020118");
        StatAgent.getInstance();
        StatAgent.getEventLogger().onEvent("0180020118");
        job.onRetry();
    }

    // Failed jobs (5, 7) are retried, the others resumed
    private void continueDownload(DownloadBaseJob<Entity> job, int state) {
        if (NetworkUtils.isWifi(BoutiqueApplication.appContext)) {
            job.setIsWifi(true);
        }
        // Example: state 6 → onResume; state 5 or 7 → onRetry.
        if (state != 5 && state != 7) {
            job.onResume();
        } else {
            job.onRetry();
        }
        DownLoadNotificationHelper.showNotification(context, job.getEntity().title, true);
    }

    final DownloadBaseManager<Entity> getDownloadManager() {
        // The adapter re-registers itself as the count listener on every call, then returns the
        // same singleton.
        DownloadManager.getInstance(context).setOnDownloadJobCountChangedListener(this);
        return DownloadManager.getInstance(context);
    }

    public final AppManageMode getMode() {
        return mode;
    }

    DownloadJobListener selectionListener;

    public final void setSelectionListener(DownloadJobListener listener) {
        this.selectionListener = listener;
    }

    public final void setMode(AppManageMode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public final boolean isChecked(int position) {
        int count = getCount();
        // Example: with 5 jobs, row 0 → key 4 and row 4 → key 0.
        int checkedPosition = count - 1 - position;
        return checkedStates.get(checkedPosition);
    }

    public final void selectAll() {
        selectedJobs.clear();
        int count = getCount();
        // Keys 0..count-1 are job indexes here, with no reversal; taken together they cover every
        // row.
        for (int i = 0; i < count; i++) {
            checkedStates.put(i, true);
            selectedJobs.add(getJob(i));
        }
        // selectionListener must be set before any selection call, because it is dereferenced
        // without a null check.
        selectionListener.onJobsLoaded(selectedJobs);
        notifyDataSetChanged();
    }

    public final void select(int position) {

        int count = getCount();
        // Converts a row position to a job index; both checkedStates and the getJob lookup use
        // that index.
        int checkedPosition = count - 1 - position;
        checkedStates.put(checkedPosition, true);
        if(!selectedJobs.contains(getJob(checkedPosition))) {
            selectedJobs.add(getJob(checkedPosition));
            Logger.debug(TAG,"选中了"+getJob(checkedPosition).getEntity().title);
            Logger.debug(TAG, "当前多选数量：" + selectedJobs.size());
        }
        selectionListener.onJobsLoaded(selectedJobs);
        notifyDataSetChanged();
    }

    public final void deselectAll() {
        selectedJobs.clear();
        int count = getCount();
        int i = 0;
        // The do-while writes key 0 even when count is 0, so an empty list still gets one false
        // entry.
        do {
            checkedStates.put(i, false);
        } while (++i < count);
        selectionListener.onJobsLoaded(selectedJobs);
        notifyDataSetChanged();
    }

    public final void deselect(int position) {
        int count = getCount();
        int checkedPosition = count - 1 - position;
        checkedStates.put(checkedPosition, false);
        if(selectedJobs.contains(getJob(checkedPosition))) {
            selectedJobs.remove(getJob(checkedPosition));
            Logger.debug(TAG,"取消了选中的" +getJob(checkedPosition).getEntity().title);
        }
        selectionListener.onJobsLoaded(selectedJobs);
        notifyDataSetChanged();
    }

    public final DownloadBaseJob<Entity> getJob(int position) {
        // Returns null for an empty list or an index at or past the end, so callers must check the
        // result.
        if (jobs.size() > 0 && position < jobs.size()) {
            return jobs.get(position);
        }
        return null;
    }

    public final void clearSelection() {
        checkedStates.clear();
        selectedJobs.clear();
        selectionListener.onJobsLoaded(selectedJobs);
        // Refreshes through the internal handler's message 1 rather than directly, so the redraw
        // runs later on the handler's thread.
        handler.sendEmptyMessage(1);
    }

    @Override
    public int getCount() {
        // 1: list is empty, 2: list has items
        if(jobs.size()<=0){
            updateHandler.sendEmptyMessage(1);
        }else {
            updateHandler.sendEmptyMessage(2);
        }
        return jobs.size();
    }

    @Override
    public Object getItem(int i) {
        return getJob(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = getCount();
        // Rows are shown in reverse job order: with 3 jobs, row 0 shows job 2.
        final int reversePosition = count - 1 - position;
        DownloadBaseJob<Entity> job = getJob(reversePosition);
        // a finished job whose files are both gone is marked as failed
        if (4 == job.getState()) {
            File downloadFile = job.getmHelper().getDownloadFile(context, job);
            if (null != downloadFile && !downloadFile.exists()) {
                File historyDownloadedFile = job.getmHelper().getHistoryDownloadFile(context, job);
                if (null != historyDownloadedFile && !historyDownloadedFile.exists()) {
                    // Drops the job to state 5, so the switch below shows it as failed and its
                    // button retries it.
                    job.setState(5, false, false);
                }
            }
        }

        DownloadingViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent. Its holder is stored under a keyed tag, which
            // the plain tag set at the end of binding does not replace.
            convertView = LayoutInflater.from(context).inflate(
                    LayoutIds.v2_boutique_app_appmgr_downloading_item, null);
            holder = new DownloadingViewHolder(this);
            holder.icon = (V2RemoteImageView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloading_icon);
            holder.name = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloading_name);
            holder.size = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloading_size);
            holder.percent = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloading_percent);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(ViewIds.boutique_appmgrv2_downloading_progressbar);
            holder.actionButton = (Button) convertView.findViewById(ViewIds.boutique_appmgrv2_downloading_btn);
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.boutique_appmgrv2_downloading_checkbox);
            holder.progressLayout = (RelativeLayout) convertView
                    .findViewById(ViewIds.boutique_appmgrv2_downloading_progress_layout);
            holder.stateText = (TextView) convertView
                    .findViewById(ViewIds.boutique_appmgrv2_downloading_state);
            convertView.setTag(ViewIds.v2_downloading_tag_id_convert_holder, holder);
        } else {
            holder = (DownloadingViewHolder) convertView
                    .getTag(ViewIds.v2_downloading_tag_id_convert_holder);
        }

        // Binding runs inside the try so that a null job or entity is logged and the view is still
        // returned, though possibly only partly bound.
        try {
            final DownloadBaseJob<Entity> job1 = getJob(reversePosition);
            final Entity entity = job1.getEntity();
            holder.icon.setDefaultImage(DrawableResourceIds.common_res_default_app_icon);
            holder.icon.loadIcon(entity.iconUrl,entity.pkgName);
            holder.name.setText(entity.title);
            holder.size.setText(StringUtils.formatSize(job1.getmDownloadedSize()) + "/"
                    + StringUtils.formatSize(job1.getmTotalSize()));
            holder.percent.setText(job1.getmProgress() + "%");
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(job1.getmProgress());
            holder.actionButton.setText(DownloadStateTexts.getButtonText(context, job1));
            // The button's tag is the job index, so the click listener passes it straight to
            // getJob without reversing it.
            holder.actionButton.setTag(reversePosition);
            holder.actionButton.setOnClickListener(clickListener);

            // The switch reads the job_state field directly, whereas the file check above uses
            // getState().
            switch (job1.job_state) {
                case 1:
                    holder.percent.setVisibility(View.VISIBLE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.stateText.setVisibility(View.GONE);
                    // State 1 shows a spinning progress bar, not a percentage.
                    holder.progressBar.setIndeterminate(true);
                    break;
                case 2:
                    holder.stateText.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setIndeterminate(false);
                    holder.percent.setVisibility(View.VISIBLE);
                    holder.percent.setText(job1.getmProgress() + "%");
                    break;
                case 3:
                    holder.stateText.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setIndeterminate(false);
                    holder.percent.setVisibility(View.VISIBLE);
                    holder.percent.setText(job1.getmProgress() + "%");
                    // For states 3 and 6, the pause text replaces the percentage just written to
                    // the same view.
                    holder.percent.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause));
                    break;
                case 5:
                    // States 5 and 7 hide the progress area and show a failure message instead.
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.stateText.setText(context
                            .getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_download_failed));
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.percent.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.stateText.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setIndeterminate(false);
                    holder.percent.setVisibility(View.VISIBLE);
                    holder.percent.setText(job1.getmProgress() + "%");
                    holder.percent.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause));
                    break;
                case 7:
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.stateText.setText(context
                            .getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_verify_failed));
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.percent.setVisibility(View.GONE);
                    break;
                default:
                    // Any other state, such as 4, keeps whatever visibility the recycled view
                    // already had.
                    break;
            }
            if (mode == AppManageMode.EDIT_MODE) {
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                // The listener is attached before setChecked. If restoring the stored value
                // changes the box, it therefore acts on this row's job rather than the one the
                // recycled view showed before.
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                checkedStates.put(
                                        reversePosition,
                                        isChecked);
                                if(isChecked) {
                                    if(!selectedJobs.contains(job1)) {
                                        selectedJobs.add(job1);
                                        Logger.debug(TAG,"选中了 "+ entity.title +" 当前多选数量："+selectedJobs.size());
                                    }
                                }
                                else {
                                    if(selectedJobs.contains(job1)) {
                                        selectedJobs.remove(job1);
                                        Logger.debug(TAG,"取消了选中的" +entity.title +" 当前多选数量："+selectedJobs.size());
                                    }

                                }
                                selectionListener.onJobsLoaded(selectedJobs);
                            }
                        });

                holder.checkBox.setChecked(checkedStates
                        .get(reversePosition));
            } else if (mode == AppManageMode.NORMAL_MODE) {
                // Only visibility changes here; a checkbox listener from earlier edit-mode binding
                // stays attached but hidden.
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }

            // This plain tag lives apart from the keyed holder tag, so both can be read back from
            // the view.
            convertView.setTag("downloading_prefix_convertview" + job1.getId());
        } catch (NullPointerException e) {
            Logger.debug(TAG, "null exception");
            e.printStackTrace();
        } catch (Exception e) {
            Logger.debug(TAG, "exception");
            e.printStackTrace();
        }

        return convertView;
    }

    // NOTE: 按钮点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag holds the job index set in getView, not the row position.
            int position = (Integer) view.getTag();
            DownloadBaseJob<Entity> curDownloading = getJob(position);
            if (curDownloading == null) {
                return;
            }
            int state = curDownloading.getState();
            Logger.debug(TAG, "downloading> onclick> job.getState()=" + state);

            // States 3 and 6 resume and states 5 and 7 retry; on mobile data, both go through the
            // confirmation dialog. Other states do nothing but still refresh the list.
            switch (state) {
                case 3:
                case 6:
                    if (NetworkUtils.isWifi(context)) {
                        startDownload(curDownloading);
                    } else {
                        // The state is passed along so the dialog's confirm button can choose
                        // between resume and retry.
                        showDownloadDialog(curDownloading, state);
                    }
                    break;
                case 5:
                case 7:
                    if (NetworkUtils.isWifi(context)) {
                        retryDownload(curDownloading);
                    } else {
                        showDownloadDialog(curDownloading, state);
                    }
                    break;
                default:
                    break;
            }
            notifyDataSetChanged();
        }

    };

    @Override
    public void onDownloadJobCountChanged() {
        // The manager may call this from any thread, so the refresh is re-posted to the adapter's
        // handler instead of calling notifyDataSetChanged here.
        handler.sendEmptyMessage(1);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };
}
