/*
 * A SearchDetailData subtype distinguished only by its Jackson type name.
 */
package telecom.mdesk.appwidget.search;

import org.codehaus.jackson.annotate.JsonTypeName;

@JsonTypeName("widget_search_type")
public class SearchDetailDataType extends SearchDetailData {

}
