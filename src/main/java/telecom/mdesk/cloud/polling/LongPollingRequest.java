package telecom.mdesk.cloud.polling;

import telecom.mdesk.utils.http.Request;

public class LongPollingRequest extends Request {
    Long delaytime;

    /**
     * cmd and cmdtype identify this request; delaytime stays null unless set in-package.
     */
    public LongPollingRequest() {
        setCmd("server cmd request");
        setCmdtype("long-polling");
    }
}
