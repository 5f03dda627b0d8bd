// Stand-in for the in-house advert SDK (com.advert.lib.AdvertLog): one shown/clicked advert event.
package com.advert.lib;

public class AdvertLog {
	public int advertId;
	public String operateTime;
	public int operateType;
	public String positionName;

	public AdvertLog(int advertId, String operateTime, int operateType, String positionName) {
		this.advertId = advertId;
		this.operateTime = operateTime;
		this.operateType = operateType;
		this.positionName = positionName;
	}
}
