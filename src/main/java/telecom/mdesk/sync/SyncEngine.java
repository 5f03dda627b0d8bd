package telecom.mdesk.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The engine behind SyncronizeService: it runs each numbered command against the server.
 * CloudApplication registers one in the ServiceLocator.
 */
public interface SyncEngine {
	/**
	 * Teaches the app's JSON mapper the engine's wire types.
	 */
	void attachSession(ObjectMapper mapper);

	void initialize(Context context);

	/**
	 * Called once start-up has settled, off the main thread.
	 */
	void release(Context context);

	/**
	 * Runs command cmd of the request intent (its action, or its "extras.cmd"). Results go into
	 * reply; a failure is thrown and reported to the caller as a non-zero "callback.code".
	 */
	void execute(Context context, int cmd, Intent request, Bundle reply) throws Exception;
}
