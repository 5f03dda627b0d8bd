/*
 * Reads banner subjects from the local table and picks recommended ones for display.
 */
package telecom.mdesk.widgetprovider.app.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;

public class BannerSubjectManager {

	private static final String TAG = BannerSubjectManager.class.getSimpleName();

	/**
	 * Returns rows whose dt field is subject_banner_info, sorted with BannerSubjectComparator only
	 * when there are at least two.
	 */
	public static synchronized List<V2BannerSubject> getBannerSubjects() {
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("dt", "subject_banner_info");
		List<V2BannerSubject> list = BoutiqueDao.queryByFields(V2BannerSubject.class, params);
		if (list != null && list.size() > 1) {
			Collections.sort(list, new BannerSubjectComparator());
		}
		return list;
	}

	/**
	 * Collects recommended subjects other than the one whose id equals site. With three or more,
	 * it returns two distinct ones at random. With two or fewer, it returns them all in stored
	 * order, and an empty list when the query yields null.
	 */
	public static synchronized List<V2BannerSubject> getRandomSubjects(int site) {
		List<V2BannerSubject> list = new ArrayList<V2BannerSubject>();
		List<V2BannerSubject> showList = new ArrayList<V2BannerSubject>();
		List<V2BannerSubject> data = getBannerSubjects();
		if (data != null) {
			for (V2BannerSubject s : data) {
			    if (s.subjectId != site && s.isRecommend == 1) {
			        list.add(s);
			    }
			}

			// pick two different recommended subjects at random
			if (list.size() > 2) {
    			Random r = new Random();
    			int indexOne = r.nextInt(list.size());
    			int indexTwo = r.nextInt(list.size());
    			// Redraws until the indexes differ; the list holds at least three entries here, so
    			// the loop ends.
    			while (indexTwo == indexOne) {
    			    indexTwo = r.nextInt(list.size());
    			}
    			Logger.debug(TAG, "random indexOne=" + indexOne + " random indexTwo=" + indexTwo);
    			showList.add(list.get(indexOne));
    			showList.add(list.get(indexTwo));
    			return showList;
			}
		}

		return list;
	}

}
