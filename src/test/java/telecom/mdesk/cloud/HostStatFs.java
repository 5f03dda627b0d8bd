package telecom.mdesk.cloud;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The phone's storage, in place of Robolectric's StatFs shadow, which reports no space at all for
 * a path no test registered: the phone has 4 GB, half of it free, unless a test registers its own
 * stats (ShadowStatFs.registerStats). Registered for every test in
 * src/test/resources/robolectric.properties.
 */
@Implements(StatFs.class)
public class HostStatFs extends ShadowStatFs {
	@Override
	@Implementation
	protected void restat(String path) {
		super.restat(path);
		if (getBlockCount() == 0) {
			registerStats("/", 1 << 20, 1 << 19, 1 << 19);
			super.restat(path);
		}
	}
}
