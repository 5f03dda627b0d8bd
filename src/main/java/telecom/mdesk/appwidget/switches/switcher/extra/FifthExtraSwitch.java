package telecom.mdesk.appwidget.switches.switcher.extra;

/** The fifth spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class FifthExtraSwitch extends EmptySwitch {
}
