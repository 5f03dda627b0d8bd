package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A server data type that only JsonHelper's type list names; no code reads its fields.
 */
@JsonTypeName("get_live_folder_icon_list_req")
public class GetLiveFolderIconListReq implements Data {
}
