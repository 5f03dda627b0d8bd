/*
 * Runs one page of an app keyword search off the main thread and applies the result to
 * V2AppSearchActivity. The activity's pageOffset picks the mode. At offset 0 the task hides the
 * lists, shows a cancellable progress dialog, and afterwards either replaces the results or shows
 * an error tip. At any other offset it appends results and shows nothing for an empty or failed
 * page. The keyword and offset are read from the activity when the request runs.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import telecom.mdesk.widgetprovider.app.model.V2SearchRes;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;

final class AppSearchTask
  extends AsyncTask
{
  final V2AppSearchActivity activity;

  AppSearchTask(V2AppSearchActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Any exception from the request is printed and becomes a null result, which onPostExecute
   * treats as a failed search.
   */
  private V2SearchRes search()
  {
    V2SearchRes res = null;
    try
    {
      res = NetAccessor.searchBoutiqueAppsByKeyword2(this.activity.context, this.activity.pageOffset, this.activity.keyword);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return res;
  }
  
  protected final Object doInBackground(Object[] params)
  {
    return search();
  }
  
  protected final void onPostExecute(Object result)
  {
    V2SearchRes res = (V2SearchRes)result;
    // Nothing is touched once the activity is finishing, so a late result cannot update a closing
    // screen.
    if (!this.activity.isFinishing())
    {
      if ((this.activity.pageOffset == 0) && (this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      {
        try
        {
          this.activity.progressDialog.dismiss();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // A full page holds 20 apps. A shorter page is taken as the last one, so the load-more row
      // is hidden with 8 (View.GONE); otherwise it is shown with 0 (View.VISIBLE).
      if ((res != null) && (res.rcd == 0) && (res.appList.size() > 0))
      {
        if (res.appList.size() < 20) {
          this.activity.setLoadMoreVisible(8);
        } else {
          this.activity.setLoadMoreVisible(0);
        }
        // The adapter is created on the first non-empty result and attached to the list only once.
        if (this.activity.resultAdapter == null)
        {
          this.activity.resultAdapter = new AppSearchResultAdapter(this.activity, this.activity.context);
          this.activity.resultListView.setAdapter(this.activity.resultAdapter);
        }
        if (this.activity.pageOffset == 0)
        {
          this.activity.resultListView.setVisibility(0);
          this.activity.resultAdapter.replaceApps(res.appList);
          this.activity.resultListView.setSelection(0);
        }
        else
        {
          this.activity.resultAdapter.addApps(res.appList);
        }
      }
      else if ((res != null) && (res.rcd == 0) && (res.appList.size() == 0))
      {
        if (this.activity.pageOffset == 0)
        {
          this.activity.errorLayout.setVisibility(0);
          SpannableString tip = new SpannableString("  没有找到关于" + '"' + this.activity.keyword + '"' + "的应用");
          // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and this first span turns the whole tip grey. The
          // prefix is two spaces plus six characters, so the opening quote sits at index 8; for
          // keyword abc the orange span runs from 8 to 13 and covers the keyword and both quotes.
          tip.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, tip.length(), 33);
          // highlight the quoted keyword
          tip.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4e00")), 8, this.activity.keyword.length() + 10, 33);
          this.activity.errorTipView.setText(tip);
        }
      }
      else if (this.activity.pageOffset == 0)
      {
        this.activity.errorLayout.setVisibility(0);
        SpannableString tip = new SpannableString("  " + "搜索失败，请检查网络重试");
        tip.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, tip.length(), 33);
        this.activity.errorTipView.setText(tip);
      }
    }
  }
  
  /**
   * Cancelling the dialog cancels the task with interruption, and AsyncTask then skips
   * onPostExecute.
   */
  protected final void onPreExecute()
  {
    if (this.activity.pageOffset == 0)
    {
      this.activity.searchListView.setVisibility(8);
      this.activity.errorLayout.setVisibility(8);
      this.activity.resultListView.setVisibility(8);
      this.activity.setLoadMoreVisible(8);
      if (!this.activity.isFinishing()) {
        try
        {
          this.activity.progressDialog = ProgressDialog.show(this.activity.context, null, "加载中...", true, true);
          this.activity.progressDialog.setCanceledOnTouchOutside(false);
          this.activity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
          {
            public final void onCancel(DialogInterface dialog)
            {
              AppSearchTask.this.cancel(true);
            }
          });
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
