package telecom.mdesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class PreferenceProviderTest {

	@Test
	public void valuesWrittenThroughTheEditorAreReadBackThroughTheProvider() {
		ProviderPreferences prefs = new ProviderPreferences(RuntimeEnvironment.getApplication());
		assertEquals("telecom.mdesk.cloud.preference", PreferenceProvider.AUTHORITY);

		assertTrue(prefs.edit().putString("name", "cloud").putInt("count", 3).putBoolean("on", true).commit());
		assertEquals("cloud", prefs.getString("name", null));
		assertEquals(3, prefs.getInt("count", 0));
		assertTrue(prefs.getBoolean("on", false));

		// A stored key is updated in place, and the read cache gives the new value.
		assertTrue(prefs.edit().putInt("count", 4).commit());
		assertEquals(4, prefs.getInt("count", 0));

		assertTrue(prefs.edit().remove("name").commit());
		assertFalse(prefs.contains("name"));
		assertEquals("none", prefs.getString("name", "none"));
		assertTrue(prefs.contains("count"));
	}

	@Test
	public void clearRemovesEveryKeyAndMissingKeysGiveTheDefault() {
		SharedPreferences prefs = new ProviderPreferences(RuntimeEnvironment.getApplication());
		assertEquals(7L, prefs.getLong("missing", 7L));
		prefs.edit().putString("a", "1").putString("b", null).commit();
		assertTrue(prefs.contains("b"));
		assertNull(prefs.getString("b", "default"));
		// A stored key put again after a clear in the same batch keeps its new value.
		assertTrue(prefs.edit().clear().putString("a", "2").commit());
		assertEquals("2", prefs.getString("a", null));
		assertFalse(prefs.contains("b"));
		assertTrue(prefs.edit().clear().commit());
		assertFalse(prefs.contains("a"));
		assertFalse(prefs.contains("b"));
	}
}
