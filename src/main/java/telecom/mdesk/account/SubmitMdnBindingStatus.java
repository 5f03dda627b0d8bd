package telecom.mdesk.account;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A server data type that only JsonHelper's type list names; no code reads its fields.
 */
@JsonTypeName("submit_mdn_binding_status")
public class SubmitMdnBindingStatus implements Data {
}
