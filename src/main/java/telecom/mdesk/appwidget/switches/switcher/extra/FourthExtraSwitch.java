package telecom.mdesk.appwidget.switches.switcher.extra;

/** The fourth spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class FourthExtraSwitch extends EmptySwitch {
}
