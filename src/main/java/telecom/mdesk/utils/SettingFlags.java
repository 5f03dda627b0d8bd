/*
 * Holds on or off flags for the named setting groups in a map. The flags can travel in a Parcel. A
 * new instance has every group in settingKeys off. putState and setStates can add other keys, and
 * countEnabled and isAllEnabled count every key in the map, not only settingKeys.
 */
package telecom.mdesk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 该class是设置信息标志类
 */
public final class SettingFlags implements Parcelable
{
	/**
	 * Names of the setting groups; enableAll and disableAll change only these keys.
	 */
	public final static String[] settingKeys = new String[]
	{ "preferencesetting", "desktopsetting", "iconsetting",
			"wallpapersetting", "ringsetting", "apnsetting" };

	private HashMap<String, Boolean> states;

	public SettingFlags()
	{
		resetStates();
	}

	@SuppressWarnings("unchecked")
	private SettingFlags(Parcel in)
	{
		// Rebuilds the map written by writeToParcel, in the same key and Boolean form.
		states = in.readHashMap(HashMap.class.getClassLoader());
	}

	private void resetStates()
	{
		states = new HashMap<String, Boolean>();
		for (String key : settingKeys)
		{
			states.put(key, false);
		}
	}

	public final int countEnabled()
	{
		int count = 0;
		for (String key : states.keySet())
		{
			// Counts keys whose value is true; example: two groups enabled out of six gives 2.
			if (states.get(key))
			{
				count++;
			}
		}

		return count;
	}

	public final void putState(String key, boolean value)
	{
		states.put(key, value);
	}

	public final void setStates(HashMap<String, Boolean> value)
	{
		// The given map is stored directly, so later changes the caller makes to it show up here.
		this.states = value;
	}

	public final boolean isAllEnabled()
	{
		// An empty map gives true, since no entry is false.
		for (String key : states.keySet())
		{
			if (!states.get(key))
			{
				return false;
			}
		}
		return true;
	}

	public final void enableAll()
	{
		for (String key : settingKeys)
		{
			states.put(key, true);
		}
	}

	public final void disableAll()
	{
		for (String key : settingKeys)
		{
			states.put(key, false);
		}
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	public final HashMap<String, Boolean> getStates()
	{
		// Returns the live map, not a copy.
		return states;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		dest.writeMap(states);
	}

	public static final Parcelable.Creator<SettingFlags> CREATOR = new Parcelable.Creator<SettingFlags>() {
		public SettingFlags createFromParcel(Parcel source)
		{
			return new SettingFlags(source);
		}

		public SettingFlags[] newArray(int size)
		{
			return new SettingFlags[size];
		}
	};
}
