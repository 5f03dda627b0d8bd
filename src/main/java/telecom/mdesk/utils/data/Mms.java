package telecom.mdesk.utils.data;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * One multimedia message as backed up: the pdu row (msg_box as the type string of MSms), its
 * parts and, in otherinfo, a JSON map of the other pdu columns and the addr rows. Equal when id,
 * date and subject agree, which is all MmsDAO reads of the local messages when merging.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Mms extends MSms {

	@JsonDeserialize(as = MmsPartImpl.class)
	public static interface MmsPart {
		String getId();

		String getType();

		String getCid();

		String getCl();

		String getText();

		String getData();

		Map<String, String> getOtherinfo();

		boolean isSmil();

		boolean isText();

		boolean isImage();
	}

	String subject;
	List<MmsPart> parts;
	String otherinfo;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<MmsPart> getParts() {
		return parts;
	}

	public void setParts(List<MmsPart> parts) {
		this.parts = parts;
	}

	public String getOtherinfo() {
		return otherinfo;
	}

	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}

	/** otherinfo parsed; null when there is none or it is not a JSON object. */
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public Map<String, Object> getOtherInfoAsMap() {
		if (otherinfo == null) {
			return null;
		}
		try {
			return new org.codehaus.jackson.map.ObjectMapper().readValue(otherinfo, Map.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Mms)) {
			return false;
		}
		Mms m = (Mms) o;
		return eq(id, m.id) && eq(date, m.date) && eq(subject, m.subject);
	}

	@Override
	public int hashCode() {
		return (id == null ? 0 : id.hashCode()) * 31 + (date == null ? 0 : date.hashCode());
	}
}
