/*
 * Wraps each backend command of the app store as a static call: every method builds a JSON request
 * with a cmd name and usually a data object tagged by dt, posts it through HttpHelper.request to
 * Config.requestUrl, and maps the JSON reply into model objects through JsonUtils and
 * AppListParser. No instance state is kept; the only shared state is the cached
 * PackageInfoUtils.imsi and its PrefsStore copy, which the province boutique request uses.
 * getV2BoutiqueApp2, loadInstalledAppListInSub2 and reportV2BoutiqueAppInstalled2 swallow failures
 * and signal them through null, an empty result or false. The others let exceptions reach the
 * caller, all but getUpdatableAppList after logging them.
 */
package telecom.mdesk.widgetprovider.app.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.common.AppListParser;
import telecom.mdesk.widgetprovider.app.common.Config;
import telecom.mdesk.widgetprovider.app.common.ImsiEncryptor;
import telecom.mdesk.widgetprovider.app.common.JsonUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;
import telecom.mdesk.widgetprovider.app.model.V2AppType;
import telecom.mdesk.widgetprovider.app.model.V2AppTypeRes;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubjectRes;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueAppRes;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppInSub;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppInSubRes;
import telecom.mdesk.widgetprovider.app.model.V2SearchRes;
import telecom.mdesk.widgetprovider.app.model.V2VersionChangeRes;

/**
 * All members are static, and each call returns only after HttpHelper.request hands back the reply
 * string and that reply has been parsed.
 */
public class NetAccessor {

	/**
	 * Tag for every Logger call here, taken from the class name so it follows a rename.
	 */
	private static final String logTag = NetAccessor.class.getSimpleName();


