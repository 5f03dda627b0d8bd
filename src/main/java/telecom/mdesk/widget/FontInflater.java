/*
 * Provides a LayoutInflater whose inflated TextViews, including subclasses, get one chosen
 * typeface. One shared instance is built on the application context, and getInstance hands out it
 * or a clone for the caller's context with the typeface set. Each inflater creates views through
 * its own FactoryChain, and setFactory adds to that chain instead of replacing it.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class FontInflater extends LayoutInflater {

	/**
	 * Tried in this order by FactoryChain; null means the name is used as given.
	 */
	static final String[] PACKAGE_PREFIXES = { "android.widget.",
			"android.webkit.", null };

	static FontInflater instance;

	Typeface typeface;

	FactoryChain factory;

	/**
	 * A clone of another FontInflater keeps its typeface, and wrapping a plain inflater copies its
	 * filter. Either way a new chain with no added factories is installed.
	 */
	private FontInflater(LayoutInflater original, Context context) {
		super(context);
		if (original instanceof FontInflater) {
			FontInflater inflater = (FontInflater) original;
			this.typeface = inflater.typeface;
		} else {
			setFilter(original.getFilter());
		}
		this.factory = new FactoryChain(this);
		super.setFactory(factory);
	}

	public synchronized static FontInflater getInstance(
			LayoutInflater original, Context context, Typeface typeface) {
		if (instance == null) {
			instance = new FontInflater(original, context.getApplicationContext());
		}

		FontInflater inflater = instance;
		// When the context differs, the caller gets a clone. Otherwise the typeface is set on the
		// shared instance itself.
		if (inflater.getContext() != context) {
			inflater = (FontInflater) inflater.cloneInContext(context);
		}
		inflater.typeface = typeface;
		return inflater;
	}

	public final void applyTypeface(View view) {
		if (view instanceof TextView)
			((TextView) view).setTypeface(typeface);
	}

	@Override
	public final LayoutInflater cloneInContext(Context context) {
		return new FontInflater(this, context);
	}

	@Override
	protected final View onCreateView(String name, AttributeSet attrs)
			throws ClassNotFoundException {
		// Views the base inflater builds when no factory produced one also get the typeface.
		View view = super.onCreateView(name, attrs);
		applyTypeface(view);
		return view;
	}

	@Override
	public final void setFactory(Factory factory) {
		this.factory.addFactory(factory);
	}

}
