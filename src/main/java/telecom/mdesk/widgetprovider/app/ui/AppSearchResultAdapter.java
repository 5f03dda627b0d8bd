/*
 * Binds search results to list rows. Each row shows an app's icon, name, size and highlighted
 * download count, then shows either an installed tip or a download button. The button's label and
 * click action come from the activity's download manager, which is queried with a key built from
 * the package, version name and version code. Rows are recycled through AppResultViewHolder tags,
 * so every bind sets visibility, text and listener again. AppSearchTask updates the list through
 * replaceApps for a first page and addApps for later pages, and each update ends in
 * notifyDataSetChanged.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.stat.StatDescriptions;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadJob;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;

final class AppSearchResultAdapter
  extends BaseAdapter
{
  /**
   * Supplies string resources, the download manager, the mobile-download dialog and
   * refreshHandler, which are used while binding rows and handling clicks.
   */
  final V2AppSearchActivity activity;
  Context context;
  /**
   * Rows in display order; the position passed to getView and getItem indexes straight into this
   * list.
   */
  private List<V2BoutiqueApp> apps = new ArrayList();
  private LayoutInflater inflater;

  public AppSearchResultAdapter(V2AppSearchActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
  }

  /**
   * Appends a further page after the rows already shown; a null list makes addAll throw
   * NullPointerException.
   */
  public final void addApps(List<V2BoutiqueApp> list)
  {
    this.apps.addAll(list);
    super.notifyDataSetChanged();
  }

  /**
   * Either branch ends with an empty list and a redraw, so getCount returns 0 afterwards.
   */
  public final void clear()
  {
    if (this.apps == null)
    {
      this.apps = new ArrayList();
      super.notifyDataSetChanged();
      return;
    }
    this.apps.clear();
    super.notifyDataSetChanged();
  }

  /**
   * Drops the current rows and shows only the new page, which is used for a first page of results;
   * the list argument must not be null.
   */
  public final void replaceApps(List<V2BoutiqueApp> list)
  {
    if (this.apps == null) {
      this.apps = new ArrayList();
    } else {
      this.apps.clear();
    }
    this.apps.addAll(list);
    super.notifyDataSetChanged();
  }

  public final int getCount()
  {
    return this.apps.size();
  }

  public final Object getItem(int position)
  {
    return this.apps.get(position);
  }

  public final long getItemId(int position)
  {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    AppResultViewHolder holder;
    // A new row looks up its six views once and stores the holder as its tag; a recycled row
    // reuses that holder.
    if (convertView == null)
    {
      holder = new AppResultViewHolder(this);
      convertView = this.inflater.inflate(LayoutIds.v2_boutique_app_search_result_item, null);
      holder.icon = ((V2RemoteImageView)convertView.findViewById(ViewIds.botique_app_search_result_icon));
      holder.appName = ((TextView)convertView.findViewById(ViewIds.botique_app_search_appname));
      holder.appSize = ((TextView)convertView.findViewById(ViewIds.botique_app_search_appsize));
      holder.downloadCount = ((TextView)convertView.findViewById(ViewIds.botique_app_search_appdownload_count));
      holder.downloadButton = ((Button)convertView.findViewById(ViewIds.boutique_app_search_download_btn));
      holder.downloadedTip = ((TextView)convertView.findViewById(ViewIds.boutique_app_search_downloaded_tip));
      convertView.setTag(holder);
    }
    else
    {
      holder = (AppResultViewHolder)convertView.getTag();
    }
    // getView must only be called for positions below getCount, or the list lookup throws.
    final V2BoutiqueApp app = (V2BoutiqueApp)this.apps.get(position);
    holder.icon.setImageUrl(app.icon, app.pkg);
    holder.appName.setText(app.title);
    Logger.debug(V2AppSearchActivity.TAG, "app.title : " + app.title);
    holder.appSize.setText(StringUtils.formatSize(((V2BoutiqueApp)this.apps.get(position)).packSize));
    String countText = String.format(this.activity.getString(StringIds.botique_app_widget_appdetail_download_count), new Object[] { StringUtils.formatTenThousand(app.downloadcount) });
    SpannableStringBuilder countBuilder = StringUtils.highlightText(countText, "#fd4d02", countText.length());
    holder.downloadCount.setText(countBuilder);
    // When this exact version code of the package is installed, the row shows the tip, hides the
    // button and returns before any listener is set. Visibility 0 is View.VISIBLE and 8 is
    // View.GONE.
    if (AppActions.isPackageVersionInstalled(this.context, app.pkg, Long.valueOf(app.vercode)))
    {
      holder.downloadedTip.setVisibility(0);
      holder.downloadButton.setVisibility(8);
      return convertView;
    }
    // Both views are reset here because a recycled row may last have been bound to an installed
    // app.
    holder.downloadedTip.setVisibility(8);
    holder.downloadButton.setVisibility(0);
    // Jobs are keyed as package_versionName_versionCode; for package a.b, version name 2.0 and
    // code 20 the key is a.b_2.0_20. A null result means no job exists for this exact version.
    final DownloadJob downloadJob = (DownloadJob)this.activity.getDownloadManager().getDownloadJob(app.pkg + "_" + app.vername + "_" + app.vercode);
    if (downloadJob == null)
    {
      Logger.debug(V2AppSearchActivity.TAG, app.title + ", 不存在相关下载任务");
      holder.downloadButton.setText(this.context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install));
      // With no job, the button starts a download. Each branch that starts one logs event
      // 0180020150 first to the primary and then to the secondary stat agent, calling
      // StatManager.init before each.
      holder.downloadButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          if (PrefsStore.getBoolean("setting_only_wifi_download", false))
          {
            // When the only-Wi-Fi preference is set and isNetworkAvailable returns false, no
            // download starts here; the app is passed to the activity's showMobileDownloadDialog
            // instead.
            if (!NetworkUtils.isNetworkAvailable(AppSearchResultAdapter.this.context))
            {
              AppSearchResultAdapter.this.activity.showMobileDownloadDialog(app);
            }
            else
            {
              StatManager.init();
              StatManager.getPrimaryAgent().logEvent("0180020150", StatDescriptions.describe("0180020150"), "");
              StatManager.init();
              StatManager.getSecondaryAgent().logEvent("0180020150", StatDescriptions.describe("0180020150"), "");
              AppActions.startDownload(AppSearchResultAdapter.this.context, app, 14, 99999);
            }
          }
          else
          {
            StatManager.init();
            StatManager.getPrimaryAgent().logEvent("0180020150", StatDescriptions.describe("0180020150"), "");
            StatManager.init();
            StatManager.getSecondaryAgent().logEvent("0180020150", StatDescriptions.describe("0180020150"), "");
            AppActions.startDownload(AppSearchResultAdapter.this.context, app, 14, 99999);
          }
          // Redraws the list after every click, so this row is bound again and can show a job's
          // state if one now exists.
          AppSearchResultAdapter.this.notifyDataSetChanged();
        }
      });
      return convertView;
    }
    Logger.debug(V2AppSearchActivity.TAG, app.title + ", 已存在相关下载任务");
    // The label follows the job state at bind time: states 1, 2, 3 and 6 show the downloading
    // text, and states 4, 5 and 7 show the install text. Any other state leaves the text the
    // recycled button last had.
    switch (downloadJob.job_state)
    {
    case 1:
    case 2:
    case 3:
    case 6:
      Logger.debug(V2AppSearchActivity.TAG, ((Entity)downloadJob.getEntity()).title + ", 应用下载中...");
      holder.downloadButton.setText(this.context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading));
      break;
    case 4:
    case 5:
    case 7:
      Logger.debug(V2AppSearchActivity.TAG, ((Entity)downloadJob.getEntity()).title + ", 应用下载完成或者下载失败或者校验失败");
      holder.downloadButton.setText(this.context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install));
      break;
    default:
      break;
    }
    holder.downloadButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        // The state is read again at click time rather than taken from bind time, so the action
        // matches the job's current state. States 1, 2, 3 and 6 open the app manager, 4 installs
        // the file, 5 and 7 retry, and any other state does nothing.
        switch (downloadJob.job_state)
        {
        case 1:
        case 2:
        case 3:
        case 6:
          AppActions.openAppManager(AppSearchResultAdapter.this.context);
          break;
        case 4:
        {
          File downloadFile = downloadJob.getmHelper().getDownloadFile(AppSearchResultAdapter.this.context, downloadJob);
          // When the expected file path is unknown or the file is missing, the history copy is
          // installed instead; if that is missing too, nothing is installed.
          if ((downloadFile == null) || (!downloadFile.exists()))
          {
            // fall back to the file kept in the download history
            File historyDownloadFile = downloadJob.getmHelper().getHistoryDownloadFile(AppSearchResultAdapter.this.context, downloadJob);
            if ((historyDownloadFile != null) && (historyDownloadFile.exists())) {
              AppActions.installApk(AppSearchResultAdapter.this.context, historyDownloadFile);
            }
            break;
          }
          AppActions.installApk(AppSearchResultAdapter.this.context, downloadFile);
          break;
        }
        case 5:
        case 7:
          // A retry needs a network connection; without one, a short toast asks the user to check
          // the network and the job is left as it was.
          if (NetworkUtils.hasNetworkConnection(AppSearchResultAdapter.this.context))
          {
            downloadJob.onRetry();
            break;
          }
          Toast.makeText(AppSearchResultAdapter.this.context, "请检查网络！", Toast.LENGTH_SHORT).show();
          break;
        default:
          break;
        }
        // This runs after every state, including ones that did nothing, and sends message 1 so the
        // activity refreshes the result list; it is skipped while refreshHandler is null.
        if (AppSearchResultAdapter.this.activity.refreshHandler != null)
        {
          Logger.debug(V2AppSearchActivity.TAG, "finished job count changed, REFRESH_SEARCH_RESULT_LISTVIEW.");
          AppSearchResultAdapter.this.activity.refreshHandler.sendEmptyMessage(1);
        }
      }
    });
    return convertView;
  }
}
