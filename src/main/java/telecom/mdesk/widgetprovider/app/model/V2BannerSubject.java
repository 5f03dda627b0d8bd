package telecom.mdesk.widgetprovider.app.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A banner of the store: a subject page (or one app) with its images. */
@DatabaseTable(tableName = "v2_banner_subject")
@JsonIgnoreProperties(ignoreUnknown = true)
public class V2BannerSubject implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String dt;
	@DatabaseField
	public int subjectId;
	@DatabaseField
	public String subjectTitle;
	@DatabaseField
	public int subjectType;
	@DatabaseField
	public int listType;
	@DatabaseField
	public int isRecommend;
	@DatabaseField
	public String packageName;
	@DatabaseField
	public String normalImg;
	@DatabaseField
	public String smallImg;
	@DatabaseField
	public String xNormalImg;
	@DatabaseField
	public String xSmallImg;
	@DatabaseField
	public String page;
	/** The subject page's own header pictures (large and small screens). */
	public String sNormalImg;
	public String sSmallImg;
}
