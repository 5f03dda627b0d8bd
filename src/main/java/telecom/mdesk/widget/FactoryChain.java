/*
 * Acts as the one factory installed on a FontInflater. It asks each added factory in turn for a
 * view, then falls back to creating the named class itself under each package prefix. Whatever
 * view results goes to the inflater so that text views get its typeface.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

final class FactoryChain implements LayoutInflater.Factory {

	final FontInflater inflater;

	/**
	 * A HashSet, so a factory added twice is kept once, and the order in which factories are asked
	 * is unspecified.
	 */
	private Set<LayoutInflater.Factory> factories;

	FactoryChain(FontInflater inflater) {
		this.inflater = inflater;
		this.factories = new HashSet<LayoutInflater.Factory>();
	}

	public final void addFactory(LayoutInflater.Factory factory) {
		this.factories.add(factory);
	}

	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		View ret = null;

		// The first non-null view wins, and the factories after it are not asked.
		for (LayoutInflater.Factory factory : factories) {
			ret = factory.onCreateView(name, context, attrs);
			if (ret != null)
				break;
		}

		if (ret == null) {
			// The null prefix tries the name as given, for fully qualified classes. A
			// ClassNotFoundException only moves on to the next prefix; if every prefix fails, null
			// is returned.
			for (String prefix : FontInflater.PACKAGE_PREFIXES) {
				try {
					// The themed context handed in, as the inflater does itself (API 29 and later).
					ret = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? inflater.createView(context, name, prefix, attrs)
							: inflater.createView(name, prefix, attrs);
					if (ret != null)
						break;
				} catch (ClassNotFoundException e) {
					// Ignore class not found.
				}
			}
		}

		// A null view or a view that is not a TextView passes through unchanged.
		inflater.applyTypeface(ret);

		return ret;
	}

}
