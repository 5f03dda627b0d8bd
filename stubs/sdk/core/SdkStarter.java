// Stand-in for sdk.core.SdkStarter of the in-house "sdk.core" SDK (not available), written from its
// caller (CloudApplication): the SDK is started once at application start.
package sdk.core;

public final class SdkStarter {
	public static final SdkStarter instance = new SdkStarter();

	private volatile boolean started;

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}
}
