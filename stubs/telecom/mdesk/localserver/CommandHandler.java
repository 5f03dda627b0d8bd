package telecom.mdesk.localserver;

/**
 * Local replacement of the app's server: answers one command. It reads the call (cmd, token,
 * data, multipart parts) and answers with call.ok(...), call.error(...) or call.bytes(...);
 * answering nothing gives {rcd:0}.
 */
public interface CommandHandler {
	void handle(Call call) throws Exception;
}
