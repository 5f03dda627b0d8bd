package telecom.mdesk.utils.data;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import telecom.mdesk.utils.http.Data;

/**
 * One text message as backed up. Type strings: "r" received (1), "s" sent (2), "d" draft (3),
 * "o" outbox (4), "f" failed (5), "q" queued (6). Two messages are equal when address, body, date
 * and type agree, so a restore can leave out the ones already on the phone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MSms implements Data {
	private static final String[] TYPES = { "r", "s", "d", "o", "f", "q" };

	String id;
	String body;
	Long date;
	String type;
	int read;
	int status;
	String address;
	String name;

	public static int stringToType(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return i + 1;
			}
		}
		return 1;
	}

	public static String typeToString(int type) {
		return type >= 1 && type <= TYPES.length ? TYPES[type - 1] : TYPES[0];
	}

	/** Oldest first; messages without a date go last. */
	public static void sortByDate(List<? extends MSms> list) {
		Collections.sort(list, new Comparator<MSms>() {
			@Override
			public int compare(MSms a, MSms b) {
				if (a.date == null || b.date == null) {
					return a.date == null ? (b.date == null ? 0 : 1) : -1;
				}
				return a.date.compareTo(b.date);
			}
		});
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		MSms s = (MSms) o;
		return eq(address, s.address) && eq(body, s.body) && eq(date, s.date) && eq(type, s.type);
	}

	@Override
	public int hashCode() {
		return (address == null ? 0 : address.hashCode()) * 31 + (date == null ? 0 : date.hashCode());
	}

	static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