	/**
	 * 根据包名获取app详细信息对象(升级)
	 * @param packageNames
	 * @return app详细信息对象
	 * @throws JSONException 
	 * @throws IOException 
	 */	
	public static List<UpdatableApp> getUpdatableAppList(Context context, String[] packageNames) throws IOException, JSONException {
		// Sends one request that lists every given package and returns one UpdatableApp per object
		// in the reply's data.array. It returns null when the reply is empty or lacks data or
		// array, and an empty list when that array is empty. Nothing here catches, so IO and JSON
		// failures reach the caller unlogged.
		JSONObject paramsObject = new JSONObject();
		paramsObject.put("cmd", "get app detail with package");
		paramsObject.put("cmdtype", "");
		paramsObject.put("token", "");

		JSONObject appsObject = new JSONObject();
		appsObject.put("dt", "array");
		JSONArray array = new JSONArray();
		if(packageNames!=null&&packageNames.length>=0){
			for (String packageName : packageNames) {
				// Each package becomes its own entry tagged dt app, in the given order; duplicates
				// are sent as they are, and a null packageNames still sends the request with an
				// empty array.
				JSONObject appObject = new JSONObject();
				appObject.put("dt", "app");
				appObject.put("package", packageName);
				Logger.debug(logTag, "package name: " + packageName);
				array.put(appObject);
			}
		}
		appsObject.put("array", array);

		paramsObject.put("data", appsObject);
		String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsObject.toString());
		Logger.debug(logTag,"getUpdatableAppList  responeString -->"+responeString);
		if (!StringUtils.isEmpty(responeString)) {
			JSONObject rootObject = new JSONObject(responeString);
			if (rootObject.has("data")) {
				JSONObject dataObject = rootObject.optJSONObject("data");
				if (dataObject.has("array")) {
					List<UpdatableApp> appsList = new ArrayList<UpdatableApp>();
					JSONArray appsArray = dataObject.optJSONArray("array");
					for (int i = 0; i < appsArray.length(); i++) {
						JSONObject appObject = appsArray.optJSONObject(i);
						// Array slots that are not JSON objects are skipped, so the returned list
						// can be shorter than the reply array.
						if (appObject != null) {
							UpdatableApp app = JsonUtils.fromJson(appObject.toString(), UpdatableApp.class);
							// pkg is overwritten from the raw package key after mapping; optString
							// yields an empty string when that key is absent.
							app.pkg = appObject.optString("package");
							appsList.add(app);
						}
					}
					return appsList;
				}
			}
		}
		return null;
	}
		
	/**
	 * 获取normal分类
	 */
	public static V2AppTypeRes getV2AppTypes2(Context context) throws IOException, JSONException{
        // Returns null only when the reply is empty; any non-empty reply yields an object whose
        // three type lists stay empty if data is missing.
        Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " start getV2AppTypes ****");

        V2AppTypeRes v2AppTypeRes = null;
	    try {
	    	JSONObject paramsJson=new JSONObject();
        	paramsJson.put("cmd", "get board app type");
	        paramsJson.put("cmdtype", "");

	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
	        Logger.debug(logTag, "getV2AppTypes()  responeString -->" + responeString);

	        if (!StringUtils.isEmpty(responeString)) {
	        	JSONObject rspJSONObject = new JSONObject(responeString);
	        	v2AppTypeRes = new V2AppTypeRes();
	        	
	        	if(rspJSONObject.has("data")){
	        		JSONObject obj = rspJSONObject.optJSONObject("data");
	        		// The three lists come from the largeType, softType and gameType keys of the
	        		// same data object and are appended to the result's lists in that order.
	        		ArrayList<V2AppType> appLargeTypeAl = AppListParser.parseAppTypes(obj, "largeType");
	        		ArrayList<V2AppType> appSoftTypeAl = AppListParser.parseAppTypes(obj, "softType");
	        		ArrayList<V2AppType> appGameTypeAl = AppListParser.parseAppTypes(obj, "gameType");
	        		v2AppTypeRes.largeTypes.addAll(appLargeTypeAl);
	        		v2AppTypeRes.softTypes.addAll(appSoftTypeAl);
	        		v2AppTypeRes.gameTypes.addAll(appGameTypeAl);
	        	}
	        	if(rspJSONObject.has("rcd")){
	        		// getInt throws JSONException when rcd is not numeric, which the catch below
	        		// logs and rethrows; the optInt used elsewhere would fall back to 0 instead.
	        		v2AppTypeRes.rcd = rspJSONObject.getInt("rcd");
	        	}
	        }
		} catch (Exception e) {
            // Every failure is logged and rethrown, so a caller never receives a partly filled
            // result.
            Logger.logError(logTag, " NetAccessor getV2AppTypes Exception :" + e.toString());	    	
	    	throw e;
		}finally{
        	// Runs on success and failure alike, pairing each start log with an end log.
        	Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " end getV2AppTypes ****");
        }

		return v2AppTypeRes;
	}

	/**
	 * 获取normal 积分广告专题
	 */
	public static V2BannerSubjectRes getV2BannerSubRes2(Context context, int id, int iPage, int pagesize) throws IOException, JSONException {
        // Requests one page of a subject's apps, sized by pagesize. The result is non-null unless
        // an exception escapes; without data in the reply it keeps its defaults, with an empty
        // appList.
        Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " start getV2BannerSubRes ****");

		V2BannerSubjectRes v2bannerSubRes = new V2BannerSubjectRes();
		try {
			JSONObject paramsJson=new JSONObject();
			paramsJson.put("cmd", "get subject multiple app list");
	        paramsJson.put("cmdtype", "");
	        
			JSONObject dataObj = new JSONObject();
			dataObj.put("dt", "subject_multiple_app_req");
			dataObj.put("pagesize", pagesize);
			dataObj.put("page", iPage);
			dataObj.put("subjectId", id);
	        paramsJson.put("data", dataObj);

	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
	        Logger.debug(logTag, "getV2BannerSubRes()  responeString -->" + responeString);

            if (!StringUtils.isEmpty(responeString)) {
				JSONObject rspJSONObject = new JSONObject(responeString);
				if(rspJSONObject.has("data")){
					JSONObject dataJSONObject = rspJSONObject.optJSONObject("data");
					// page and subId are echoed from the arguments, not read from the reply, so
					// they are set only when the reply has data.
					v2bannerSubRes.page = iPage;
					v2bannerSubRes.subId = id;
					v2bannerSubRes.subTitle = dataJSONObject.optString("title");
					v2bannerSubRes.sNormalImg = dataJSONObject.optString("sNormalImg");
					v2bannerSubRes.sSmallImg = dataJSONObject.optString("sSmallImg");
					ArrayList<V2BoutiqueApp> appList = AppListParser.parseApps(dataJSONObject, "appList", iPage,-1);
	            	v2bannerSubRes.appList.addAll(appList);
				}
				if(rspJSONObject.has("rcd")){
					v2bannerSubRes.rcd = rspJSONObject.optInt("rcd");
				}
			}
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor getV2BannerSubRes Exception :" + e.toString());			
			throw e;
		}finally{
        	Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " end getV2BannerSubRes ****");
        }

		return v2bannerSubRes;
	}

	/**
	 * 根据包名和版本号获取应用详情
	 */
	public static V2BoutiqueApp getV2BoutiqueApp2(Context context, String path, long versionCode) {
		// Looks up one app by package name and version code. It returns null for an empty path, an
		// empty reply, a reply without data, or any exception, which is printed and logged but
		// never rethrown.
		V2BoutiqueApp boutiqueApp = null;

		if (!TextUtils.isEmpty(path)) {
			try {
				JSONObject paramsJson = new JSONObject();
				paramsJson.put("cmd",
						"get app detail");
				paramsJson.put("cmdtype", "");

				JSONObject dataObject = new JSONObject();
				dataObject.put("dt","app_package");
				// The path argument is sent as the packageName field.
				dataObject.put("packageName", path);
				dataObject.put("versionCode", versionCode);
				paramsJson.put("data", dataObject);

				String responeString = HttpHelper.request(context,Config.requestUrl, "POST", paramsJson.toString());
				Logger.debug(logTag,"getV2BoutiqueApp()  responeString -->" + responeString);

				if (!StringUtils.isEmpty(responeString)) {
					JSONObject rspJSONObject = new JSONObject(responeString);
					if (rspJSONObject.has("data")) {
						JSONObject app = rspJSONObject.optJSONObject("data");

						boutiqueApp = JsonUtils.fromJson(app.toString(),V2BoutiqueApp.class);
						// As in the list parsers, pkg is taken from the raw package key after
						// mapping.
						boutiqueApp.pkg = app.optString("package");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
                Logger.logError(logTag, " NetAccessor getV2BoutiqueApp Exception : " + e.toString());
			}
		}
		return boutiqueApp;
	}
	
	/**
	 * 获取normal  省份版 精品集合数据
	 */
	public static V2BoutiqueRes getV2ProvinceBoutiqueRes(Context context, boolean isProvince, int type, int offsetPage,int limit) throws IOException, JSONException {
        // Fetches one page of boutique apps; on page 1 the same reply also carries subject banners
        // and recommended apps. Unlike most requests here, this body has no cmdtype key.
        Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " start getV2BoutiqueRes ****");

		V2BoutiqueRes v2BoutiqueRes = new V2BoutiqueRes();
		try {
			JSONObject paramsJson=new JSONObject();
			paramsJson.put("cmd", "get boutique app");
			
			JSONObject dataJson=new JSONObject();
			dataJson.put("dt", "boutique_app_req");
			dataJson.put("limit", limit);
			// The server gets an item offset, not a page number: offsetPage 2 with limit 20 sends
			// offset 40, and offsetPage 1 sends 20.
			dataJson.put("offset", offsetPage*limit);
			dataJson.put("type", type);
			dataJson.put("province", isProvince);
			// The static PackageInfoUtils.imsi is reused across calls while set. Otherwise a
			// non-empty value from TelephonyManager is cached and stored under extra_imsi, and an
			// empty one falls back to the stored copy, or to an empty string if none was stored.
			if(TextUtils.isEmpty(PackageInfoUtils.imsi)){
				TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
				String tmpImsi = telephonyManager.getSubscriberId();
				if(!TextUtils.isEmpty(tmpImsi)){
					PackageInfoUtils.imsi = tmpImsi;
					PrefsStore.putString2("extra_imsi", PackageInfoUtils.imsi);
				}else{
					PackageInfoUtils.imsi = PrefsStore.getString2("extra_imsi", "");
				}
			}
			// Only the ImsiEncryptor output goes into the request; the raw value is never put in
			// the body.
			String imsiEncrypt = ImsiEncryptor.encrypt(PackageInfoUtils.imsi);
			dataJson.put("imsi", imsiEncrypt);
			paramsJson.put("data", dataJson);
			
	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
	        Logger.debug(logTag, "getV2BoutiqueRes()  responeString -->" + responeString);

	        if (!StringUtils.isEmpty(responeString)) {
	        	JSONObject rspJSONObject = new JSONObject(responeString);
	        	if(rspJSONObject.has("data")){
	        		JSONObject dataJSONObject = rspJSONObject.optJSONObject("data");
	        		// Banners and recommended apps are read only for page 1; on later pages those
	        		// lists stay empty.
	        		if(offsetPage == 1){
	                	ArrayList<V2BannerSubject> subBannerList = AppListParser.parseBannerSubjects(dataJSONObject, "subjectBanner");
	                	// The same parsed banner list is filtered twice, with 1 to fill
	                	// mCurrentBannerSubjects and 0 to fill mHistoricalBannerSubjects.
	                	v2BoutiqueRes.mCurrentBannerSubjects.addAll(AppListParser.filterBannerSubjects(subBannerList,1));
	                	v2BoutiqueRes.mHistoricalBannerSubjects.addAll(AppListParser.filterBannerSubjects(subBannerList,0));
	                	ArrayList<V2BoutiqueApp> recommendappList = AppListParser.parseApps(dataJSONObject, "subjectSingalApp", offsetPage,-1);
	                	v2BoutiqueRes.mRecommendedApps.addAll(recommendappList);
	        		}
	            	// The last argument is the recommended count, so this call depends on the
	            	// page-1 block above running first: a page-1 reply with 3 recommended apps
	            	// passes 3, and any later page passes 0.
	            	ArrayList<V2BoutiqueApp> boutiqueAppList = AppListParser.parseApps(dataJSONObject, "apps", offsetPage,v2BoutiqueRes.mRecommendedApps.size());
	            	v2BoutiqueRes.mBoutiqueApps.addAll(boutiqueAppList);
	            	if(dataJSONObject.has("tversion")){
	            		// tversion is set only when present in data; otherwise the result keeps
	            		// its default.
	            		v2BoutiqueRes.tversion = dataJSONObject.optInt("tversion");
	            	}
	        	}
	        	if(rspJSONObject.has("rcd")){
	        		v2BoutiqueRes.rcd = rspJSONObject.optInt("rcd");
	        	}
	        }
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor getV2BoutiqueRes Exception :" + e.toString());			
			throw e;
		}finally{
        	Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " end getV2BoutiqueRes ****");
        }

		return v2BoutiqueRes;
	}

	/**
	 * 获取normal 已领取的积分应用
	 * */
	public static V2InstalledAppInSubRes loadInstalledAppListInSub2(Context context, String token) {
		// Always returns a non-null result, because exceptions are logged and printed, not
		// rethrown, so a failed call looks like an empty list. The token goes in the top-level
		// params, not inside data.
		Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " start loadInstalledAppListInSub ****");

		V2InstalledAppInSubRes instalFinishAppRes = new V2InstalledAppInSubRes();

		try {
		JSONObject paramsJson = new JSONObject();
		paramsJson.put("cmd","get user integral app");
		paramsJson.put("cmdtype", "");
		paramsJson.put("token", token);

        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());		
        Logger.debug(logTag, "loadInstalledAppListInSub()  responeString -->"+ responeString);
        
        if (!StringUtils.isEmpty(responeString)) {
        	JSONObject rspJSONObject = new JSONObject(responeString);
	        // Nothing is read unless the reply has rcd; a reply with data but no rcd still yields
	        // an empty result.
	        if (rspJSONObject.has("rcd")) {
	        	instalFinishAppRes.rcd = rspJSONObject.optInt("rcd");
	        	instalFinishAppRes.cmd = rspJSONObject.optString("cmd");
			
		        JSONObject dataJSONObject = rspJSONObject.optJSONObject("data");
		        // optJSONObject gives null for a missing or non-object data, which this check
		        // turns into an empty list.
		        if(dataJSONObject!=null && dataJSONObject.has("array")){
					JSONArray appsArray = dataJSONObject.optJSONArray("array");
		
					if (appsArray != null) {
			            for (int i = 0; i < appsArray.length(); i++) {
			                    JSONObject appObject = appsArray.optJSONObject(i);
			                    if (appObject != null) {
				                    // Entries are mapped as they are; unlike the boutique parsers,
				                    // no pkg field is copied over afterwards.
				                    V2InstalledAppInSub app = JsonUtils.fromJson(appObject.toString(), V2InstalledAppInSub.class);
				                    instalFinishAppRes.mInstalledAppsInSub.add(app);
			                    }
			            }
			    	}
		        }
	        }
        }
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor loadInstalledAppListInSub Exception :" + e.toString());
			e.printStackTrace();
		}finally{
			Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " end loadInstalledAppListInSub ****");
		}

		return instalFinishAppRes;
	}

	/**
	 * 通过搜索关键字获取精品应用数据
	 * */
	public static V2SearchRes searchBoutiqueAppsByKeyword2(Context context, int iSkip, String q) throws IOException, JSONException {
        // Requests up to 20 hits starting at iSkip, so callers page by raising iSkip in steps of
        // 20: the third page uses skip 40. Hits are read from the nested data.apps.array path.
        Logger.verbose(logTag,new Timestamp(System.currentTimeMillis()) + " start searchBoutiqueAppsByKeyword ");

        V2SearchRes searchRes = new V2SearchRes();
		try {
			JSONObject paramsObject = new JSONObject();
			paramsObject.put("cmd","search app");
			paramsObject.put("cmdtype", "");
			
			JSONObject dataObj = new JSONObject();
			dataObj.put("dt","list_param");
			dataObj.put("limit",20);
			dataObj.put("skip", iSkip);
			dataObj.put("q", q);
			paramsObject.put("data", dataObj);

	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsObject.toString());
	        Logger.debug(logTag, "searchBoutiqueAppsByKeyword()  responeString -->" + responeString);

	        if (!StringUtils.isEmpty(responeString)) {
	        	JSONObject rspJSONObject = new JSONObject(responeString);
	        	if(rspJSONObject.has("data")){
	        		JSONObject appsObj = rspJSONObject.optJSONObject("data");
	        		if(appsObj.has("apps")){
	        			JSONObject appObj = appsObj.optJSONObject("apps");
	        			if(appObj.has("array")){
		        	    	JSONArray appsArray = appObj.optJSONArray("array");
		        	    	for (int i = 0; i < appsArray.length(); i++) {
		        				JSONObject appObject = appsArray.optJSONObject(i);
		        				if (appObject != null) {
		        					V2BoutiqueApp app = JsonUtils.fromJson(appObject.toString(), V2BoutiqueApp.class);
		        	    			app.pkg = appObject.optString("package");
		        	    			searchRes.appList.add(app);
		        				}
		        			}		        	    	
	        			}
	        		}
	        	}
	        	
	        	if(rspJSONObject.has("rcd")){
	        		// A non-numeric rcd makes getInt throw, and the catch below logs and rethrows
	        		// it.
	        		searchRes.rcd = rspJSONObject.getInt("rcd");
	        	}
	        }
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor searchBoutiqueAppsByKeyword Exception :" + e.toString());			
			throw e;
		}finally{
			// searchRes is created before the try, so this size log works even when the request
			// fails.
			Logger.verbose(logTag,new Timestamp(System.currentTimeMillis()) + " end searchBoutiqueAppsByKeyword"+" and appList size is " + searchRes.appList.size());
		}

		return searchRes;
	}
	
	/**
	 * 获取数据版本信息
	 * @throws IOException 
	 * @throws JSONException 
	 * */
	public static V2VersionChangeRes getVersionNumByTypeEnName2(Context context, int typeId) throws IOException, JSONException {
        // Maps the whole reply, not only its data, onto V2VersionChangeRes through JsonUtils, and
        // returns null when the reply is empty. There is no finally block, so this start log has
        // no matching end log.
        Logger.verbose(logTag,new Timestamp(System.currentTimeMillis()) + " start getVersionNumByTypeEnName ");

		try {
			JSONObject paramsJson = new JSONObject();
			paramsJson.put("cmd","get app data version");
			paramsJson.put("cmdtype", "");

			JSONObject dataObject = new JSONObject();
			// This request sends the same board_key_match dt value as getV2SearchMatch2, carrying
			// typeId as its only field.
			dataObject.put("dt","board_key_match");
			dataObject.put("typeId", typeId);
			paramsJson.put("data", dataObject);

	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
	        Logger.debug(logTag, "getVersionNumByTypeEnName()  responeString -->" + responeString);

	        if (!StringUtils.isEmpty(responeString)) {
	        	V2VersionChangeRes versionChangeRes = JsonUtils.fromJson(responeString, V2VersionChangeRes.class);
	        	return versionChangeRes;
	        }
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor getVersionNumByTypeEnName Exception :" + e.toString());			
			throw e;
		}
		return null;
	}

    /**
     * 领取积分应用后通知后台
     * */
    public static boolean reportV2BoutiqueAppInstalled2( Context context, String token, String packageName, String versionCode,long downFinishTime, long installFinishTime, int integral,int netType,int isJifenBanner) {
        // Returns true as soon as the request returns without throwing; the reply content is only
        // logged, not inspected. Every exception is printed, logged and turned into false.
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dt","install_record");
            jsonObject.put("packageName", packageName);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("type", "APP");
			// downLoadTime is sent only for a positive time, so 0 or a negative value omits the
			// key; installTime is always sent.
			if(downFinishTime>0){
				jsonObject.put("downLoadTime", downFinishTime);
			}
            jsonObject.put("installTime", installFinishTime);
            // Taken together, data1 is set when netType is 1 and isJifenBanner is 1, or whenever
            // integral is above 1. For example, netType 1 with isJifenBanner 0 and integral 1
            // sends no data1, while netType 2 with integral 3 sends it.
            if(netType==1){
                Logger.debug(logTag,"reportV2BoutiqueAppInstalled ---> is free flow");
                if(isJifenBanner==1){
                    jsonObject.put("data1", "MDESKV3");
                }else {
                    if(integral>1){
                        Logger.debug(logTag,"reportV2BoutiqueAppInstalled ---> multipleIntegral>1");
                        jsonObject.put("data1", "MDESKV3");
                    }
                }
            }else {
                if(integral>1){
                    Logger.debug(logTag,"reportV2BoutiqueAppInstalled ---> multipleIntegral>1");
                    jsonObject.put("data1", "MDESKV3");
                }
            }
            // The single record is wrapped in a one-element array under an object tagged dt array,
            // the same shape getUpdatableAppList sends.
            JSONArray frontRequestArray = new JSONArray();
            frontRequestArray.put(jsonObject);

            JSONObject dataObject = new JSONObject();
            dataObject.put("dt","array");
            dataObject.put("array", frontRequestArray);

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("cmd","record user operation");
            paramsJson.put("cmdtype", "");
            paramsJson.put("token", token);
            paramsJson.put("data", dataObject);

            // the token is kept out of the log
            Logger.debug(logTag, "reportV2BoutiqueAppInstalled()  dopost params -->" + dataObject.toString());
            String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
            Logger.debug(logTag, "reportV2BoutiqueAppInstalled()  responeString -->" + responeString);
            isSuccess = true;
        } catch (Exception e) {
			e.printStackTrace();
            Logger.logError(logTag, " NetAccessor reportV2BoutiqueAppInstalled Exception : " + e.toString());
        }
        return isSuccess;
    }

	/**
	 * 获取搜索匹配词
	 * @throws JSONException 
	 * @throws IOException 
	 */
	public static ArrayList<String> getV2SearchMatch2(Context context,String q) throws IOException, JSONException {
        // Returns the comma-separated match string from data as a list, or null when the reply is
        // empty or match is missing or empty. String.split drops trailing empty pieces but keeps
        // inner ones: a,,b gives three entries, and a,b, gives two.
        Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " start getV2SearchMatch ****");

		ArrayList<String> appList = null;
		try {
			JSONObject paramsJson = new JSONObject();
			JSONObject dataObj = new JSONObject();
			dataObj.put("dt", "board_key_match");
			dataObj.put("key", q);
			paramsJson.put("data", dataObj);
			paramsJson.put("cmdtype", "");
			paramsJson.put("cmd", "search key match app");

	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
	        Logger.debug(logTag, "getV2SearchMatch()  responeString -->" + responeString);

            if (!StringUtils.isEmpty(responeString)) {
				JSONObject rspJSONObject = new JSONObject(responeString);
				if (rspJSONObject.has("data")) {
					JSONObject responeData = rspJSONObject.optJSONObject("data");
					if (responeData.has("match")) {
						String match = responeData.getString("match");
						if (!TextUtils.isEmpty(match)) {
							appList = new ArrayList<String>();
							String[] matchSplit = match.split(",");
							for (int i = 0; i < matchSplit.length; i++) {
								appList.add(matchSplit[i]);
							}
						}
					}
				}
			}
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor getV2SearchMatch Exception :" + e.toString());
            throw e;
        }
		return appList;
	}

	/**
	 * 获取相似应用列表
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static V2BoutiqueAppRes getV2GuessLikeBoutiqueApps2(Context context, String pack, long version) throws IOException, JSONException {
        // Returns apps similar to the given package and version. The result is non-null unless an
        // exception escapes, and its list stays empty when data or its array is missing. Like the
        // province request, this body omits cmdtype.
        Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " start getV2GuessLikeBoutiqueApps ****");

		V2BoutiqueAppRes v2BouQianAppRes = new V2BoutiqueAppRes();
		try {
			JSONObject paramsJson = new JSONObject();
			JSONObject dataObj = new JSONObject();
			dataObj.put("dt","guess_like_req");
			dataObj.put("packageName", pack);
			dataObj.put("versionCode", version);
			paramsJson.put("data", dataObj);
			paramsJson.put("cmd","get guess like app list");

	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
	        Logger.debug(logTag, "getV2GuessLikeBoutiqueApps()  responeString -->" + responeString);

	        if (!StringUtils.isEmpty(responeString)) {
	        	JSONObject rspJSONObject = new JSONObject(responeString);
	        	if (rspJSONObject.has("data")) {
					JSONObject obj = rspJSONObject.optJSONObject("data");
					if (obj.has("array")) {
						JSONArray array = obj.optJSONArray("array");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								// Slots that are not objects are skipped, so appList can be
								// shorter than the reply array.
								JSONObject mJsonObject = array.optJSONObject(i);
								V2BoutiqueApp boutiqueApp = null;
								if (mJsonObject != null) {
									boutiqueApp = JsonUtils.fromJson(mJsonObject.toString(),V2BoutiqueApp.class);
									boutiqueApp.pkg = mJsonObject.optString("package");
									v2BouQianAppRes.appList.add(boutiqueApp);
								}
							}
						}
					}
				}
	        	
	        	if(rspJSONObject.has("rcd")){
	        		v2BouQianAppRes.rcd = rspJSONObject.getInt("rcd");
	        	}
	        }
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor getV2GuessLikeBoutiqueApps Exception :" + e.toString());
            throw e;
        }finally{
        	// Runs even on failure; v2BouQianAppRes is created before the try, so its size is
        	// always available to log.
        	Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " end getV2GuessLikeBoutiqueApps" +" and boutiqueApps size is "+v2BouQianAppRes.appList.size() + "****");
        }

		return v2BouQianAppRes;
	}

	/**
	 * 根据key获取专题信息
	 */
	public static V2BoutiqueRes getV2SubjectAppRes(Context context, int key, int iPage, int pagesize) throws IOException, JSONException {
        // Parses the reply the same way as getV2ProvinceBoutiqueRes, but the request names a
        // subject by typeId with page and pagesize, and apps come from appList instead of apps.
        // The log lines reuse the getV2BoutiqueRes labels, so the two calls look the same in the
        // log.
        Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " start getV2BoutiqueRes ****");

		V2BoutiqueRes v2BoutiqueRes = new V2BoutiqueRes();
		try {
			JSONObject paramsJson=new JSONObject();
			paramsJson.put("cmd", "get subject app list");
			paramsJson.put("cmdtype", "");
			
			JSONObject dataJson=new JSONObject();
			dataJson.put("dt", "subject_app_req");
			dataJson.put("pagesize", pagesize);
			dataJson.put("page", iPage);
			dataJson.put("typeId", key);
			paramsJson.put("data", dataJson);
			
	        String responeString = HttpHelper.request(context, Config.requestUrl, "POST", paramsJson.toString());
	        Logger.debug(logTag, "getV2BoutiqueRes()  responeString -->" + responeString);

	        if (!StringUtils.isEmpty(responeString)) {
	        	JSONObject rspJSONObject = new JSONObject(responeString);
	        	if(rspJSONObject.has("data")){
	        		JSONObject dataJSONObject = rspJSONObject.optJSONObject("data");
	        		// Only page 1 reads banners and recommended apps, and their count feeds the
	        		// parseApps call below: with 2 recommended apps, page 1 passes 2 and later
	        		// pages pass 0.
	        		if(iPage == 1){
	                	ArrayList<V2BannerSubject> subBannerList = AppListParser.parseBannerSubjects(dataJSONObject, "subjectBanner");
	                	v2BoutiqueRes.mCurrentBannerSubjects.addAll(AppListParser.filterBannerSubjects(subBannerList,1));
	                	v2BoutiqueRes.mHistoricalBannerSubjects.addAll(AppListParser.filterBannerSubjects(subBannerList,0));
	                	ArrayList<V2BoutiqueApp> recommendappList = AppListParser.parseApps(dataJSONObject, "subjectSingalApp", iPage,-1);
	                	v2BoutiqueRes.mRecommendedApps.addAll(recommendappList);
	        		}
	            	ArrayList<V2BoutiqueApp> boutiqueAppList = AppListParser.parseApps(dataJSONObject, "appList", iPage,v2BoutiqueRes.mRecommendedApps.size());
	            	v2BoutiqueRes.mBoutiqueApps.addAll(boutiqueAppList);
	            	if(dataJSONObject.has("tversion")){
	            		v2BoutiqueRes.tversion = dataJSONObject.optInt("tversion");
	            	}
	        	}
	        	if(rspJSONObject.has("rcd")){
	        		v2BoutiqueRes.rcd = rspJSONObject.optInt("rcd");
	        	}
	        }
		} catch (Exception e) {
            Logger.logError(logTag, " NetAccessor getV2BoutiqueRes Exception :" + e.toString());			
			throw e;
		}finally{
        	Logger.verbose(logTag,"****" + new Timestamp(System.currentTimeMillis()) + " end getV2BoutiqueRes ****");
        }

		return v2BoutiqueRes;
	}
}
