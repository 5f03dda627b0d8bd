/*
 * Check box that remembers the checked state it was last given and shows unchecked while disabled.
 * setChecked stores the value in savedChecked before applying it, while setEnabled calls the
 * superclass setChecked directly. Disabling therefore clears the visible check without losing
 * savedChecked, and re-enabling restores it.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox implements View.OnClickListener {
	private static final String TAG = MyCheckBox.class.getSimpleName();

	boolean savedChecked;

	public MyCheckBox(Context context) {
		super(context);
		savedChecked = isChecked();
		setOnClickListener(this);
	}

	public MyCheckBox(Context context, AttributeSet attributeSet,
			int defaultStyle) {
		super(context, attributeSet, defaultStyle);
		savedChecked = isChecked();
		setOnClickListener(this);
	}

	public MyCheckBox(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		savedChecked = isChecked();
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setChecked(boolean checked) {
		savedChecked = checked;		
		super.setChecked(checked);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if( enabled) super.setChecked(savedChecked);
		else {
			// Goes to super so savedChecked keeps the value it had before disabling.
			super.setChecked(false);
		}
	}
}
