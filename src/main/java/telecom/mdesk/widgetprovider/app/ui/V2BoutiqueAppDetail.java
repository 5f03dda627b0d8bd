/*
 * Shows the detail page of one catalogue app and drives its download, install, launch and
 * points-earning flow from a single action button. The app record comes either serialized in the
 * launching intent or from an async detail task keyed by package name. bindAppData then fills the
 * views, looks up the download job under the key package_versionName_versionCode, and works out
 * the installed, upgradable and reported state. Download job callbacks and the points report
 * callback post numbered messages to one main-thread handler, which makes the button and dialog
 * changes. The points steps (download, install, activate, claim) advance as openApp starts an
 * activation check task and onResume later sends the report; a saved success record keeps the
 * steps complete. Job listeners are attached on bind and resume and removed on pause, so only a
 * visible page reacts to progress.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.downloadmgr.base.DownloadBaseJob;
import com.belrovio.downloadmgr.base.IDownloadProgressListener;
import com.belrovio.downloadmgr.base.IDownloadStateListener;

import java.util.Timer;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontActivity;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.R;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.install.PackageUtils;
import telecom.mdesk.widgetprovider.app.appmgr.ui.AppNoticeDialog;
import telecom.mdesk.widgetprovider.app.appmgr.ui.ConfirmDialog;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadHelper;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadJob;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.cache.FreeSubManager;
import telecom.mdesk.widgetprovider.app.cache.IconCache;
import telecom.mdesk.widgetprovider.app.model.ReportBoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueAppRes;
import telecom.mdesk.widgetprovider.app.model.V2FlowProceduce;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppFreeSub;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;
import telecom.mdesk.widgetprovider.app.task.AppDetailListener;
import telecom.mdesk.widgetprovider.app.task.AppDetailTask;
import telecom.mdesk.widgetprovider.app.task.AppReportCallback;
import telecom.mdesk.widgetprovider.app.task.GuessLikeAppListTask;
import telecom.mdesk.widgetprovider.app.task.GuessLikeListener;
import telecom.mdesk.widgetprovider.app.task.ReportBoutiqueAppTask;
import telecom.mdesk.widgetprovider.app.common.AccountUtils;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.AppUtils;
import telecom.mdesk.widgetprovider.app.common.DimensionUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.MenuPopup;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;
import telecom.mdesk.widgetprovider.app.widget.FlowProcedureItemView;

/**
 * 应用详情
 */
public class V2BoutiqueAppDetail extends ApplicationThemeFontActivity implements OnClickListener, IDownloadProgressListener, IDownloadStateListener<Entity>, AppDetailListener {
    final static String TAG = V2BoutiqueAppDetail.class.getSimpleName();

    /**
     * Gates automatic install after a download finishes: onPause sets it false and onResume sets
     * it true, so a download that completes while the page is hidden only updates the button.
     */
    private boolean resumed = true;
    /**
     * True for the first onStateChanged call after onCreate or onResume. That call only restores
     * the button, with no auto-install and no red failure look, and then clears the flag.
     */
    private boolean firstStateChange = false;
    /**
     * Category id from the type_id extra, read in bindAppData and passed to
     * AppActions.startDownload; -1 when the extra is absent.
     */
    private int typeId = -1;
    /**
     * Value of the tag extra. Used as the download tag for normal starts and forwarded to the
     * detail pages opened from the guess-like row.
     */
    int listTag = -1;

    Context context;
    /**
     * Null until the detail task returns when the page was opened by package name, so handlers and
     * clicks that may run earlier check it first.
     */
    V2BoutiqueApp app;
    private TextView nameView;
    private TextView sizeView;
    private TextView descView;
    private Button backButton;
    private TextView pageTitleView;
    private TextView versionView;
    private TextView downloadCountView;
    /**
     * Its text doubles as state: onClick compares the label with the Chinese and English install
     * and upgrade words, so those string resources must keep exactly those texts.
     */
    Button downloadButton;
    private V2RemoteImageView iconView;
    private RatingBar ratingBar;
    private LayoutInflater inflater;
    private LinearLayout previewContainer;
    private TextView freeFlowButton;
    LinearLayout guessLikeLayout;
    LinearLayout guessLikeContent;
    private TextView multipleIntegralButton;
    /**
     * Holds one FlowProcedureItemView per points rule, each with its view id set to the rule's
     * ruleOrder so setFlowProcedureState can find it again.
     */
    private LinearLayout flowProcedureContent;

    /**
     * Whether points were already claimed for this version. bindAppData loads it from
     * FreeSubManager and the report callback sets it.
     */
    boolean reported = false;
    private ProgressDialog loadingDialog;
    private RelativeLayout contentLayout;

    /**
     * Both receivers are created in onAttachedToWindow and unregistered and nulled in
     * onDetachedFromWindow.
     */
    private DetailAppChangeReceiver packageRemovedReceiver;
    private InstallReceiver2 packageAddedReceiver;

    /**
     * Recomputed by bindAppData from the package manager; true for any installed version of the
     * package.
     */
    boolean installed;

    /**
     * True when the installed package is older than app.vercode. It makes the button offer an
     * upgrade and makes needIntegral return false.
     */
    private boolean upgradable;

    /**
     * Job for exactly this version, or null when no download exists. Set by bindAppData and
     * startDownload, and read by nearly every handler case.
     */
    DownloadBaseJob<Entity> downloadJob;

    /**
     * One dialog shared by the fast-install, report-failure, mobile-data and multiple-points
     * prompts. Each use sets a new title, message and buttons before show.
     */
    ConfirmDialog dialog;

    /** 上报服务端对应的任务 */
    private ReportBoutiqueAppTask integralReportTask;
    /** 监听积分上报的结果 */
    private AppReportCallback reportListener = new AppReportCallback() {

        // Views are not touched here: success sets reported and posts message 9, and failure posts
        // message 16 for the retry dialog. A null result posts nothing, so neither path runs.
        @Override
        public void onReported(ReportBoutiqueApp result) {
            if (result != null) {
                if (result.result == true) {
                    reported = true;
                    handler.sendEmptyMessage(9);
                    Logger.logError(TAG, "上报成功");
                } else {
                    reported = false;
                    handler.sendEmptyMessage(16);
                    Logger.logError(TAG, "上报失败");
                }
            }
        }
    };

    /**
     * Daemon timer created in onCreate and cancelled in onDestroy; it runs the activation check
     * task that openApp schedules.
     */
    Timer timer;
    /**
     * At most one check task is kept. openApp cancels the previous one before scheduling a new
     * one, and message 17 cancels it.
     */
    DetailActivateCheckTask timerTask;

