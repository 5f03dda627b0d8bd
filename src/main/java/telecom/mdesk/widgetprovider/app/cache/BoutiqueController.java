/*
 * Gathers the widget-side entry points into the app store. It has static builders for the intents
 * that open the manager, search, detail and banner-subject screens, launchers for background list,
 * type and image tasks, and a per-app download dispatcher. Download jobs are found in
 * DownloadManager by a key of package, version name and version code joined with underscores, and
 * both getDownloadState and downloadApp build that same key. List refreshes request pages of 10,
 * and image-path loads on newer platforms share a pool of five threads.
 */
package telecom.mdesk.widgetprovider.app.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.activity.V2BoutiqueFragmentActivity;
import telecom.mdesk.widgetprovider.app.appmgr.ui.V2AppManagerActivity;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.model.V2AddDownloadJobResp;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetUtils;
import telecom.mdesk.widgetprovider.app.task.AppDetailTask;
import telecom.mdesk.widgetprovider.app.task.AppListCallback;
import telecom.mdesk.widgetprovider.app.task.AppListListener;
import telecom.mdesk.widgetprovider.app.task.AppTypeListener;
import telecom.mdesk.widgetprovider.app.task.AppTypeTask;
import telecom.mdesk.widgetprovider.app.task.BoutiqueAppListTask;
import telecom.mdesk.widgetprovider.app.task.BoutiqueAppListTask2;
import telecom.mdesk.widgetprovider.app.task.ImageLoadListener;
import telecom.mdesk.widgetprovider.app.task.LocalImageTask;
import telecom.mdesk.widgetprovider.app.ui.V2AppSearchActivity;
import telecom.mdesk.widgetprovider.app.ui.V2BannerSubjectActivity;
import telecom.mdesk.widgetprovider.app.ui.V2BoutiqueAppDetail;

public class BoutiqueController {
	private static final String TAG = BoutiqueController.class.getSimpleName();
    private static BoutiqueController instance = null;

    private BoutiqueController() {
    }

