/*
 * Enum with two constants distinguishing single selection from multiple selection.
 */
package telecom.mdesk.utils.http.data;

public enum ChoiceMode {
	SINGLE,
	MULTIPLE
}
