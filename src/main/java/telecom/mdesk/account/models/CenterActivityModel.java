package telecom.mdesk.account.models;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A server data type that only JsonHelper's type list names; no code reads its fields.
 */
@JsonTypeName("center_activity_model")
public class CenterActivityModel implements Data {
}
