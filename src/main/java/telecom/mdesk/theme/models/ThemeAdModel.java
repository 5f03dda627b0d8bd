package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A server data type that only JsonHelper's type list names; no code reads its fields.
 */
@JsonTypeName("theme_ad_model")
public class ThemeAdModel implements Data {
}
