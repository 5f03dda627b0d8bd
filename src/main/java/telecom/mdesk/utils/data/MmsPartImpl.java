package telecom.mdesk.utils.data;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One part of an Mms: text and SMIL parts carry text, other parts their bytes in Base64 (data);
 * otherinfo holds the extra part columns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MmsPartImpl implements Mms.MmsPart {
	private String id;
	private String type;
	private String cid;
	private String cl;
	private String data;
	private String text;
	private Map<String, String> otherinfo;

	public MmsPartImpl() {
	}

	public MmsPartImpl(String id, String type, String cid, String cl, String data, String text,
			Map<String, String> otherinfo) {
		this.id = id;
		this.type = type;
		this.cid = cid;
		this.cl = cl;
		this.data = data;
		this.text = text;
		this.otherinfo = otherinfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	// Named explicitly: the ignored isText() would otherwise drop the "text" property too.
	@JsonProperty("text")
	public String getText() {
		return text;
	}

	@JsonProperty("text")
	public void setText(String text) {
		this.text = text;
	}

	public Map<String, String> getOtherinfo() {
		return otherinfo;
	}

	public void setOtherinfo(Map<String, String> otherinfo) {
		this.otherinfo = otherinfo;
	}

	@JsonIgnore
	public boolean isSmil() {
		return "application/smil".equals(type);
	}

	@JsonIgnore
	public boolean isText() {
		return "text/plain".equals(type);
	}

	@JsonIgnore
	public boolean isImage() {
		return type != null && type.startsWith("image/");
	}
}
