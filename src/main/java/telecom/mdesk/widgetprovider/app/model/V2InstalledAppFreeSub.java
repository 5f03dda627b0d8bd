package telecom.mdesk.widgetprovider.app.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** An app installed from a free-data subject. */
@DatabaseTable(tableName = "v2_installed_app_free_sub")
public class V2InstalledAppFreeSub {
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String dt;
	@DatabaseField
	public String packageName;
	@DatabaseField
	public int versionCode;
	@DatabaseField
	public int subjectId;
	@DatabaseField
	public boolean isInstalledOnce;
}
