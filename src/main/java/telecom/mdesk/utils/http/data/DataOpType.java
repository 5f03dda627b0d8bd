/*
 * Names the four data operation steps reported to DataListener.onOperation.
 */
package telecom.mdesk.utils.http.data;

public enum DataOpType {
	PARSE, LIST_LOCAL, MERGE, INSERT
}
