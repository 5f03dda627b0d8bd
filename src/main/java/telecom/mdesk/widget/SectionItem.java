/*
 * One flat row of a SectionGridAdapter; item and itemId stay -1 on header and placeholder rows.
 */
package telecom.mdesk.widget;

final class SectionItem {
	final SectionGridAdapter owner;

	SectionType type;

	int section;

	int position;

	int viewType;

	boolean firstInSection;

	CharSequence title;

	int item;

	long itemId;

	boolean selectable;

	SectionItem(SectionGridAdapter section) {
		this.owner = section;
		this.item = -1;
		this.itemId = -1;
	}

}
