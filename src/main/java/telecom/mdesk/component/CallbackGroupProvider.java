package telecom.mdesk.component;

/**
 * Implemented by activities that expose a {@link CallbackGroup}.
 */
public interface CallbackGroupProvider {

    /**
     * Returns this activity's group, whose dispatchDestroy runs the registered callbacks.
     */
    public CallbackGroup getCallbackGroup();

}
