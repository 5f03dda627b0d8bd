package telecom.mdesk.widgetprovider.app.appmgr.listener;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.util.List;

import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;

/**
 * 加载下载job的监听器
 */
public interface DownloadJobListener {

	/**
	 * 加载下载job的结果
	 * 
	 * @param jobs
	 *            下载job列表
	 */
	public void onJobsLoaded(List<DownloadBaseJob<Entity>> jobs);

}
