package telecom.mdesk.utils.data;

import org.apache.commons.collections.map.MultiValueMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import telecom.mdesk.utils.http.Data;

/**
 * One contact as backed up: the contact's own columns (null ones are left alone on restore) and
 * its data rows, each a map of Data columns keyed by name (mimetype, data1..data15).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MContact implements Data {
	Integer timesContacted;
	Long lastContact;
	Integer started;
	String customRingtone;
	Integer sendToVoicemail;
	String displayName;
	List<Map<String, String>> data;
	private String lookupKey;
	private String clientContactId;

	/** Copies every field but the data rows. */
	public void assignFrom(MContact c) {
		timesContacted = c.timesContacted;
		lastContact = c.lastContact;
		started = c.started;
		customRingtone = c.customRingtone;
		sendToVoicemail = c.sendToVoicemail;
		displayName = c.displayName;
		lookupKey = c.lookupKey;
		clientContactId = c.clientContactId;
	}

	/** The data rows grouped by their mimetype. */
	@JsonIgnore
	public MultiValueMap indexByMimeType() {
		MultiValueMap index = new MultiValueMap();
		if (data != null) {
			for (Map<String, String> row : data) {
				if (row != null) {
					index.put(row.get("mimetype"), row);
				}
			}
		}
		return index;
	}

	public Integer getTimesContacted() {
		return timesContacted;
	}

	public void setTimesContacted(Integer timesContacted) {
		this.timesContacted = timesContacted;
	}

	public Long getLastContact() {
		return lastContact;
	}

	public void setLastContact(Long lastContact) {
		this.lastContact = lastContact;
	}

	public Integer getStarted() {
		return started;
	}

	public void setStarted(Integer started) {
		this.started = started;
	}

	public String getCustomRingtone() {
		return customRingtone;
	}

	public void setCustomRingtone(String customRingtone) {
		this.customRingtone = customRingtone;
	}

	public Integer getSendToVoicemail() {
		return sendToVoicemail;
	}

	public void setSendToVoicemail(Integer sendToVoicemail) {
		this.sendToVoicemail = sendToVoicemail;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<Map<String, String>> getData() {
		return data;
	}

	public void setData(List<Map<String, String>> data) {
		this.data = data;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	public String getClientContactId() {
		return clientContactId;
	}

	public void setClientContactId(String clientContactId) {
		this.clientContactId = clientContactId;
	}
}
