/*
 * One row's data for BoutiqueSettingAdapter: type picks the layout, key names the PrefsStore
 * boolean, and subtitle is shown only by type 101 rows.
 */
package telecom.mdesk.widgetprovider.app.ui;

final class SettingItem {
	public int type;// 100 标题+开关，101 标题+描述+按钮（root快速安装）
	public String title;
	public String subtitle;
	public String key;
	final V2BoutiqueAppSettingActivity activity;
	
	public SettingItem(V2BoutiqueAppSettingActivity v2boutiqueappsettingactivity, String title, String subtitle, String key, int type)
	{
		activity = v2boutiqueappsettingactivity;
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.key = key;
	}
}
