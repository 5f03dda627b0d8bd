package telecom.mdesk.cloud.data;

/**
 * Lower-case names, so name() and valueOf use these exact lower-case strings.
 */
public enum SyncCategory {
    all, contact, calllog, sms, file, uapp, app;
}
