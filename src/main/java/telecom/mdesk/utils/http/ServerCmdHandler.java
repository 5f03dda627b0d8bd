/*
 * Callback contract for processing one server command, which may fail with either DataException
 * type.
 */
package telecom.mdesk.utils.http;

import telecom.mdesk.utils.data.DataException;
import telecom.mdesk.utils.http.data.ServerCmd;

/**
 * Handler for ServerCmd. 
 */
public interface ServerCmdHandler {
    void handle(ServerCmd cmd) throws DataException,
            telecom.mdesk.utils.http.data.DataException;
}
