// Stand-in for the in-house advert SDK (com.advert.lib.Advert), written from its callers: one advert
// (a search advert is an advertised keyword).
package com.advert.lib;

import com.ads.model.AdKeyword;

public class Advert extends AdKeyword {
	public int id;
	public String name;
	public int actionType;
}
