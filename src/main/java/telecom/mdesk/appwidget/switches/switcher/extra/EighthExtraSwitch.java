package telecom.mdesk.appwidget.switches.switcher.extra;

/** The eighth spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class EighthExtraSwitch extends EmptySwitch {
}
