// Stand-in for the gandulf drag-and-drop library (no served artifact), written from its callers in
// appwidget/switches: the source of a drag, told when the drag ends and whether the drop was taken.
package com.gandulf.guilib.drag;

public interface e<T> {
	void a(f<T> target, boolean success);
}
