/*
 * Jackson marker type; subtypes are named by the "dt" property.
 */
package telecom.mdesk.utils.http;

import org.codehaus.jackson.annotate.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "dt")
public interface Data {
}
