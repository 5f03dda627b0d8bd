package telecom.mdesk.cloud.data;

/**
 * Each constant carries a display label, stored per constant.
 */
public enum CallForwardMode {
    ALL_FORWARD("无条件呼叫转移"),
    BUSY_FORWARD("遇忙呼叫转移"),
    NOANS_FORWARD("无人应答呼叫转移");
    
    private String desc;

    private CallForwardMode(String desc) {
        setDesc(desc);
    }

    public final String getDesc() {
        return this.desc;
    }

    /**
     * Enum constants are single shared instances, so this changes the label for every caller.
     */
    public final void setDesc(String desc) {
        this.desc = desc;
    }
}
