package telecom.mdesk.widgetprovider.app.dldmgr.app.impl;

import android.content.Context;

import com.belrovio.downloadmgr.base.DatabaseBuilder;
import com.belrovio.downloadmgr.base.DownloadBaseHelper;
import com.belrovio.downloadmgr.base.DownloadBaseManager;

import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;

/** The store's download manager: one for the application, its jobs kept in "db_downloadmgr". */
public class DownloadManager extends DownloadBaseManager<Entity> {
	private static DownloadManager instance;

	private DownloadManager(Context context) {
		super(context, new DatabaseBuilder<Entity>(context, DownloadJob.class, Entity.class, "db_downloadmgr",
				"table_jobs_entity", 1) {
			@Override
			protected DownloadBaseHelper<Entity> getDownloadHelper() {
				return DownloadHelper.getInstance();
			}
		});
	}

	public static synchronized DownloadManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.mContext != app) {
			instance = new DownloadManager(app);
		}
		return instance;
	}
}
