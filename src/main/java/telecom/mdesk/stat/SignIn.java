package telecom.mdesk.stat;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import telecom.mdesk.utils.http.Data;

/** A server data type listed in JsonHelper with no fields the app reads. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignIn implements Data {
}
