// Stand-in for the in-house advert SDK (com.ads.model.AdKeyword): an advertised search keyword.
package com.ads.model;

public class AdKeyword {
	public String text;
}
