/*
 * Loads one page of boutique apps for a type, either from the local database cache or from the
 * network, and hands the result to an AppListCallback. The cache decision rests on shared
 * preferences, which a network page 1 rewrites. onPostExecute reports first. For fresh network
 * data it then clears stale rows and starts separate saver threads. Fields carry state from the
 * background step to onPostExecute, and an AsyncTask instance runs only once.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import telecom.mdesk.widgetprovider.app.db.BannerSubjectManager;
import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;
import telecom.mdesk.widgetprovider.app.common.AppListParser;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;

public class BoutiqueAppListTask2 extends AsyncTask<Object, Integer, V2BoutiqueRes> {
	final static String       TAG        = BoutiqueAppListTask2.class
	                                             .getSimpleName();

	private AppListCallback   listener;
	/**
	 * resultCode 1 is what the listener sees when there is no network or the request fails. 0
	 * means data and 2 means an empty page.
	 */
	private int page   = 1;
	private int resultCode   = 1;
	private Context context;
	private int pageSize;
	/**
	 * Set only on the cache path, so onPostExecute skips rewriting rows that were just read.
	 */
	private boolean fromDatabase = false;
	private int cachedtypeId;
	private int typeId;
	private boolean forceRefresh = false;

	public BoutiqueAppListTask2(Context context, AppListCallback aListener) {
		this.context = context;
		this.listener = aListener;
	}

	private V2BoutiqueRes fetchAppList(Object... params) {
		Logger.debug(TAG, "doInBackground");
		V2BoutiqueRes res = new V2BoutiqueRes();
		// Params are positional: typeId, page, pageSize, forceRefresh, each parsed from
		// String.valueOf. This parsing sits outside the try, so a bad value throws from
		// doInBackground instead of returning null.
		typeId   = Integer.parseInt(String.valueOf(params[0]));
		page     = Integer.parseInt(String.valueOf(params[1]));
		pageSize = Integer.parseInt(String.valueOf(params[2]));
		forceRefresh = Boolean.parseBoolean(String.valueOf(params[3]));
		// Type id saved by the last network page 1, or -1 if none was saved.
		cachedtypeId = PrefsStore.getInt("currt_typeid_key", -1);

		Logger.info(
		        TAG,
		        "GetAppListTask > doInBackground [ typeId : "
		                + typeId
		                + " , page : "
		                + page
		                + " , pagesize : "
		                + pageSize
		                + " , isForceRefresh : "
		                + forceRefresh
		                + " , cacheTypeId : "
		                + cachedtypeId
		                + "] ");
		try {
			// Example: type 5 cached as 5, no force, page 1 with the change flag true goes to the
			// network. Page 2 with the same flag reads the cache.
			if (typeId == cachedtypeId
			        && !forceRefresh
			        && (page != 1 || !PrefsStore.getBoolean("change_version_num_key", false))) {

				HashMap map = new HashMap(1);
				map.put("page", page + "");
				// Rows match on their stored page value as a string; an empty or null list falls
				// through to the network.
				List<V2BoutiqueApp> list = BoutiqueDao.queryByFields(V2BoutiqueApp.class, map);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// Rebuilds the image list from the string form BoutiqueAppSaver writes
						// before saving.
						ArrayList<String> imagelist = AppListParser.parseImageList(list.get(i).imagelistStr);
						if (imagelist != null && imagelist.size() > 0) {
							list.get(i).imagelist = new ArrayList<String>();
							list.get(i).imagelist.addAll(imagelist);
						}
					}
					fromDatabase = true;
					resultCode = 0;
					Collections.sort(list, new BoutiqueAppComparator(this));
					Logger.info(TAG, "GetAppListTask > doInBackground [isFromDB = true , Applist size : " + list.size() + " , resultCode : " + resultCode + " ] ");
					if(page == 1){ // 如果请求第一页，同时将推荐推荐与主题应用在此方法中获取到
					    List<V2BannerSubject> bannerList = BannerSubjectManager.getBannerSubjects();
					    for(V2BannerSubject vBannerSubject : bannerList){
					        if (vBannerSubject.isRecommend == 1) {
					            res.mCurrentBannerSubjects.add(vBannerSubject);
					        } else {
                                res.mHistoricalBannerSubjects.add(vBannerSubject);
                            }
                        }
					    for (V2BoutiqueApp app : list) {
                            if ("subject_app_info".equals(app.dt)) {
                                res.mRecommendedApps.add(app);
                            } else if ("app_desktop_conent".equals(app.dt)) {
                                res.mBoutiqueApps.add(app);
                            }
                        }
					}else{
						res.mBoutiqueApps.addAll(list);
					}
					return res;
				}
			}
			// No network returns null with resultCode still 1.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				return null;
			}
			res = NetAccessor.getV2SubjectAppRes(context, typeId, page, pageSize);
			if (res == null || res.rcd != 0) { // request failed
				return null;
			}
			// Only page 1 records the type and version and clears the change flag, which is what
			// lets later loads of this type pass the cache check.
			if (page == 1) {
				int tversion = res.tversion;
				PrefsStore.putInt2("currt_typeid_key", typeId);
				PrefsStore.putInt2("currt_version_num_key",tversion);
				PrefsStore.putBoolean2("change_version_num_key",false);
				PrefsStore.putLong2("data_version_update_time_key",System.currentTimeMillis());
			}
			if (res.mBoutiqueApps.size() == 0) { // no more data
				resultCode = 2;
			} else if (res.mBoutiqueApps.size() > 0) { // load more
				resultCode = 0;
			}
			Logger.info(TAG, 
					"GetAppListTask > doInBackground [isFromDB = false , Applist size : " 
					+ res.mBoutiqueApps.size() + ", resultCode ： " + resultCode + " ] ");
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected V2BoutiqueRes doInBackground(Object... params) {
		return fetchAppList(params);
	}

	@Override
	protected void onPostExecute(V2BoutiqueRes result) {
		super.onPostExecute(result);
		Logger.debug(TAG, "onPostExecute");
		if (listener != null) {
			listener.onResult(resultCode, result);
		}
		//有新数据，更新数据库
		if (resultCode == 0 && !fromDatabase) {
			// cachedtypeId still holds the value read before this load, so a type switch is caught
			// here even after page 1 saved the new id. These deletes finish on the UI thread
			// before any saver thread starts.
			if(this.forceRefresh || page == 1 || cachedtypeId != typeId){
				try {
					Where where = BoutiqueDao.getWhere(V2BoutiqueApp.class);
					where
					.eq("delFlag", "del");
					BoutiqueDao.delete(V2BoutiqueApp.class, where);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					Where where = BoutiqueDao.getWhere(V2BannerSubject.class);
					where.eq("dt", "subject_banner_info");
					BoutiqueDao.delete(V2BannerSubject.class, where);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(page == 1){
			    // Each list gets its own thread, with no ordering among the three savers.
			    new Thread(new RecommendedAppSaver(this, result)).start();
			    new Thread(new BannerSubjectSaver(this, result)).start();
			}
			Logger.info(TAG, "LoadWidgetDataTask > onPostExecute [save DB ,  result.mBoutiqueApps.size() ： " + result.mBoutiqueApps.size() + "]");
			new Thread(new BoutiqueAppSaver(this, result)).start();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.debug(TAG, "onPreExecute");
	}

}
