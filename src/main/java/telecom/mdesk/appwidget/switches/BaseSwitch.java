/*
 * Empty abstract base that lets switches implement SwitchItem through a shared superclass.
 */
package telecom.mdesk.appwidget.switches;

public abstract class BaseSwitch implements SwitchItem {
}
