package telecom.mdesk.widgetprovider.app.task;

import telecom.mdesk.widgetprovider.app.model.V2BoutiqueAppRes;

/** Told the "guess you like" apps (null when the request failed). */
public abstract class GuessLikeListener {
	public void onResult(V2BoutiqueAppRes result) {
		onGuessLikeLoaded(result);
	}

	public abstract void onGuessLikeLoaded(V2BoutiqueAppRes result);
}
