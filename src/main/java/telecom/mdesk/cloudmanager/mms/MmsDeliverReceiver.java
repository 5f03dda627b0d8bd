package telecom.mdesk.cloudmanager.mms;

/**
 * Receives the MMS notifications delivered to the default SMS app (WAP_PUSH_DELIVER); declared
 * apart from SmsDeliverReceiver because the broadcaster's permission differs.
 */
public class MmsDeliverReceiver extends SmsDeliverReceiver {
}
