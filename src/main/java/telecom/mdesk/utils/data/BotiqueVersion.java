package telecom.mdesk.utils.data;

import telecom.mdesk.utils.http.Data;

/**
 * Named only in JsonHelper's subtype list; nothing shows its fields.
 */
public class BotiqueVersion implements Data {
}
