// Stand-in for the gandulf drag-and-drop library (no served artifact), written from its callers in
// appwidget/switches: what a finished drag tells its source: the target it ended on (null: none) and
// the dragged data.
package com.gandulf.guilib.drag;

public final class f<T> {
	public final g a;
	public final T b;

	f(g target, T data) {
		this.a = target;
		this.b = data;
	}

	@Override
	public String toString() {
		return "drop on " + a + " of " + b;
	}
}
