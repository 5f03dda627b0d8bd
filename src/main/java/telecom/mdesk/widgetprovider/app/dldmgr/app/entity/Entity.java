package telecom.mdesk.widgetprovider.app.dldmgr.app.entity;

import com.belrovio.downloadmgr.base.Persistable;

import telecom.mdesk.widgetprovider.app.model.BoutiqueApp;

/**
 * What a store download fetches: the app's title, package, URL, version, icon, MD5 and points
 * fields. Every public field is stored with the job (DatabaseBuilder).
 */
@Persistable
public class Entity {
	public String title;
	public String pkgName;
	public String url;
	public long verCode;
	public String verName;
	public String iconUrl;
	public String fileMd5;
	public int multipleIntegral;
	/** 1 when an older version is installed (an upgrade), else 0. */
	public int isUpgradable;
	public int isInIntegral;
	public int isActivate;
	public long activateTime;
	public long needActivateTime;
	public int integralAmountV;

	private BoutiqueApp sourceObject;

	public Entity() {
	}

	public Entity(String title, String pkgName, String url, long verCode, String verName, String iconUrl, String fileMd5,
			int multipleIntegral, int status, int isInIntegral, int isActivate, long activateTime, long needActivateTime,
			int integralAmountV) {
		this.title = title;
		this.pkgName = pkgName;
		this.url = url;
		this.verCode = verCode;
		this.verName = verName;
		this.iconUrl = iconUrl;
		this.fileMd5 = fileMd5;
		this.multipleIntegral = multipleIntegral;
		this.isUpgradable = status;
		this.isInIntegral = isInIntegral;
		this.isActivate = isActivate;
		this.activateTime = activateTime;
		this.needActivateTime = needActivateTime;
		this.integralAmountV = integralAmountV;
	}

	public BoutiqueApp getSourceObject() {
		return sourceObject;
	}

	public void setSourceObject(BoutiqueApp sourceObject) {
		this.sourceObject = sourceObject;
	}
}
