package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The app manager's three tabs: downloading, downloaded and installed. */
final class TabPagerAdapter extends FragmentPagerAdapter {
	final Fragment[] fragments = { new DownloadingFragment(), new DownloadedFragment(), new InstalledFragment() };

	TabPagerAdapter(V2AppManagerActivity activity, FragmentManager manager) {
		super(manager);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
