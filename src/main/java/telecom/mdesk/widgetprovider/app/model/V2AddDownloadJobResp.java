package telecom.mdesk.widgetprovider.app.model;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;

/** Whether a download was added and its job. */
public class V2AddDownloadJobResp {
	public boolean isAddedSucceed;
	public DownloadBaseJob<Entity> dldJob;
}
