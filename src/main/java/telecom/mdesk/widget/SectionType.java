package telecom.mdesk.widget;

/**
 * Kinds of flat rows: section header, subclass item, empty placeholder.
 */
enum SectionType {
	HEADER, USER, EMPTY
}
