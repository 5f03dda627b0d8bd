package telecom.mdesk.appwidget.search;

import c.b.a.a.z;

/**
 * Adds no fields; differs from its parent only by annotation value.
 */
@z(a = "widget_search_word")
public class SearchDetailDataWord extends SearchDetailData {

}
