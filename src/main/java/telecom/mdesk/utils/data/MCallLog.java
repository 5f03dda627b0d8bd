package telecom.mdesk.utils.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import telecom.mdesk.utils.http.Data;

/**
 * One call log entry as backed up. Equal when number, date, type and duration agree, so a merge
 * restore leaves out the calls already on the phone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MCallLog implements Data {
	public static final String TYPE_INCOMING = "incoming";
	public static final String TYPE_OUTGOING = "outgoing";
	public static final String TYPE_MISSED = "missed";

	private String id;
	private String type;
	private String number;
	private long date;
	private long duration;
	private int isNew;
	private String name;
	private int numberType;
	private String numberLable;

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getNew() {
		return isNew;
	}

	public void setNew(int isNew) {
		this.isNew = isNew;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberType() {
		return numberType;
	}

	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public String getNumberLable() {
		return numberLable;
	}

	public void setNumberLable(String numberLable) {
		this.numberLable = numberLable;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MCallLog)) {
			return false;
		}
		MCallLog c = (MCallLog) o;
		return date == c.date && duration == c.duration && MSms.eq(number, c.number) && MSms.eq(type, c.type);
	}

	@Override
	public int hashCode() {
		return (number == null ? 0 : number.hashCode()) * 31 + (int) (date ^ (date >>> 32));
	}
}
