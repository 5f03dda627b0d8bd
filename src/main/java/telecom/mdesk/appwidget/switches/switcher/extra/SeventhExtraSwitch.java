package telecom.mdesk.appwidget.switches.switcher.extra;

/** The seventh spare switch slot of SwitchRegistry.extraSwitches (see EmptySwitch). */
public final class SeventhExtraSwitch extends EmptySwitch {
}
