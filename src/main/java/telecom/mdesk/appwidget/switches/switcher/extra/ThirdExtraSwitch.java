package telecom.mdesk.appwidget.switches.switcher.extra;

/** The third spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class ThirdExtraSwitch extends EmptySwitch {
}
