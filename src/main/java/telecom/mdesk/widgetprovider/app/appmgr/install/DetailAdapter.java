package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.icu.text.Transliterator;

/** The pinyin of an app name (Chinese characters in Latin letters), for sorting by first letter. */
public final class DetailAdapter {
	private static DetailAdapter instance;
	private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized DetailAdapter getInstance() {
		if (instance == null) {
			instance = new DetailAdapter();
		}
		return instance;
	}

	public String toPinyin(String text) {
		return text == null ? "" : toLatin.transliterate(text);
	}
}
