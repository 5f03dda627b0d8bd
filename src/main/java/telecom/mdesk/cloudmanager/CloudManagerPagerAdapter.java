/*
 * Supplies one fragment per title for a pager and builds each page from its class name on demand.
 * getItem looks in a local cache first, then in the list the superclass restored from saved state
 * (read by reflection from mFragments), and only then instantiates a page. Every page found or
 * made is cached and never evicted here. instantiateItem also sets the class loader on each
 * fragment's saved-state Bundle.
 */
package telecom.mdesk.cloudmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

import lib.common.lang.reflect.util.FieldReader;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.widget.LazyFragment;

public final class CloudManagerPagerAdapter extends FragmentStatePagerAdapter {
    SparseArray<LazyFragment> cachedPages;
    String[] classNames;
    private ArrayList<Fragment> fragments;
    final CloudManagerActivityBase activity;
    CharSequence[] titles;

    public CloudManagerPagerAdapter(CloudManagerActivityBase activity, FragmentManager manager, CharSequence[] titles, String[] classNames) {
        super(manager);
        this.titles = null;
        this.classNames = null;
        this.cachedPages = null;
        this.activity = activity;
        this.titles = titles;
        this.classNames = classNames;
        // titles and classNames must have the same length, since getCount counts titles and
        // getItem indexes classNames by the same position.
        this.cachedPages = new SparseArray<>(this.titles.length);
        try {
            // Reuse the fragments the superclass restored from saved state
            this.fragments = ((ArrayList) FieldReader.readField(this, "mFragments"));
        } catch (IllegalAccessException e) {
            Logger.warn("CloudManagerActivityBase", "", e);
        }
        // If reading the field failed, the list is empty and getItem falls through to
        // instantiating pages.
        if (this.fragments == null) {
            this.fragments = new ArrayList<>(0);
        }
    }

    @Override
    public final int getCount() {
        return this.titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // Held strongly: a page made before the pager adds it (onAttachedToWindow asks for page 0
        // first) must be the one the pager adds, or its init request is lost with it.
        LazyFragment page = this.cachedPages.get(position);
        if (page != null) {
            return page;
        }
        if (this.fragments.size() > position) {
            page = ((LazyFragment) this.fragments.get(position));
        }
        if (page == null) {
            page = ((LazyFragment) Fragment.instantiate(this.activity, this.classNames[position]));
            Logger.info("msg", "==null:page:" + page);
        }
        this.cachedPages.put(position, page);
        return page;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = ((Fragment) super.instantiateItem(container, position));
        try {
            // Gives the fragment's private saved-state Bundle the fragment's own class loader, so
            // that app Parcelable classes in it can be unmarshalled. Failures are only printed.
            Bundle savedState = ((Bundle) FieldReader.readField(fragment, "mSavedFragmentState"));
            if (savedState != null) {
                savedState.setClassLoader(fragment.getClass().getClassLoader());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
