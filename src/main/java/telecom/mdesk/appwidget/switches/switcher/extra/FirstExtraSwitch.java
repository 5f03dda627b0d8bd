package telecom.mdesk.appwidget.switches.switcher.extra;

/** The first spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class FirstExtraSwitch extends EmptySwitch {
}
