package telecom.mdesk.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class TextSplitterTest {

	@Test
	public void chineseCharactersBecomePinyinSegmentsAndLatinRunsStayWhole() {
		List<String> targets = new ArrayList<String>();
		List<Integer> types = new ArrayList<Integer>();
		for (TextSegment segment : TextSplitter.split("云 备份abc")) {
			targets.add(segment.target);
			types.add(segment.type);
		}
		assertEquals("[YUN, BEI, FEN, abc]", targets.toString());
		assertEquals("[2, 2, 2, 1]", types.toString());
	}
}
