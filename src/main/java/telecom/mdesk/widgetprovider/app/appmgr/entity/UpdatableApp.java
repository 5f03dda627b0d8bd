package telecom.mdesk.widgetprovider.app.appmgr.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

/**
 * A newer version of an installed app that the server offers ("get app detail with package"),
 * stored as a row of its own table; ignored marks one the user chose to skip.
 */
@DatabaseTable(tableName = "updatable_app")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatableApp extends V2BoutiqueApp {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public boolean ignored;
}
