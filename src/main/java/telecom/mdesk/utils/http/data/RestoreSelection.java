package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * Which parts of a cloud backup to restore (type 0 or 1 picks the backup), and how many days back.
 */
@JsonTypeName("restore_selection")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestoreSelection implements Data {
	private boolean smsrestore;
	private boolean mmsrestore;
	private boolean contactrestore;
	private boolean calllogrestore;
	private boolean settingsrestore;
	private boolean userapprestore;
	private boolean filerestore;
	private Long days;
	private Integer type;

	public RestoreSelection() {
	}

	public RestoreSelection(boolean smsrestore, boolean mmsrestore, boolean contactrestore, boolean calllogrestore,
			boolean settingsrestore, boolean userapprestore, boolean filerestore) {
		this.smsrestore = smsrestore;
		this.mmsrestore = mmsrestore;
		this.contactrestore = contactrestore;
		this.calllogrestore = calllogrestore;
		this.settingsrestore = settingsrestore;
		this.userapprestore = userapprestore;
		this.filerestore = filerestore;
	}

	public boolean getSmsrestore() {
		return smsrestore;
	}

	public void setSmsrestore(boolean smsrestore) {
		this.smsrestore = smsrestore;
	}

	public boolean getMmsrestore() {
		return mmsrestore;
	}

	public void setMmsrestore(boolean mmsrestore) {
		this.mmsrestore = mmsrestore;
	}

	public boolean getContactrestore() {
		return contactrestore;
	}

	public void setContactrestore(boolean contactrestore) {
		this.contactrestore = contactrestore;
	}

	public boolean getCalllogrestore() {
		return calllogrestore;
	}

	public void setCalllogrestore(boolean calllogrestore) {
		this.calllogrestore = calllogrestore;
	}

	public boolean getSettingsrestore() {
		return settingsrestore;
	}

	public void setSettingsrestore(boolean settingsrestore) {
		this.settingsrestore = settingsrestore;
	}

	public boolean getUserapprestore() {
		return userapprestore;
	}

	public void setUserapprestore(boolean userapprestore) {
		this.userapprestore = userapprestore;
	}

	public boolean getFilerestore() {
		return filerestore;
	}

	public void setFilerestore(boolean filerestore) {
		this.filerestore = filerestore;
	}

	public Long getDays() {
		return days;
	}

	public void setDays(Long days) {
		this.days = days;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
