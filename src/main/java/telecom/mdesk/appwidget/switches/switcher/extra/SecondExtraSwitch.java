package telecom.mdesk.appwidget.switches.switcher.extra;

/** The second spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class SecondExtraSwitch extends EmptySwitch {
}
