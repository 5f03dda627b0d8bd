/*
 * Item section with a fixed heading given at construction, which getTitle returns unchanged.
 */
package telecom.mdesk.cloudmanager;

import java.util.ArrayList;

class TitledSection extends ItemSection {

	final CloudSearchDetailAdapter host;
	final String title;
	
	TitledSection(CloudSearchDetailAdapter host, String title, ArrayList<ListItem> items) {
		super(host, items);
		this.host = host;
		this.title = title;
	}

	@Override
	public final String getTitle() {
		return title;
	}

}
