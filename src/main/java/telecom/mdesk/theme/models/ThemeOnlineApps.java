package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A server data type that only JsonHelper's type list names; no code reads its fields.
 */
@JsonTypeName("theme_online_apps")
public class ThemeOnlineApps implements Data {
}
