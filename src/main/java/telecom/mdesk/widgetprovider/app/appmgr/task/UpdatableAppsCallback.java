package telecom.mdesk.widgetprovider.app.appmgr.task;

import java.util.List;

import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;

/**
 * 可更新App异步任务回调函数
 * 
 * 
 */
public interface UpdatableAppsCallback {
	/**
	 * 异步任务返回结果
	 * 
	 * @param code
	 *            200 成功 404 服务的无数据 10000 本地无可更新应用
	 */
	public void onUpdatableAppsResult(List<UpdatableApp> updatableApps, int code);
}
