// Stand-in for the gandulf drag-and-drop library (no served artifact), written from its callers in
// appwidget/switches: the picture of the dragged view that follows the finger.
package com.gandulf.guilib.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class DragView extends ImageView {
	public DragView(Context context, Bitmap picture) {
		super(context);
		setImageBitmap(picture);
	}
}
