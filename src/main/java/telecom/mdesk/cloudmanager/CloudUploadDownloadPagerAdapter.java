/*
 * Pager adapter with two tabs, each an UploadDownloadFragment bound to one of the activity's
 * lists. Tab titles come from string resources. instantiateItem attaches the list, the empty-state
 * title and the cloud service listener to whichever fragment the base class returns, new or
 * restored, and records that fragment in the activity's fragments array.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.reflect.FieldUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.Logger;

final class CloudUploadDownloadPagerAdapter extends FragmentStatePagerAdapter {

	@SuppressWarnings("unchecked")
	public CloudUploadDownloadPagerAdapter(CloudUploadDownloadManagerActivity activity,
		FragmentManager fm) {
		super(fm);
		this.activity = activity;
		tabTitles = new CharSequence[] {
			activity.getString(StringResourceIds.cloud_man_downloading),
			activity.getString(StringResourceIds.cloud_man_uploading)
		};
		try {
			// Reads the base class's private fragment list by reflection; if this fails or yields
			// null, an empty list is used instead.
			mFragments = (ArrayList<Fragment>) FieldUtils.readField(this, "mFragments", true);
		} catch (IllegalAccessException e) {
			Logger.warn("UploadDownloadManager", "", e);
		}
		if(mFragments == null) {
			mFragments = new ArrayList<Fragment>(0);
		}
	}

	private ArrayList<Fragment> mFragments;
	final CharSequence[] tabTitles;
	final CloudUploadDownloadManagerActivity activity;

	@Override
	public int getCount() {
		return tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a fresh fragment with no data; the list and listener are attached later
		// in instantiateItem.
		return Fragment.instantiate(
			activity,
			UploadDownloadFragment.class.getName());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final UploadDownloadFragment f = (UploadDownloadFragment) super.instantiateItem(container, position);
		if(f != null) {
			// Tab 0 shows the activity's backupFiles and tab 1 shows its downloadTasks.
			f.setItems(position == 0 ? activity.backupFiles : activity.downloadTasks);
			activity.fragments[position] = f;
			if(position == 0) {
				f.setListener(activity.cloudService);
				f.setTitle(activity.getString(StringResourceIds.cloud_man_downing_empty));
			} else {
				f.setListener(activity.cloudService);
				f.setTitle(activity.getString(StringResourceIds.cloud_man_uploading_empty));
			}
			try {
				// The restored state bundle is given the fragment's class loader, so the app's own
				// Parcelable classes can be read back from it.
				final Bundle savedFragmentState = (Bundle) FieldUtils.readField(f, "mSavedFragmentState", true);
				if(savedFragmentState != null) {
					savedFragmentState.setClassLoader(f.getClass().getClassLoader());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return f;
	}
}
