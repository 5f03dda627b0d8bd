/*
 * Titled section whose heading is the first non-empty of two given fields, so the second acts as a
 * fallback for the first.
 */
package telecom.mdesk.cloudmanager;

import java.util.ArrayList;

import telecom.mdesk.utils.FormatUtils;

final class PairedTitleSection extends TitledSection {

	final CloudSearchDetailAdapter host;

	PairedTitleSection(CloudSearchDetailAdapter host, ArrayList<ListItem> items, 
			String field1, String field2) {
		super(host, FormatUtils.firstNonEmpty(field1, field2), items);
		this.host = host;
	}

}
