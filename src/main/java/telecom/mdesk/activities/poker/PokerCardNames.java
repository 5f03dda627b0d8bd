/*
 * Turns a card index into a display name made of a suit name and a value name from string-array
 * resources. On the first call, under a shared lock, it loads the suit and value names and the
 * small and big icon drawables into static arrays. Nothing in this class resets those arrays, so
 * later calls reuse them.
 */
package telecom.mdesk.activities.poker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import telecom.mdesk.ArrayResources;

public final class PokerCardNames {
	static final Object lock = new Object();

	static Drawable[] bigIcons;
	static Drawable[] smallIcons;
	static String[] suitNames;
	static String[] valueNames;

	public static String getCardName(Context context, int index) {
		synchronized (lock) {
			if (suitNames == null) {
				suitNames = context.getResources().getStringArray(
						ArrayResources.poker_suit);
			}
			if (valueNames == null) {
				valueNames = context.getResources().getStringArray(
						ArrayResources.poker_values);
			}
			if (smallIcons == null) {
				TypedArray typedIcons = context.getResources()
						.obtainTypedArray(ArrayResources.poker_small_icon);
				int length = typedIcons.length();
				smallIcons = new Drawable[length];
				for (int i = 0; i < length; i++) {
					smallIcons[i] = typedIcons.getDrawable(i);
				}
				typedIcons.recycle();
			}
			if (bigIcons == null) {
				TypedArray typedIcons = context.getResources()
						.obtainTypedArray(ArrayResources.poker_big_icon);
				int length = typedIcons.length();
				bigIcons = new Drawable[length];
				for (int i = 0; i < length; i++) {
					bigIcons[i] = typedIcons.getDrawable(i);
				}
				typedIcons.recycle();
			}
		}

		int len = valueNames.length;
		// The index is suit-major: with 13 value names, index 27 gives suit 27/13 = 2 and value
		// 27%13 = 1. An index outside 0 to suits×values−1 throws from the array access.
		int suit = index / len;
		int value = index % len;
		return suitNames[suit] + valueNames[value];
	}
}