    /**
     * Built with the activity on the main thread, so every message is handled there and background
     * callbacks post here instead of touching views. Codes 1 to 5 set the button label, progress
     * and colours; 6, 7, 8, 9, 16 and 17 drive fast install and points; 101 and 102 rebuild after
     * package changes.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            // 显示按钮文字
                case 1:
                    // Label text arrives as msg.obj, built by onStateChanged.
                    downloadButton.setText((String) msg.obj);
                    break;
                // 进度改变
                case 2:
                    // Below 100 the label shows the percent, e.g. 42 gives the downloading text
                    // followed by 42%. At 100 the whole state is rebuilt through onStateChanged so
                    // the finished label replaces the percent.
                    if (msg.arg1 < 100) {
                        downloadButton.setText(getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading) + msg.arg1 + "%");
                    } else {
                        onStateChanged(downloadJob);
                    }
                    break;
                // 按钮背景绿色
                case 3:
                    if (downloadButton != null) {
                        downloadButton.setBackgroundResource(R.drawable.v2_boutique_app_detail_greenbtn_bg);
                        downloadButton.setTextColor(Color.WHITE);
                    }
                    break;
                // 按钮背景白色
                case 4:
                    if (downloadButton != null) {
                        downloadButton.setBackgroundResource(R.drawable.v2_boutique_app_detail_whitebtn_bg);
                        downloadButton.setTextColor(Color.BLACK);
                    }
                    break;
                // 按钮文字红色
                case 5:
                    if (downloadButton != null) {
                        downloadButton.setTextColor(Color.RED);
                    }
                    break;
                case 6:
                    // Confirms the fast-install switch turned on by the message 7 dialog's
                    // background check.
                    Toast.makeText(context, "已经开启快速安装设置", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // Fast-install prompt, posted by onStateChanged only while
                    // is_root_tip_dialog_first_time_shown is still true. Clearing that flag below
                    // means it appears once.
                    dialog.setTitle("启用快速安装");
                    dialog.setMessage("启用后可大大提高应用的安装速度");
                    dialog.setNegativeButton("暂不启用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("启用(强烈推荐)", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check runs on a new thread and reports back through message 6.
                            // When the call returns true the fast-install preference is stored;
                            // otherwise the counter under setting_fast_install_with_root_times is
                            // raised by one from a default of 0.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (com.stericson.a.a_2.e()) {
                                        PrefsStore.putBoolean2("setting_fast_install_with_root", true);
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        PrefsStore.putInt2("setting_fast_install_with_root_times",
                                                PrefsStore.getInt("setting_fast_install_with_root_times", 0) + 1);
                                    }
                                }
                            }).start();
                            dialog.dismiss();
                        }
                    });
                    context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
                    dialog.show();
                    PrefsStore.putBoolean2("is_root_tip_dialog_first_time_shown", false);
                    break;
                // 更新应用激活设置
                case 17:
                    // Any message 17 stops the activation check task; only arg1 == 1 refreshes the
                    // points steps.
                    if (msg.arg1 == 1) {
                        updateFlowButtons();
                    }
                    if (timer != null && timerTask != null) {
                        timerTask.cancel();
                    }
                    break;
                case 8:
                    // 下载完成，更新流程
                    if (app != null && app.isInIntegral == 1 && needIntegral()) {
                        setFlowProcedureState(AppActionType.DOWNLOAD_APP.toString(), true);
                    }
                    break;
                case 9:
                    // Report succeeded. Saving the free-sub record is what lets bindAppData set
                    // reported on a later visit, so the steps stay complete after reopening.
                    if (downloadJob != null) {
                        V2InstalledAppFreeSub freeSub = new V2InstalledAppFreeSub();
                        freeSub.isInstalledOnce = true;
                        freeSub.packageName = downloadJob.getEntity().pkgName;
                        freeSub.versionCode = (int) downloadJob.getEntity().verCode;
                        freeSub.subjectId = app.subjectId;

                        FreeSubManager.getInstance().saveFreeSub(freeSub);
                        // The amount shown is the record's integralAmountV, e.g. 20 gives a toast
                        // for 20 points.
                        Toast.makeText(context, "赚取积分" + app.integralAmountV + "分", Toast.LENGTH_SHORT).show();
                        final String packageName = downloadJob.getEntity().pkgName;
                        // Cleanup runs on a new thread. The job key is rebuilt from the installed
                        // package's version name and code, so it finds the job only when the
                        // installed version matches the download, e.g. com.demo with 1.0 and 3
                        // gives com.demo_1.0_3.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (packageName != null) {
                                    String versionName = PackageInfoUtils.getVersionName(BoutiqueApplication.instance, packageName);
                                    String versionCode = PackageInfoUtils.getVersionCode(BoutiqueApplication.instance, packageName);
                                    DownloadJob job = (DownloadJob) DownloadManager.getInstance(BoutiqueApplication.instance)
                                            .getDownloadJob(packageName + "_" + versionName + "_" + versionCode);
                                    if (job != null) {
                                        Logger.debug(TAG, "cancel download-success notification");
                                        DownloadHelper.getInstance().cancelNotifcation(job);
                                        // The apk is deleted unless setting_del_installed_apk has
                                        // been set to false; the default is true.
                                        if (PrefsStore.getBoolean("setting_del_installed_apk", true)) {
                                            Logger.debug(TAG, "auto delete apk file");
                                            job.onDelete();// 激活完后删除安装包
                                        }
                                    } else {
                                        Logger.debug(TAG, "job is null");
                                    }
                                }
                            }
                        }).start();
                    }
                    // reported was already set by the callback, so this refresh marks all four
                    // steps complete.
                    if (needIntegral()) {
                        updateFlowButtons();
                    }
                    break;
                case 16:
                    // Report failed. The retry button calls requestIntegral again, which reads
                    // downloadJob and so needs it to be non-null.
                    dialog.setTitle("赚取积分失败");
                    dialog.setMessage("亲~积分没拿到？");
                    dialog.setNegativeButton("一会再说", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("再试试吧", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestIntegral();
                            dialog.dismiss();
                        }
                    });
                    context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
                    dialog.show();
                    break;
                // 安装包版本更改,卸载重装之后需要重新获取,
                case 102:
                case 101:
                    if (app == null) {
                        return;
                    }
                    Logger.debug(TAG, "PACKAGE_ADD or PACKAGE_REMOVE, invoke initData()");

                    bindAppData();

                    if (installed && needIntegral()) {
                        Intent intent = (Intent) msg.obj;
                        if (intent == null) return;
                        String packagename = intent.getDataString();
                        // 如果找到"package:" 那么取后面的字段
                        if (packagename.startsWith("package:")) {
                            packagename = packagename.substring(8);
                        }
                        if (packagename.endsWith(app.pkg)) {
                            openApp();
                        }
                    }
                    break;
            }
        };
    };

    /**
     * Offered to logged-out users who tap install on a points app. The negative button opens the
     * account center and the positive one downloads with the given tag and no login. Uses its own
     * ConfirmDialog, not the shared field.
     */
    private void showIntegralDialog(final int tag) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("赚取积分");
        dialog.setMessage("下载使用此应用会赠送您一定的积分登录成功后，会自动添加到您的账户中。");
        dialog.setNegativeButton("马上登陆", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RemoteException from the account service is only printed; the dialog still
                // closes.
                try {
                    AccountServiceClient.getInstance(BoutiqueApplication.instance).openAccountCenter();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("直接下载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(tag);
                dialog.dismiss();

            }
        });
        context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
        dialog.show();
    }

    /**
     * 设置流程图 type true 完成状态 false 初始状态
     */
    final void setFlowProcedureState(String type, boolean tag) {
        // The first rule whose ruleKey equals the step name wins. With no such rule or no matching
        // view nothing changes. The view is found by ruleOrder, the id initFlowProcedure gave it,
        // and ruleOrder is also passed as the step number shown.
        V2FlowProceduce flowProcedure = null;
        if (app != null && app.appGetIntegralRuleList != null) {
            for (V2FlowProceduce item : app.appGetIntegralRuleList) {
                if (item.ruleKey.equals(type)) {
                    flowProcedure = item;
                    break;
                }
            }
        }

        if (flowProcedure == null) {
            return;
        }

        int id = flowProcedure.ruleOrder;

        // 针对服务器发来的rule_order设置来进行定位；
        FlowProcedureItemView item = null;
        if (app != null && flowProcedureContent != null) {
            item = (FlowProcedureItemView) flowProcedureContent.findViewById(id);
        }

        if (item != null) {
            item.setProcedure(flowProcedure.ruleOrder, flowProcedure.ruleDesc, tag);
        }
    }

    // 初始化积分流程
    private void initFlowProcedure() {
        // Step views are built only while the container is empty. When bindAppData runs again
        // after a package change, the views are kept and only their states are refreshed. With no
        // rule list the whole section is hidden.
        if (app != null && app.appGetIntegralRuleList != null) {
            if (flowProcedureContent.getChildCount() == 0) {
                Logger.logError(TAG, "list size...." + app.appGetIntegralRuleList.size());
                for (int i = 0; i < app.appGetIntegralRuleList.size(); i++) {
                    Logger.debug(TAG, "i..." + i + app.appGetIntegralRuleList.get(i).ruleDesc);
                    Logger.debug(TAG, "i..." + i + app.appGetIntegralRuleList.get(i).ruleKey);
                    Logger.logError(TAG, "boutique_flow_procedure.getChildCount()...." + flowProcedureContent.getChildCount());
                    FlowProcedureItemView item = new FlowProcedureItemView(context, null);
                    item.setId(app.appGetIntegralRuleList.get(i).ruleOrder);
                    // The number shown is the 1-based list position, e.g. the third rule shows 3,
                    // and every step starts incomplete.
                    item.setProcedure(i + 1, app.appGetIntegralRuleList.get(i).ruleDesc, false);
                    flowProcedureContent.addView(item);
                }
            }
            updateFlowButtons();
        } else {
            flowProcedureContent.setVisibility(View.GONE);
        }
    }

    /** 弹出对一个对话框，提示在数据网络下下载应用 */
    private void showMobileDataDialog(final int which) {

        // Shown when the Wi-Fi-only setting is on and no Wi-Fi is connected. which becomes the
        // download tag: onClick passes 1 for install and 2 for upgrade. Each button sends its own
        // stat event to both stat channels.
        dialog.setTitle("正在使用2G/3G网络");
        dialog.setMessage("即将使用2G/3G网络下载\n "
                + app.title
                + "  "
                + StringUtils.formatSize(app.packSize)
                + "\n现在下载可能会产生较高的流量费用");
        dialog.setNegativeButton("有了wifi再下载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatManager.getInstance();
                StatManager.getPrimaryStat().onEvent("0180020123");
                StatManager.getInstance();
                StatManager.getSecondaryStat().onEvent("0180020123");
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即开始", new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(which);
                if (downloadJob != null) downloadJob.onResume(); // the user chose mobile data: no wait for Wi-Fi
                StatManager.getInstance();
                StatManager.getPrimaryStat().onEvent("0180020122");
                StatManager.getInstance();
                StatManager.getSecondaryStat().onEvent("0180020122");
                dialog.dismiss();
            }
        });
        context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
        dialog.show();
    }

    /**
     * Builds the multiple-points explanation shown by the multiple-points badge click.
     */
    private SpannableString buildMultipleIntegralText(int number) {
        SpannableString word = new SpannableString("下载带有   标识的应用\n会获得" + (number + "") + "倍的积分");
        Drawable drawable = null;
        try {
            // Only 2 and 3 have an icon. For any other multiplier the sentence keeps its plain
            // spaces, e.g. 4 gives the text with 4 and no image.
            if (number == 2) {
                drawable = getResources().getDrawable(R.drawable.v2_boutique_app_detail_double_int_icon);
            } else if (number == 3) {
                drawable = getResources().getDrawable(R.drawable.v2_boutique_app_detail_trible_int_icon);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // Characters 0 to 3 are text and 4 to 6 are spaces, so the span over index 5 puts
                // the icon between two spaces.
                word.setSpan(span, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (NullPointerException e) {
            Logger.debug(TAG, e.toString());
        } catch (Exception e) {
            Logger.debug(TAG, "unknow exception !!!");
        }
        return word;
    }

    /**
     * 判断是否需要走积分流程
     * 
     * @return
     */
    final boolean needIntegral() {
        // Points apply only to a fresh install by a logged-in user with a positive amount. An
        // upgrade job, an amount of 0 or less, a logged-out account or an outdated installed
        // version each return false. While app is still null the amount test is skipped.
        if (downloadJob != null) {
            if (downloadJob.getEntity().isUpgradable == 1) {
                return false;
            }
        }
        if (app != null && app.integralAmountV <= 0) {
            return false;
        }
        if (AccountUtils.isLoggedOut()) {
            return false;
        }
        if (upgradable) {
            return false;
        }

        return true;
    }

    final void openApp() {
        try {
            // For a points job not yet activated, the launch time is stored and the job state is
            // set again to 4 with the two flags the job API takes. Then a fresh check task runs
            // every 500 ms after a 100 ms delay.
            if (downloadJob != null && downloadJob.getEntity().isInIntegral == 1 && downloadJob.getEntity().isActivate == 0) {
                downloadJob.getEntity().activateTime = System.currentTimeMillis(); // 激活时间存起来
                downloadJob.setState(4, true, false);

                if (timer != null) {
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    timerTask = new DetailActivateCheckTask(V2BoutiqueAppDetail.this);
                    timer.schedule(timerTask, 100, 500);
                }
            }
            // A null app or a package without a launch intent throws here; the catch below only
            // logs it.
            startActivity(getPackageManager().getLaunchIntentForPackage(app.pkg));
        } catch (Exception ex) {
            Logger.logError(TAG, "open app err");
        }
    }

    final void startDownload(int tag) {

        // AppActions.startDownload queues the job, which is then fetched under the same key
        // bindAppData uses so this page listens to it. If that lookup returns null the button
        // stays unchanged. Without network only a toast is shown. Views are changed directly, so
        // this must run on the main thread.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // 设置任务进入下载列表
            AppActions.startDownload(context, app, tag, typeId);
            // 获得任务
            downloadJob = DownloadManager.getInstance(BoutiqueApplication.instance).getDownloadJob(app.pkg + "_" + app.vername + "_" + app.vercode);
            if (downloadJob != null) {
                downloadJob.setStateListener(this);
                downloadJob.setProgressListener(this);
                downloadButton.setText(context.getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_waiting));
                downloadButton.setBackgroundResource(R.drawable.v2_boutique_app_detail_whitebtn_bg);
                downloadButton.setTextColor(Color.BLACK);
            }
        } else {
            Toast.makeText(context, getString(R.string.botique_app_check_network), Toast.LENGTH_LONG).show();
        }
    }

    final void bindAppData() {

        // Called from onCreate, the detail task callback and messages 101 and 102, so it must be
        // repeatable: previews are cleared before reloading and the step views are built only
        // once.
        Intent intent = this.getIntent();
        typeId = intent.getIntExtra("type_id", -1);

        if (app == null) {
            Toast.makeText(context, getString(R.string.botique_app_data_exception), Toast.LENGTH_SHORT).show();
            return;
        }

        // A cached bitmap is used when present; otherwise the default icon shows while the remote
        // icon loads.
        Bitmap iconBitmap = IconCache.getIcon(app.pkg);
        if (iconBitmap != null) {
            iconView.setImageBitmap(iconBitmap);
        } else {
            iconView.setDefaultImage(R.drawable.common_res_default_app_icon);
            iconView.loadImage(app.icon, app.pkg);
        }
        nameView.setText(app.title);
        nameView.requestFocus();
        nameView.setSelected(true);
        pageTitleView.setText(app.title);

        sizeView.setText(StringUtils.formatSize(app.packSize));
        String downloadString = String.format(getString(R.string.botique_app_widget_appdetail_download_count), StringUtils.formatTenThousand(app.downloadcount));
        SpannableStringBuilder sb = StringUtils.highlightText(downloadString, "#fd4d02", downloadString.length());
        downloadCountView.setText(sb);
        descView.setText(app.description);

        // The stored rate is divided by 10, e.g. 45 gives 4.5 stars; a rate of 0 or less hides the
        // bar.
        if (app.rate > 0) {
            float rateResult = (float) (app.rate / 10.0);
            ratingBar.setRating(rateResult);
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        versionView.setText(String.format(getResources().getString(R.string.v2_botique_app_detail_versioncode), app.vername));
        installed = AppUtils.isPackageInstalled(this, app.pkg);

        // reported is derived from a free-sub record built from dt, package, version code and
        // subject id, as saved locally by message 9 after a successful claim.
        V2InstalledAppFreeSub vis = new V2InstalledAppFreeSub();
        vis.dt = app.dt;
        vis.packageName = app.pkg;
        vis.versionCode = (int) app.vercode;
        vis.subjectId = app.subjectId;
        reported = FreeSubManager.getInstance().hasFreeSub(vis);
        upgradable = AppUtils.isPackageOutdated(this, app.pkg, app.vercode);

        // An existing job takes precedence and its state sets the label. Otherwise the label
        // follows install status: install on green, launch on white, and upgrade with the colours
        // left as they are.
        downloadJob = DownloadManager.getInstance(BoutiqueApplication.instance).getDownloadJob(app.pkg + "_" + app.vername + "_" + app.vercode);
        if (downloadJob == null) {
            // 判断是否是更新
            if (installed) {
                Logger.debug(TAG, "isInstalled");
                if (upgradable) {
                    Logger.debug(TAG, "isUpgradable");
                    downloadButton.setText(getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade));
                } else {
                    downloadButton.setText(getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_launch));
                    handler.sendEmptyMessage(4);
                }
            } else {
                downloadButton.setText(getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_install));
                handler.sendEmptyMessage(3);
            }
        } else {
            downloadJob.setProgressListener(this);
            downloadJob.setStateListener(this);
            // Listeners are attached before this call, so later job changes also reach this page.
            onStateChanged(downloadJob); // 此时将显示整个状态
        }

        // The points badge and the multiplier badge are shown only for matching record values, and
        // both open explanation dialogs through onClick.
        if (app.isInIntegral == 1) {
            freeFlowButton.setVisibility(View.VISIBLE);
        } else {
            freeFlowButton.setVisibility(View.GONE);
        }

        if (app.multipleIntegral == 2) {
            multipleIntegralButton.setBackgroundResource(R.drawable.v2_boutique_app_detail_double_int_icon);
            // 显示
            multipleIntegralButton.setVisibility(View.VISIBLE);
        } else if (app.multipleIntegral == 3) {
            multipleIntegralButton.setBackgroundResource(R.drawable.v2_boutique_app_detail_trible_int_icon);
            multipleIntegralButton.setVisibility(View.VISIBLE);
        } else {
            multipleIntegralButton.setVisibility(View.GONE);
        }

        freeFlowButton.setOnClickListener(this);
        multipleIntegralButton.setOnClickListener(this);

        loadPreviewImages();

        // Guess-like suggestions load only when the network is available; otherwise the whole row
        // is hidden.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            guessLikeLayout.setVisibility(View.GONE);
        } else {
            GuessLikeAppListTask appListTask = new GuessLikeAppListTask(context, new GuessLikeListener() {
                @Override
                public void onGuessLikeLoaded(V2BoutiqueAppRes entity) {
                    // The row is filled only for a success code of 0 and a non-empty list; any
                    // other response hides it.
                    if (entity != null && entity.rcd == 0 && entity.appList != null && entity.appList.size() > 0) {
                        guessLikeLayout.setVisibility(View.VISIBLE);
                        LayoutInflater mInflater = getLayoutInflater();
                        LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        mParams.setMargins((int) DimensionUtils.dipToPx(context, 8), (int) DimensionUtils.dipToPx(context, 5), (int) DimensionUtils.dipToPx(context, 8),
                                (int) DimensionUtils.dipToPx(context, 8));

                        // Exactly four results share the width through weight 1; any other count
                        // keeps each item at its own width.
                        if (entity.appList.size() == 4) {
                            mParams.weight = 1;
                        } else {
                            mParams.width = LayoutParams.WRAP_CONTENT;
                        }

                        guessLikeContent.removeAllViews();
                        // This loop variable shadows the field, so each click opens the detail
                        // page of that suggested app, carrying listTag.
                        for (final V2BoutiqueApp app : entity.appList) {
                            View view = mInflater.inflate(R.layout.v2_boutique_app_detail_guess_like, null);
                            TextView guessAppName = (TextView) view.findViewById(R.id.boutique_app_guess_like_name);
                            V2RemoteImageView iconView = (V2RemoteImageView) view.findViewById(R.id.boutique_app_guess_like_icon);
                            guessAppName.setText("" + app.title);
                            iconView.loadImage(app.icon, null);
                            view.setClickable(true);
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 打点，guesslike的数据
                                    StatManager.getInstance();
                                    StatManager.getPrimaryStat().onEvent("0180020161");
                                    StatManager.getInstance();
                                    StatManager.getSecondaryStat().onEvent("0180020161");
                                    Intent appDetailIntent = BoutiqueController.getInstance().createAppDetailIntent(context, app.pkg, listTag);
                                    context.startActivity(appDetailIntent);
                                }
                            });
                            guessLikeContent.addView(view, mParams);
                        }
                    } else {
                        guessLikeLayout.setVisibility(View.GONE);
                    }
                }
            });
            // The request is keyed by this app's package and version code.
            appListTask.execute(app.pkg, Long.valueOf(app.vercode));
        }
        // The points steps are built only when isDown is false.
        if (!app.isDown) {
            initFlowProcedure();
        }
    }

    /**
     * 更新流程状态 刷新流程 获取积分的流程：下载 安装 激活 领取积分
     */
    final void updateFlowButtons() {

        // Nothing is redrawn for an installed app outside the points flow. Later checks only ever
        // mark earlier steps complete, so the display shows the furthest step reached: an
        // activated job completes download, install and activate and leaves claim open.
        if (installed && !needIntegral()) {
            return;
        }

        // A saved claim completes all four steps whatever the job says.
        if (reported) {
            setFlowProcedureState(AppActionType.DOWNLOAD_APP.toString(), true);
            setFlowProcedureState(AppActionType.INSTALL_APP.toString(), true);
            setFlowProcedureState(AppActionType.ACTIVATE_APP.toString(), true);
            setFlowProcedureState(AppActionType.GET_APP_INTEGRAL.toString(), true);

        } else {
            // 判断下载完成
            if (downloadJob != null && downloadJob.getState() == 4) {
                setFlowProcedureState(AppActionType.DOWNLOAD_APP.toString(), true);
            } else {
                setFlowProcedureState(AppActionType.DOWNLOAD_APP.toString(), false);
            }

            // 安装完成
            if (installed && downloadJob != null) {
                setFlowProcedureState(AppActionType.DOWNLOAD_APP.toString(), true);
                setFlowProcedureState(AppActionType.INSTALL_APP.toString(), true);
            } else {
                setFlowProcedureState(AppActionType.INSTALL_APP.toString(), false);
            }

            // 激活完成
            if (downloadJob != null && downloadJob.getEntity().isActivate == 1) {
                setFlowProcedureState(AppActionType.DOWNLOAD_APP.toString(), true);
                setFlowProcedureState(AppActionType.INSTALL_APP.toString(), true);
                setFlowProcedureState(AppActionType.ACTIVATE_APP.toString(), true);
                setFlowProcedureState(AppActionType.GET_APP_INTEGRAL.toString(), false);
            } else {
                setFlowProcedureState(AppActionType.ACTIVATE_APP.toString(), false);
            }
        }

    }

    /** 上报至服务器，赚取积分 */
    final void requestIntegral() {
        // Needs downloadJob to be non-null. Package name, multiplier, current time, points flag,
        // the constant 1 and the points amount from the job's entity go out as six strings, and
        // the outcome arrives in reportListener.
        integralReportTask = new ReportBoutiqueAppTask(context, reportListener);
        String[] params = new String[6];
        params[0] = downloadJob.getEntity().pkgName;
        params[1] = String.valueOf(downloadJob.getEntity().multipleIntegral);
        params[2] = String.valueOf(System.currentTimeMillis());
        params[3] = String.valueOf(downloadJob.getEntity().isInIntegral);
        params[4] = String.valueOf("1");
        params[5] = String.valueOf(downloadJob.getEntity().integralAmountV);
        integralReportTask.execute(params);
    }

    /**
     * 使用SpannableString改变图片
     * @return SpannableString
     */
    private SpannableString buildEarnIntegralText() {
        // Same layout as the multiple-points text: the earning icon replaces the middle one of the
        // three spaces, at index 5.
        SpannableString word = new SpannableString("下载带有   标识的应用\n会获得一定的积分");
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.v2_boutique_app_dialog_earnning_flow);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                word.setSpan(span, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (NullPointerException e) {
            Logger.debug(TAG, e.toString());
        } catch (Exception e) {
            Logger.debug(TAG, "unknow exception !!!");
        }
        return word;
    }

    private void loadPreviewImages() {
        previewContainer.removeAllViews();
        // Expects imagelist to be non-null; an empty list leaves the container empty.
        for (int index = 0; index < app.imagelist.size(); index++) {
            String imgUrl = app.imagelist.get(index);
            RemoteImageView image = (RemoteImageView) inflater.inflate(R.layout.boutique_app_apps_preview, null);
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            // Width is three fifths of the display using integer division, e.g. 720 px gives
            // 720/5*3 = 432 px, with 8 px margins on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 5 * 3, LayoutParams.MATCH_PARENT);
            lp.rightMargin = 8;
            lp.leftMargin = 8;
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundResource(R.drawable.v2_boutique_app_preview_border);
            image.setDefaultImage(R.drawable.botique_app_theme_cloud_loading);
            image.setNeedRotated(true);
            image.setImageUrl(imgUrl);
            // The index kept as the tag is sent as pos, with the whole record, so the picture
            // viewer opens at the tapped image.
            image.setTag(index);
            image.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    int pos = (Integer) arg0.getTag();
                    Intent intent = new Intent(context, BoutiqueAppPics.class);
                    intent.putExtra("app", app);
                    intent.putExtra("pos", pos);
                    startActivity(intent);
                    overridePendingTransition(R.anim.boutique_app_zoom_enter1, R.anim.boutique_app_zoom_exit1);
                }
            });
            previewContainer.addView(image);
        }
    }

    @Override
    public final void onAppDetailLoaded(V2BoutiqueApp loadedApp) {
        // Callback of the detail task started in onCreate. A null record still reaches
        // bindAppData, which then shows the data-error toast.
        this.app = loadedApp;
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        bindAppData();
        // The loading dialog is dismissed only while the activity is not finishing.
        if (!((Activity) context).isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDownloadProgressChanged(int progress) {
        // The value is posted as message 2 instead of drawn here, so the download thread never
        // touches the button.
        Message message = new Message();
        message.what = 2;
        message.arg1 = progress;
        handler.sendMessage(message);
        Logger.debug(TAG, "progress change, current progress: " + progress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_boutique_app_all_detail);

        context = this;
        // Starting true keeps the first state shown, for a job found in bindAppData, from
        // triggering auto-install.
        firstStateChange = true;
        dialog = new ConfirmDialog(context);
        inflater = LayoutInflater.from(context);
        contentLayout = (RelativeLayout) findViewById(R.id.v2_boutique_app_app_detail_content_layout);
        iconView = (V2RemoteImageView) findViewById(R.id.boutique_app_icon);
        ratingBar = (RatingBar) findViewById(R.id.boutique_app_rate);
        backButton = (Button) findViewById(R.id.app_detail_back_btn);
        multipleIntegralButton = (Button) findViewById(R.id.boutique_app_multipleIntegral);
        freeFlowButton = (Button) findViewById(R.id.boutique_app_isFreeFlow);
        nameView = (TextView) findViewById(R.id.boutique_app_name);
        sizeView = (TextView) findViewById(R.id.boutique_app_size);
        descView = (TextView) findViewById(R.id.boutique_app_desc);
        versionView = (TextView) findViewById(R.id.boutique_app_vercode_tv);
        pageTitleView = (TextView) findViewById(R.id.boutique_app_page_title);
        downloadCountView = (TextView) findViewById(R.id.boutique_app_detail_download_count_tv);
        downloadButton = (Button) findViewById(R.id.boutique_app_detail_download_btn);
        previewContainer = (LinearLayout) findViewById(R.id.boutique_img_content);
        guessLikeLayout = (LinearLayout) findViewById(R.id.boutique_guess_like_layout);
        guessLikeContent = (LinearLayout) findViewById(R.id.boutique_guess_like_content);
        flowProcedureContent = (LinearLayout) findViewById(R.id.boutique_flow_procedure_content);

        pageTitleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // 用于检测应用激活的计时器
        timer = new Timer(true);

        try {
            Intent intent = this.getIntent();
            String pakageName = intent.getStringExtra("package_name");
            listTag = intent.getIntExtra("tag", -1);
            if (!TextUtils.isEmpty(pakageName)) {
                // The content stays hidden and a cancellable loading dialog shows until
                // onAppDetailLoaded runs.
                contentLayout.setVisibility(View.INVISIBLE);
                String versionCode = intent.getStringExtra("version_code");
                if (TextUtils.isEmpty(versionCode)) {
                    // A missing version_code extra is sent to the task as -1.
                    versionCode = "-1";
                }
                AppDetailTask task = new AppDetailTask(context, this);
                task.execute(pakageName, String.valueOf(versionCode));
                loadingDialog = ProgressDialog.show(context, null, "正在获取应用详情信息...", true, true);
            } else {
                // This path binds synchronously; any exception on either path is only printed.
                app = (V2BoutiqueApp) intent.getSerializableExtra("app");
                bindAppData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One placeholder item makes the menu key reach onMenuOpened.
        menu.add("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Shows the custom popup instead; returning false stops the system menu from opening.
        if (!MenuPopup.isPopupShowing()) {
            MenuPopup.showMenu(this, false, 0);
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "V2BoutiqueAppDetail ---> onResume()");

        boolean preVersionInstalled = false;
        if (app != null) {
            // preVersionInstalled compares the device against app.vercode, so it is false while
            // app is still null.
            preVersionInstalled = AppActions.isPackageVersionInstalled(context, app.pkg, Long.valueOf(app.vercode));
        }

        // Reattaches the listeners removed in onPause. firstStateChange makes this redraw passive,
        // with no auto-install or failure colouring.
        if (downloadJob != null && !preVersionInstalled) {
            downloadJob.setProgressListener(this);
            downloadJob.setStateListener(this);

            // 首先刷新当前状态
            firstStateChange = true;
            onStateChanged(downloadJob);
        }

        resumed = true;

        // Returning from the launched app: if activation is now recorded and no claim has been
        // saved, the points report is sent.
        if (preVersionInstalled && downloadJob != null) {
            if (needIntegral()) {
                updateFlowButtons();
                if (!reported && downloadJob.getEntity().isActivate == 1) {
                    requestIntegral();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "V2BoutiqueAppDetail ---> onPause()");
        // 取消下载进度监听器的注册
        if (downloadJob != null) {
            // Detaching stops job callbacks into a paused page until onResume attaches them again.
            downloadJob.setProgressListener(null);
            downloadJob.setStateListener(null);
        }
        resumed = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "V2BoutiqueAppDetail ---> onDetachedFromWindow()");
        // Nulling each receiver after unregistering keeps a later detach from unregistering it a
        // second time.
        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
            packageRemovedReceiver = null;
        }
        if (packageAddedReceiver != null) {
            unregisterReceiver(packageAddedReceiver);
            packageAddedReceiver = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, "V2BoutiqueAppDetail ---> onAttachedToWindow()");

        try {
            packageRemovedReceiver = new DetailAppChangeReceiver(this);
            // Package broadcasts carry package: data URIs, so each filter needs the package scheme
            // to match them.
            IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addDataScheme("package");
            registerReceiver(packageRemovedReceiver, packageFilter);

            packageAddedReceiver = new InstallReceiver2(this);
            IntentFilter packageAddFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packageAddFilter.addDataScheme("package");
            registerReceiver(packageAddedReceiver, packageAddFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the daemon timer together with any activation check still scheduled.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View arg0) {
        // The page title and the back button both close the page.
        if (arg0.getId() == R.id.boutique_app_page_title || arg0.getId() == R.id.app_detail_back_btn) {
            finish();
        } else if (arg0.getId() == R.id.boutique_app_detail_download_btn) {

            Logger.debug(TAG, "download progress botton clicked");

            if (installed && !upgradable) { // 已安装且无更新，直接打开
                openApp();
            } else {
                if (downloadJob == null) { // 没有下载任务
                    // With no job the visible label decides the action; any label other than
                    // install or upgrade does nothing.
                    if (downloadButton.getText().equals("安装") || downloadButton.getText().equals("Install")) {
                        // With Wi-Fi-only on and no Wi-Fi, the mobile-data dialog starts the
                        // download instead, tagged 1.
                        if (PrefsStore.getBoolean("setting_only_wifi_download", false)) { // 仅wifi下载
                            if (!NetworkUtils.isWifiConnected(context)) {
                                showMobileDataDialog(1);
                            } else {
                                // 当有积分标志 且 未登陆的用户
                                if (app.isInIntegral == 1 && AccountUtils.isLoggedOut()) {
                                    showIntegralDialog(listTag);
                                } else {
                                    startDownload(listTag);
                                    StatManager.getInstance();
                                    StatManager.getPrimaryStat().onEvent("0180020116");// 打点-开始下载
                                    StatManager.getInstance();
                                    StatManager.getSecondaryStat().onEvent("0180020116");
                                }
                            }
                        } else {
                            // 当有积分标志 且 未登陆的用户
                            if (app.isInIntegral == 1 && AccountUtils.isLoggedOut()) {
                                showIntegralDialog(listTag);
                            } else {
                                startDownload(listTag);
                                StatManager.getInstance();
                                StatManager.getPrimaryStat().onEvent("0180020116");// 打点-开始下载
                                StatManager.getInstance();
                                StatManager.getSecondaryStat().onEvent("0180020116");
                            }
                        }
                        Logger.debug(TAG, "download botton clicked ==> download");
                    } else if (downloadButton.getText().equals("升级") || downloadButton.getText().equals("Upgrade")) {
                        if (PrefsStore.getBoolean("setting_only_wifi_download", false)) { // 仅wifi下载
                            if (!NetworkUtils.isWifiConnected(context)) {
                                showMobileDataDialog(2);
                            } else {
                                startDownload(listTag);
                                StatManager.getInstance();
                                StatManager.getPrimaryStat().onEvent("0180020116");// 打点-开始下载
                                StatManager.getInstance();
                                StatManager.getSecondaryStat().onEvent("0180020116");
                            }
                        } else {
                            startDownload(listTag);
                            StatManager.getInstance();
                            StatManager.getPrimaryStat().onEvent("0180020116");// 打点-开始下载
                            StatManager.getInstance();
                            StatManager.getSecondaryStat().onEvent("0180020116");
                        }
                        Logger.debug(TAG, "download botton clicked ==> update");
                    }
                } else {
                    int state = downloadJob.getState();
                    // With a job, every state other than finished (4) and failed (5) sends the
                    // user to the app manager and closes this page.
                    if (state != 4 && state != 5) {
                        // 校验失败时更新文件MD5
                        if (state == 7) {
                            Logger.debug(TAG, "update fileMd5 start : " + downloadJob.getJob_fileMd5());

                            // The job's expected MD5 is replaced by the record's value and saved,
                            // so a later retry checks against it.
                            downloadJob.setJob_fileMd5(app.fileMd5);
                            downloadJob.getEntity().fileMd5 = app.fileMd5;
                            DownloadManager.getInstance(context).updateData(downloadJob);

                            Logger.debug(TAG, "update fileMd5 end : " + downloadJob.getJob_fileMd5());
                        }
                        AppActions.openAppManager(context);
                        finish();
                    } else if (downloadJob.getState() == 5) {
                        // onStateChanged shows the plain install label for a failed job only on
                        // the first refresh, so that case is retried here; a live failure label
                        // opens the manager.
                        if (downloadButton.getText().equals("安装") || downloadButton.getText().equals("Install")) {
                            downloadJob.onRetry();
                        } else {
                            AppActions.openAppManager(context);
                            finish();
                        }
                    } else {
                        // 下载完成，安装apk
                        if (downloadJob.getmHelper().getDownloadFile(context, downloadJob) != null) {
                            AppActions.installApk(context, downloadJob.getmHelper().getDownloadFile(context, downloadJob));
                        }
                    }
                }
            }
        } else if (arg0.getId() == R.id.boutique_app_isFreeFlow) {
            // Points-programme notice shown as a popup window centred on screen; its confirm
            // button only dismisses it.
            final AppNoticeDialog dialog = new AppNoticeDialog(context); // 获取提示框样式
            if (!TextUtils.isEmpty("玩应用赚积分")) { // 标题
                dialog.titleView.setText("玩应用赚积分");
            }
            if (dialog.messageView != null) {
                dialog.messageView.setLineSpacing(1, 1); // 行间距
            }
            SpannableString word = buildEarnIntegralText();
            if (!TextUtils.isEmpty(word)) // 内容
                dialog.messageView.setText(word);

            dialog.confirmButton.setText("亲~我知道了 ");
            dialog.confirmButton.setVisibility(View.VISIBLE);
            dialog.confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.popupWindow != null && dialog.popupWindow.isShowing()) {
                        dialog.popupWindow.dismiss();
                    }
                }
            });
            context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
            dialog.popupWindow.showAtLocation(new View(dialog.context), Gravity.CENTER, 0, 0);
            dialog.popupWindow.setFocusable(true);// 获取焦点
            dialog.popupWindow.setOutsideTouchable(true);
            dialog.popupWindow.update();
        } else if (arg0.getId() == R.id.boutique_app_multipleIntegral) {
            // Multiple-points notice in the shared dialog; its positive button opens the points
            // explanation page.
            final int which = app.multipleIntegral;
            dialog.setTitle("多倍积分");
            // 修改行间距
            if (dialog.messageView != null) {
                dialog.messageView.setLineSpacing(1, 1);
            }
            SpannableString word = buildMultipleIntegralText(which);
            if (!TextUtils.isEmpty(word)) {
                dialog.messageView.setText(word);
            }
            dialog.setNegativeButton("亲~我知道了 ", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("查看积分说明", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentForIntegralExplain();
                    dialog.dismiss();
                }
            });
            context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
            dialog.show();
        }
    }

    private void intentForIntegralExplain() {
        Intent integralIntent = new Intent("telecom.mdesk.action.ACTION_VIEW");
        integralIntent.setData(Uri.parse("http://portal.example/integralexplain.html"));
        // setPackage limits resolution of the custom view action to this app; the new-task flag is
        // added only for a context that is not an activity.
        integralIntent.setPackage(context.getPackageName());// 当前应用中打开
        if (!(context instanceof Activity)) {
            integralIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(integralIntent);
    }

    @Override
    public void onStateChanged(final DownloadBaseJob<Entity> job) {
        // Builds one label message (what 1) from job_state and posts colour messages around it.
        // Because the handler runs messages in order, later colour messages override earlier ones.
        // Labels by state: 1 waiting, 2 downloading with percent, 3 and 6 pause, 4 finished, 5
        // failed, 7 verify failed.
        if (job != null) {
            Message message = new Message();
            message.what = 1;
            Logger.debug(TAG, "job state: " + job.job_state);
            switch (job.job_state) {
            // 等待
                case 1:
                    message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_waiting);
                    break;
                // 进度改变
                case 2:
                    // The percent is read from downloadJob, not from the job argument.
                    message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading) + downloadJob.getmProgress() + "%";
                    break;
                // 暂停
                case 3:
                case 6:
                    message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause);
                    break;
                // 下载完成
                case 4:
                    // 已安装 但有更新
                    if (installed && upgradable) {
                        message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade_downloaded);
                        handler.sendEmptyMessage(3);

                        handler.sendEmptyMessage(8); // 下载完成更新流程,安装 激活未完成
                        handler.sendMessage(message);
                        // Auto-install runs only for a finish seen while the page is resumed, not
                        // on the first refresh after opening or resuming.
                        if (resumed && !firstStateChange) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on a new thread. A rooted device with fast install off
                                    // whose tip has not yet been shown gets the prompt through
                                    // message 7. With fast install on, the apk installs silently.
                                    // Otherwise the apk file is opened for the normal installer.
                                    if (PackageInfoUtils.isRooted() && !PrefsStore.getBoolean("setting_fast_install_with_root", false)
                                            && PrefsStore.getBoolean("is_root_tip_dialog_first_time_shown", true)) {
                                        Logger.debug(TAG, "if device is rooted, but this application isn't granted root permission, show dialog.");
                                        handler.sendEmptyMessage(7);
                                    } else if (PackageInfoUtils.isRooted() && PrefsStore.getBoolean("setting_fast_install_with_root", false)) {
                                        Logger.debug(TAG, "if device is rooted, and switch is on, invoke installSilent");
                                        PackageUtils.installSilently(BoutiqueApplication.instance, job.getmHelper().getDownloadFile(context, job).getAbsolutePath());
                                    } else if (PackageInfoUtils.isRooted() && PrefsStore.getBoolean("setting_fast_install_with_root", false)) {
                                        Logger.debug(TAG, "unknow conditions, do nothing.");
                                    } else {
                                        Logger.debug(TAG, "if device isn't rooted, or switch is off, invoke installNormal");
                                        PackageUtils.openApkFile(BoutiqueApplication.instance, job.getmHelper().getDownloadFile(context, job).getAbsolutePath());
                                    }
                                }
                            }).start();
                        }

                        break;
                    }

                    // 未安装
                    if (!installed) {
                        message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_install_downloaded);
                        handler.sendEmptyMessage(3);
                        handler.sendMessage(message);

                        handler.sendEmptyMessage(8); // 下载完成更新流程,安装 激活未完成
                        if (resumed && !firstStateChange) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PackageInfoUtils.isRooted() && !PrefsStore.getBoolean("setting_fast_install_with_root", false)
                                            && PrefsStore.getBoolean("is_root_tip_dialog_first_time_shown", true)) {
                                        Logger.debug(TAG, "if device is rooted, but this application isn't granted root permission, show dialog.");
                                        handler.sendEmptyMessage(7);
                                    } else if (PackageInfoUtils.isRooted() && PrefsStore.getBoolean("setting_fast_install_with_root", false)) {
                                        Logger.debug(TAG, "if device is rooted, and switch is on, invoke installSilent");
                                        PackageUtils.installSilently(BoutiqueApplication.instance, job.getmHelper().getDownloadFile(context, job).getAbsolutePath());
                                    } else if (PackageInfoUtils.isRooted() && PrefsStore.getBoolean("setting_fast_install_with_root", false)) {
                                        Logger.debug(TAG, "unknow conditions, do nothing.");
                                    } else {
                                        Logger.debug(TAG, "if device isn't rooted, or switch is off, invoke installNormal");
                                        PackageUtils.openApkFile(BoutiqueApplication.instance, job.getmHelper().getDownloadFile(context, job).getAbsolutePath());
                                    }
                                }
                            }).start();
                        }
                    } else if (!upgradable) {// 已安装 无更新显示"启动"
                        message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_launch);
                        handler.sendEmptyMessage(4);
                        handler.sendMessage(message);
                    }
                    break;
                // 下载错误
                case 5:
                    // A live failure shows the failed label on white with red text, the red sent
                    // after the white so it stays. On the first refresh the plain install or
                    // upgrade label shows on green instead, which is what lets onClick retry.
                    if (!firstStateChange) {
                        message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_download_failed);
                        handler.sendEmptyMessage(4);
                        handler.sendEmptyMessage(5);
                    } else {
                        if (installed) {
                            if (upgradable) {
                                message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade);
                            }
                        } else {
                            message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
                        }
                        handler.sendEmptyMessage(3);
                    }
                    break;
                // MD5验证失败的处理结果
                case 7: {
                    // Verify failure uses the same white background and red text; onClick then
                    // refreshes the MD5 before opening the manager.
                    message.obj = getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_verify_failed);
                    handler.sendEmptyMessage(4);
                    handler.sendEmptyMessage(5);
                    break;
                }
                default:
                    break;
            }

            // Waiting, downloading, paused and unknown states use the white button; states 4, 5
            // and 7 set their own colours above.
            if (job.job_state != 4 && job.job_state != 5 && job.job_state != 7) {
                // 刷新UI
                handler.sendEmptyMessage(4);
            }

            // From here on callbacks count as live changes until onCreate or onResume sets the
            // flag again.
            firstStateChange = false;

            // State 4 already sent its label inside the switch, when one applied.
            if (job.job_state != 4) {
                handler.sendMessage(message);
            }

        }
    }

}
