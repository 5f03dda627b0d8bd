package telecom.mdesk.view;

/**
 * What a lock-screen view asks of its owner: the unlock gestures of PushLockScreenView and
 * ChangeAlphaTouchImageView call onUnlock(), which takes the lock view away (dismissLockView()).
 */
public interface LockScreenAction {
	void dismissLockView();

	default void onUnlock() {
		dismissLockView();
	}
}
