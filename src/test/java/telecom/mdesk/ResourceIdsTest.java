package telecom.mdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each packaged resource that a holder class names has the holder's number. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	private static final Object[][] HOLDERS = {
		{ "string", StringResourceIds.class, telecom.mdesk.widgetprovider.StringIds.class, telecom.mdesk.share.ShareStringIds.class },
		{ "drawable", DrawableRes.class, telecom.mdesk.widgetprovider.DrawableResourceIds.class, telecom.mdesk.share.ShareDrawables.class },
		{ "layout", LayoutResources.class, telecom.mdesk.widgetprovider.LayoutIds.class, telecom.mdesk.share.ShareLayoutIds.class },
		{ "anim", AnimResources.class, telecom.mdesk.widgetprovider.AnimRes.class },
		{ "array", ArrayResources.class },
		{ "color", ColorResources.class, telecom.mdesk.widgetprovider.ColorRes.class },
		{ "dimen", DimenResources.class, telecom.mdesk.widgetprovider.DimenRes.class },
		{ "style", StyleResources.class, telecom.mdesk.widgetprovider.StyleIds.class },
		{ "id", telecom.mdesk.share.ShareViewIds.class },
		{ "integer", IntegerResources.class },
		{ "menu", MenuResources.class },
	};

	@Test
	public void packagedIdsEqualHolderNumbers() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		int checked = 0;
		for (Object[] row : HOLDERS) {
			String type = (String) row[0];
			for (int i = 1; i < row.length; i++) {
				for (Field f : ((Class<?>) row[i]).getDeclaredFields()) {
					if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					int packaged = res.getIdentifier(f.getName(), type, pkg);
					if (packaged != 0) {
						assertEquals(type + "/" + f.getName() + " in " + ((Class<?>) row[i]).getSimpleName(),
								f.getInt(null), packaged);
						checked++;
					}
				}
			}
		}
		assertTrue("no holder resource is packaged", checked > 0);
	}
}
