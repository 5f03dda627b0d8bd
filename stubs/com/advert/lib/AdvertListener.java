// Stand-in for the in-house advert SDK (com.advert.lib.AdvertListener): told the adverts loaded.
package com.advert.lib;

import java.util.List;

public interface AdvertListener {
	void onAdvertLoaded(List<Advert> lists);
}
