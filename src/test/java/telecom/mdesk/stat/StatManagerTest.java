package telecom.mdesk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import telecom.mdesk.utils.UtilsTestApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class StatManagerTest {

	private static List<String> events() {
		List<String> result = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
			if (item.msg.startsWith("event ")) {
				result.add(item.msg);
			}
		}
		return result;
	}

	@Test
	public void everyGetterFeedsTheOneSinkWithDescribedEvents() {
		assertSame(StatManager.getInstance(), StatManager.getPrimaryTracker());
		assertSame(StatManager.getInstance(), StatAgent.getEventCounter());

		StatManager.init();
		StatManager.getRecorder().record("0180020113");
		StatManager.getReporter().onEventValue("0180021003", "切换后的搜索", "百度");

		List<String> events = events();
		assertEquals(2, events.size());
		assertEquals("event 0180020113 " + StatDescriptions.describe("0180020113"), events.get(0));
		assertEquals("event 0180021003 切换后的搜索=百度", events.get(1));
	}
}
