package telecom.mdesk.widget;

/**
 * SimpleAlertDialogActivity under its own component name, so the dialogs of another part of the
 * app (it was one copy per process) do not replace each other.
 */
public class SimpleAlertDialogActivityRemote extends SimpleAlertDialogActivity {
}
