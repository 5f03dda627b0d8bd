package telecom.mdesk.widgetprovider.app.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A store app as the server lists it (title, package, icon, download URL, version, size, rating,
 * description, screenshots) plus its place in a list (dt, page, subject) and its points fields.
 * Stored as a row (the screenshots as imagelistStr) and read from JSON.
 */
@DatabaseTable(tableName = "v2_boutique_app")
@JsonIgnoreProperties(ignoreUnknown = true)
public class V2BoutiqueApp implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String dt;
	@DatabaseField
	public String title;
	@DatabaseField
	public String pkg;
	@DatabaseField
	public String icon;
	@DatabaseField
	public String downloadurl;
	@DatabaseField
	public long vercode;
	@DatabaseField
	public String vername;
	@DatabaseField
	public long size;
	@DatabaseField
	public long packSize;
	@DatabaseField
	public long downloadcount;
	@DatabaseField
	public int rate;
	@DatabaseField
	public String description;
	@DatabaseField
	public String updatedate;
	@DatabaseField
	public String fileMd5;
	public ArrayList<String> imagelist = new ArrayList<String>();
	@DatabaseField
	public String imagelistStr;
	@DatabaseField
	public String page;
	@DatabaseField
	public String delFlag;
	@DatabaseField
	public int subjectId;
	@DatabaseField
	public String normalImg;
	@DatabaseField
	public String smallImg;
	public boolean isDown;
	@DatabaseField
	public int isInIntegral;
	@DatabaseField
	public int isActivate;
	@DatabaseField
	public long activateTime;
	@DatabaseField
	public long needActivateTime;
	@DatabaseField
	public int integralAmountV;
	@DatabaseField
	public int multipleIntegral;
	public List<V2FlowProceduce> appGetIntegralRuleList;

	public V2BoutiqueApp() {
	}
}
