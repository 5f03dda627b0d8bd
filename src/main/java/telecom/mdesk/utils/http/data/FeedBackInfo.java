package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A server data type that only JsonHelper's type list names; no code reads its fields.
 */
@JsonTypeName("feed_back_info")
public class FeedBackInfo implements Data {
}
