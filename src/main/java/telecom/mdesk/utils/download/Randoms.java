package telecom.mdesk.utils.download;

import java.util.Random;

/**
 * One shared random source for the download classes.
 */
public final class Randoms {
	public static final Random random = new Random();

	private Randoms() {
	}
}
