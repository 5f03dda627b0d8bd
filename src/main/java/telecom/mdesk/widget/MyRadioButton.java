/*
 * Radio button with a fixed tab-indicator background that cannot be unchecked by toggling.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StyleResources;

public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, StyleResources.TabRadio);
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.tab_indicator_v4));
	}

	@Override
	public void toggle() {
		// Toggling only ever checks it; unchecking has to go through setChecked.
		if(!isChecked()) super.toggle();
	}
}
