package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A server data type that only JsonHelper's type list names; no code reads its fields.
 */
@JsonTypeName("get_tele_rec_app_info")
public class GetTeleRecAppInfo implements Data {
}
