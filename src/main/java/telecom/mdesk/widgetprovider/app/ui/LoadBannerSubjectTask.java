/*
 * Loads one page of a banner subject in the background and feeds it to V2BannerSubjectActivity.
 * The worker thread reduces the request outcome to a result code, and onPostExecute branches on
 * that code. On success it stores the response, fills in a missing subject title and images,
 * checks for integral apps, toggles the load-more row and posts handler messages. On failure it
 * hides load-more and shows a toast. An optional loading dialog, whose cancel cancels the task, is
 * shown before the request.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.StyleIds;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubjectRes;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.widget.LoadingDialog;

public final class LoadBannerSubjectTask
  extends AsyncTask
{
  /**
   * Set to 200 when the response has rcd 0, 300 for a non-zero rcd or an exception, and 404 for a
   * null response; it is written on the worker thread and read in onPostExecute.
   */
  private int resultCode;
  final V2BannerSubjectActivity activity;
  private Context context;
  private boolean showDialog;

  public LoadBannerSubjectTask(V2BannerSubjectActivity activity, Context context, boolean showDialog)
  {
    this.activity = activity;
    this.context = context;
    this.showDialog = showDialog;
  }

  /**
   * Expects three numeric arguments, read through String.valueOf so that Integer or String values
   * both parse; a non-numeric or missing argument throws before the try block and fails the task.
   */
  private V2BannerSubjectRes loadSubject(Object[] params)
  {
    int i = Integer.parseInt(String.valueOf(params[0]));
    int j = Integer.parseInt(String.valueOf(params[1]));
    int k = Integer.parseInt(String.valueOf(params[2]));
    V2BannerSubjectRes res = null;
    try
    {
      res = NetAccessor.getV2BannerSubRes2(this.context, i, j, k);
      if (res != null)
      {
        if (res.rcd == 0) {
          this.resultCode = 200;
        } else {
          this.resultCode = 300;
        }
      }
      else
      {
        this.resultCode = 404;
      }
    }
    catch (Exception e)
    {
      this.resultCode = 300;
      Logger.debug(V2BannerSubjectActivity.TAG, "NetAccessor.getV2BannerSubRes exception.");
      e.printStackTrace();
    }
    return res;
  }

  protected final Object doInBackground(Object[] params)
  {
    return loadSubject(params);
  }

  protected final void onPostExecute(Object result)
  {
    V2BannerSubjectRes res = (V2BannerSubjectRes)result;
    super.onPostExecute(res);
    if (this.resultCode == 200)
    {
      this.activity.subjectRes = res;
      // Message 4 goes out as soon as the response is stored, ahead of the rest of the handling.
      this.activity.handler.sendEmptyMessage(4);
      Logger.debug(V2BannerSubjectActivity.TAG, "resultCode == LoadBannerSubjectTask.RESULT_SUCCESS");
      if (res == null)
      {
        Logger.debug(V2BannerSubjectActivity.TAG, "resultCode == LoadBannerSubjectTask.RESULT_EXCEPTION");
        this.activity.setLoadMoreVisibility(8);
        Toast.makeText(this.context, "提示：数据加载异常", Toast.LENGTH_SHORT).show();
      }
      else
      {
        // For initType 256, fields the activity was opened without are filled from the response:
        // the title only if it is empty, and both images if either is empty. Screen type 0 loads
        // the normal image and type 1 the small one, matching the log lines for 720p and above or
        // below; any other type loads no picture.
        if (this.activity.initType == 256)
        {
          if (TextUtils.isEmpty(this.activity.bannerSubject.subjectTitle))
          {
            this.activity.bannerSubject.subjectTitle = res.subTitle;
            if (this.activity.bannerSubject.subjectTitle != null) {
              this.activity.titleView.setText(this.activity.bannerSubject.subjectTitle);
            }
          }
          if ((TextUtils.isEmpty(this.activity.bannerSubject.sNormalImg)) || (TextUtils.isEmpty(this.activity.bannerSubject.sSmallImg)))
          {
            this.activity.bannerSubject.sNormalImg = res.sNormalImg;
            this.activity.bannerSubject.sSmallImg = res.sSmallImg;
            if (this.activity.getScreenSizeType() == 0)
            {
              Logger.debug(V2BannerSubjectActivity.TAG, "mSubjectPicture.setImageUrl ---> sNormalImg for >=720p");
              this.activity.subjectPicture.setImageUrl(this.activity.bannerSubject.sNormalImg, this.activity.bannerSubject.sNormalImg);
            }
            else if (this.activity.getScreenSizeType() == 1)
            {
              Logger.debug(V2BannerSubjectActivity.TAG, "mSubjectPicture.setImageUrl ---> sSmallImg for <720p");
              this.activity.subjectPicture.setImageUrl(this.activity.bannerSubject.sSmallImg, this.activity.bannerSubject.sSmallImg);
            }
          }
        }
        // Integral checks run only while integralPending is false and the list is non-empty. The
        // first app with isInIntegral equal to 1 starts the flush animation and shows
        // changeFlowLayout, and the loop stops there.
        if ((!this.activity.integralPending) && (res.appList != null) && (res.appList.size() > 0))
        {
          for (V2BoutiqueApp app : res.appList) {
            if (app.isInIntegral == 1)
            {
              this.activity.beginFlushAnim();
              this.activity.changeFlowLayout.setVisibility(0);
              break;
            }
          }
          // Because integralPending was false at the outer check, this block runs only if it
          // became true during the loop above while loadedFlag is still false. It then fetches
          // integral info, logs event 0180020171 to both stat agents and posts message 3.
          if ((this.activity.integralPending) && (!this.activity.loadedFlag))
          {
            this.activity.getIntegralInfo();
            StatManager.init();
            StatManager.getPrimaryAgent().logEvent("0180020171");
            StatManager.init();
            StatManager.getSecondaryAgent().logEvent("0180020171");
            this.activity.updateIntegralText();
            this.activity.handler.sendEmptyMessage(3);
          }
        }
        // A page of fewer than 10 apps, or no list at all, counts as the end: load-more is hidden
        // and message 2 is posted after 1500 ms. Message 1 is sent in both cases.
        if ((res.appList == null) || (res.appList.size() < 10))
        {
          this.activity.setLoadMoreVisibility(8);
          if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessageDelayed(2, 1500L);
          }
        }
        else
        {
          this.activity.setLoadMoreVisibility(0);
        }
        if (this.activity.handler != null) {
          this.activity.handler.sendEmptyMessage(1);
        }
      }
    }
    else if (this.resultCode == 300)
    {
      Logger.debug(V2BannerSubjectActivity.TAG, "resultCode == LoadBannerSubjectTask.RESULT_EXCEPTION");
      this.activity.setLoadMoreVisibility(8);
      Toast.makeText(this.context, "提示：数据加载异常", Toast.LENGTH_SHORT).show();
    }
    else if (this.resultCode == 404)
    {
      Logger.debug(V2BannerSubjectActivity.TAG, "resultCode == LoadBannerSubjectTask.RESULT_NOT_FOUND");
      this.activity.setLoadMoreVisibility(8);
      Toast.makeText(this.context, "提示：未找到相关数据", Toast.LENGTH_SHORT).show();
    }
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    // Without showDialog the task shows no dialog and leaves load-more as it is.
    if (this.showDialog)
    {
      this.activity.setLoadMoreVisibility(8);
      if (!this.activity.isFinishing()) {
        try
        {
          LoadingDialog loadingDialog = new LoadingDialog(this.context, "请稍等", "正在获取专题数据", StyleIds.CustomProgressDialog);
          this.activity.loadingDialog = loadingDialog;
          this.activity.loadingDialog.setCanceledOnTouchOutside(false);
          this.activity.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
          {
            public final void onCancel(DialogInterface dialog)
            {
              LoadBannerSubjectTask.this.cancel(true);
            }
          });
          this.activity.loadingDialog.show();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
