// Stand-in for the gandulf drag-and-drop library (no served artifact), written from its callers in
// appwidget/switches: a drop target over a view. a() says whether it takes drops; a(Object) is called
// when a drag enters it, b(Object) when the drag leaves (and before a drop), a(x, y, Object) on the
// drop, returning whether the drop was taken.
package com.gandulf.guilib.drag;

import android.view.View;

public abstract class g {
	protected final View a;

	public g(View view) {
		this.a = view;
	}

	public abstract boolean a();

	public abstract void a(Object data);

	public abstract boolean a(int x, int y, Object data);

	public abstract void b(Object data);
}
