package telecom.mdesk.appwidget.switches.switcher.extra;

/** The sixth spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class SixthExtraSwitch extends EmptySwitch {
}