	/**
	 * Returns 0 when this exact version code is installed, otherwise the job_state of the matching
	 * download job. It returns -1 when there is no job or when any exception is thrown.
	 */
	public static int getDownloadState(String packageName, String vername, long vercode) {

		int state = -1;
		try {
			if (AppActions.isPackageVersionInstalled(BoutiqueApplication.appContext,packageName, vercode)) {
				state = 0;
			} else {
				// The key joins the three fields with underscores, e.g. package com.example.app,
				// version name 1.2 and code 12 give com.example.app_1.2_12. It must match the key
				// that downloadApp looks up.
				DownloadBaseJob job = DownloadManager.getInstance(BoutiqueApplication.appContext).getDownloadJob(packageName + "_" + vername + "_" + vercode);
				if (job != null) {
					state = job.job_state;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return state;
	}

	public static Intent createAppManagerIntent(Context context) {
		Intent intent = new Intent(context,
				V2AppManagerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes 2 as selected_fragment and marks the launch as coming from the widget screen;
		// reading these is left to the target activity.
		intent.putExtra("selected_fragment", 2);
		intent.putExtra("isFromWidgetScreen", true);
		return intent;
	}

	/**
	 * Opens a subject by numeric id with the fixed type id 99998 and tag 12. MULTIPLE_TASK
	 * together with NEW_TASK makes each launch start a new task instead of bringing an existing
	 * one forward.
	 */
	public static Intent createBannerSubjectIntent(Context context, int subjectId) {
		Intent intent = new Intent(context,V2BannerSubjectActivity.class);
        intent.putExtra("type_id", 99998);
        intent.putExtra("sub_id", subjectId);
        intent.putExtra("tag", 12);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return intent;
	}

	public static Intent createSearchIntent(Context context, String name) {
		Intent searchIntent = new Intent(
				context, V2AppSearchActivity.class);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		searchIntent.putExtra("isFromWidgetScreen", true);
		searchIntent.putExtra("search_keyword_extra_key", name);
		return searchIntent;
	}

	public static Intent createAppDetailIntent(Context context, String packageName, int tag) {
		Intent intent = new Intent(context,V2BoutiqueAppDetail.class);
		// The type id is read from the stored currt_typeid_key preference and defaults to 0. This
		// overload sends only the package name, while the V2BoutiqueApp overload sends the whole
		// app as the app extra.
		intent.putExtra("type_id", PrefsStore.getInt("currt_typeid_key", 0));
		intent.putExtra("package_name", packageName);
		intent.putExtra("tag", tag);
		if(!(context instanceof Activity)){//不在activity中创建需要加上
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return intent;
	}
	/**
	 * Unlike the id-based overload, this one sends the whole banner object and the caller's tag,
	 * and it reads the type id from preferences.
	 */
	public static Intent createBannerSubjectIntent(Context context, V2BannerSubject banner, int tag) {
		Intent intent = new Intent(context,V2BannerSubjectActivity.class);
		intent.putExtra("type_id", PrefsStore.getInt("currt_typeid_key", 0));
		intent.putExtra("bannerSub", banner);
		intent.putExtra("tag", tag);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return intent;
	}

	public static Intent createAppDetailIntent(Context context, V2BoutiqueApp app, int tag) {
		Intent intent = new Intent(context,V2BoutiqueAppDetail.class);
		intent.putExtra("type_id", PrefsStore.getInt("currt_typeid_key", 0));
		intent.putExtra("app", app);
		intent.putExtra("tag", tag);
		if(!(context instanceof Activity)){//不在activity中创建需要加上
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return intent;
	}

	/**
	 * Lazily creates the single shared instance; synchronized so that two first callers cannot
	 * each build one.
	 */
	public static synchronized BoutiqueController getInstance() {
        if (instance == null) {
            instance = new BoutiqueController();
        }
        return instance;
    }

	public static void refreshAppList(Context context, int typeId, int nextPage, AppListCallback listener) {
    	Logger.info(TAG, "refreshAppList start "
    			+ "[ typeId : " + typeId 
    			+ " , page : " + nextPage
    			+ " , pagesize : " + 10
    			+ "  CallBack"
    			+ "] ");
    	
    	// A negative page is logged and dropped, and the listener is never called. Page 0 still
    	// passes this check.
    	if (nextPage < 0) {
    		Logger.warn(TAG, "invoking refreshAppList and the parameter is incorrect");
    		return;
    	}
    	
    	// Arguments are type id, page, page size 10 and false as the trailing flag.
    	new BoutiqueAppListTask2(context, listener).execute(typeId,
    			nextPage, 10,false);
    }
    
    public static void refreshAppListWithFlag(Context context, int typeId, int nextPage, boolean isInSubject, AppListListener listener) {
    	Logger.info(TAG, "refreshAppList start "
    			+ "[ typeId : " + typeId 
    			+ " , page : " + nextPage
    			+ " , pagesize : " + 10
    			+ "  CallBack"
    			+ "] ");
    	
    	if (nextPage < 0) {
    		Logger.warn(TAG, "invoking refreshAppList and the parameter is incorrect");
    		return;
    	}
    	
    	// Uses BoutiqueAppListTask, not the Task2 variant, and passes the subject flag before the
    	// trailing false.
    	new BoutiqueAppListTask(context, listener).execute(
    			typeId,nextPage, 10,isInSubject,false);
    }
    
    public static void refreshFirstPage(Context context, int typeId, AppListCallback listener) {
    	Logger.info(TAG, "refreshAppList start "
    			+ "[ typeId : " + typeId 
    			+ " , page : " + 1
    			+ " , pagesize : " + 10
    			+ "  CallBack"
    			+ "] ");
    	
    	// Always page 1 with size 10, and true as the last flag where refreshAppList passes false.
    	new BoutiqueAppListTask2(context, listener).execute(typeId,
    			1, 10,true);
    }

    public static void refreshAppTypes(Context context, AppTypeListener listener) {
    	Logger.info(TAG, "refreshAppTypes start "
    			+ "[ CallBack"
    			+ "] ");
    	new AppTypeTask(context, listener).execute();
    }

    public static int getUpdatableAppCount() {
    	
    	int count=0;
    	try{
    		
    		// Counts the non-ignored rows. Any failure, including a null list from the DAO, is
    		// printed and leaves the count at 0.
    		count= UpdatableAppManager.getUpdatableApps().size();
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return count;
    }

    public static Intent createSearchIntent(Context context) {
        Intent searchIntent = new Intent(context,V2AppSearchActivity.class);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        searchIntent.putExtra("isFromWidgetScreen",true);
        return searchIntent;
    }

    public static void openBoutiqueTab(Context context) {

        // The extra asks the fragment activity to select the data-flow tab. CLEAR_TASK with
        // NEW_TASK clears any existing task of that activity before it starts.
        Intent intent = new Intent(context, V2BoutiqueFragmentActivity.class);
        // 获取到选中"数据流量"Tab的请求
        intent.putExtra("the data flow earning tab is selected default", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

    }
    
    public static void openBannerSubject(Context context, String id){
        
        // A null or empty id does nothing.
        if (!TextUtils.isEmpty(id)){
            
            try{
                
                // A non-numeric id throws NumberFormatException, which is caught and printed, so
                // no screen opens.
                int subjectId=Integer.valueOf(id);
                Intent intent=new Intent();
                intent.setClass(context, V2BannerSubjectActivity.class);
                intent.putExtra("type_id",4);
                intent.putExtra("sub_id", subjectId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            catch(Exception e){
                
                e.printStackTrace();
            }
           
        }
    }
    
    
    
    /**
     * Chooses the action for an app based on whether a job with its key exists. With no job, it
     * starts a background add and creates a typed job, and it marks the response added with the
     * job attached only when creation returns non-null. With an existing job, it attaches the job,
     * flags it for Wi-Fi when on Wi-Fi, and acts on job_state. Any exception leaves isAddedSucceed
     * false.
     */
    public final V2AddDownloadJobResp downloadApp(final Context context, V2BoutiqueApp v2BoutiqueApp, int sourceType, int state, int position) {
    	V2AddDownloadJobResp resp = new V2AddDownloadJobResp();
    	try {
    		DownloadBaseJob job = DownloadManager.getInstance(BoutiqueApplication.appContext)
    				.getDownloadJob(v2BoutiqueApp.pkg + "_" + v2BoutiqueApp.vername + "_" + v2BoutiqueApp.vercode);
    		if (job == null) {
    			// The runnable runs on its own thread, concurrently with the synchronous job
    			// creation just below.
    			new Thread(new AddDownloadRunnable(this, context, v2BoutiqueApp)).start();

                if (AppActions.createTypedDownloadJob(context, v2BoutiqueApp, sourceType, state, position) != null) {
                    resp.isAddedSucceed = true;
                    // The job is fetched again by key instead of being taken from the creation
                    // result.
                    resp.dldJob = DownloadManager.getInstance(BoutiqueApplication.appContext).getDownloadJob(
                            v2BoutiqueApp.pkg + "_" + v2BoutiqueApp.vername + "_" + v2BoutiqueApp.vercode);
                }
    		} else {
    			if (NetUtils.isWifi(context)) {
    				job.setIsWifi(true);
    			}
    			resp.dldJob = job;
    			// States 1, 2, 3 and 6 open the app manager, 5 and 7 retry, 4 installs the file,
    			// and any other value is only logged.
    			switch (job.job_state) {
    				case 1:
    				case 2:
    				case 3:
    				case 6:
    					AppActions.openAppManager(context);
    					break;
    	
    				case 5:
    				case 7:
    					// retry only when a network is available
    					if (NetUtils.isNetworkAvailable(context)) {
    						job.onRetry();
    					} else {
    						Toast.makeText(context, "请检查网络！",
    								Toast.LENGTH_SHORT).show();
    					}
    	
    					break;
    					
    				case 4:
    					// install the downloaded file, falling back to the history file
    					File realDownloadApk = job.getmHelper().getDownloadFile(context, job);
    					// The history file is tried when the primary file is null or absent.
    					if (null == realDownloadApk || !realDownloadApk.exists()) {
    						realDownloadApk = job.getmHelper().getHistoryDownloadFile(context, job);
    						// If neither file exists, nothing is installed and no message is
    						// shown.
    						if (null != realDownloadApk && realDownloadApk.exists()) {
    							AppActions.installApk(context, realDownloadApk);
    						}
    					} else {
    						AppActions.installApk(context, realDownloadApk);
    					}
    					
    					break;
    	
    				default:
    					Logger.debug(TAG, "wrong state");
    					break;
    			}
    		}
    		
    	} catch (Exception e) {
    		resp.isAddedSucceed = false;
    		e.printStackTrace();
    	} 
    	
    	return resp;
    }

    public final void loadImagePath(Context context, String imgUrl, ImageLoadListener imageLoadListener) {
        Logger.info(TAG, "getImgPathByUrl start "+ "[ imgUrl : " + imgUrl +"  "+ ",  CallBack" + "]");
        // Completion is routed through an ImagePathCallback bound to this controller, the context,
        // the listener and the url.
        LocalImageTask task = new LocalImageTask(context, imageLoadListener, new ImagePathCallback(this, context, imageLoadListener, imgUrl));
        // executeOnExecutor exists only from Honeycomb on, so older platforms use plain execute.
        // Newer ones run on the five-thread fetch pool, which allows up to five loads at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            task.execute(imgUrl);
        }
        else {
            task.executeOnExecutor(fetchExecutor, imgUrl);
        }
    }
    
    public final void fetchAppInfo(Context context, String packageName) {
    	AppDetailCallback callback = new AppDetailCallback(this, context);
    	// Sends the package name and -1 as string arguments. When the detail arrives,
    	// AppDetailCallback forwards the app to downloadApp.
    	new AppDetailTask(context, callback).execute(new String[] { packageName, String.valueOf(-1)});
    }
    
    /**
     * Package-visible fixed pool of eight threads.
     */
    static ExecutorService downloadExecutor = Executors.newFixedThreadPool(8);
    /**
     * Shared by every loadImagePath call on Honeycomb and later.
     */
    private static ExecutorService fetchExecutor = Executors.newFixedThreadPool(5);
}
