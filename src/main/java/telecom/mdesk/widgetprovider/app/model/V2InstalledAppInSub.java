package telecom.mdesk.widgetprovider.app.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** An app installed from a points subject, as the server or the phone recorded it. */
@DatabaseTable(tableName = "v2_installed_app_in_sub")
@JsonIgnoreProperties(ignoreUnknown = true)
public class V2InstalledAppInSub implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String packageName;
	@DatabaseField
	public int versionCode;
	@DatabaseField
	public int subjectId;
	@DatabaseField
	public boolean isInstalledOnce;
}
