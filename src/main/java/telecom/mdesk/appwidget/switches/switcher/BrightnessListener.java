package telecom.mdesk.appwidget.switches.switcher;

/**
 * Declares no methods; BrightnessSwitch only tests its listener field against null.
 */
public interface BrightnessListener {
}
