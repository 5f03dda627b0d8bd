/*
 * Holds mutable static request settings (a session token that starts null, a request path and a
 * flow-list address ending in a token= parameter) plus four last-page preference key names.
 */
package telecom.mdesk.widgetprovider.app.common;

public final class Config
{

    public static String sessionToken = null;
    public static String requestUrl = "/request";
    public static String flowListUrl = "http://api.example/portal/flow/list?token=";
    private static final String lastPageKey0 = "is_last_page_0";
    private static final String lastPageKey1 = "is_last_page_1";
    private static final String lastPageKey2 = "is_last_page_2";
    private static final String lastPageKey3 = "is_last_page_3";
    /**
     * Index n gives is_last_page_n, for n from 0 to 3.
     */
    public static final String lastPageKeys[] = {
        lastPageKey0, lastPageKey1, lastPageKey2, lastPageKey3
    };

}
