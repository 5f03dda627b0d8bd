package telecom.mdesk.widgetprovider.app.appmgr.install;

/** What a shell command printed: its standard output and its error output. */
public class CommandResult {
	public int result;
	public String successMsg;
	public String errorMsg;

	public CommandResult(int result, String successMsg, String errorMsg) {
		this.result = result;
		this.successMsg = successMsg;
		this.errorMsg = errorMsg;
	}
}
