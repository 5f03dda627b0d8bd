// Stand-in for the in-house advert SDK (com.advert.lib.AdvertConfig), written from its callers: how
// often (s) an advert position is fetched again.
package com.advert.lib;

public class AdvertConfig {
	public int flushTime;
}
