package telecom.mdesk.widgetprovider.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The app a download job was made from, kept with the job's entity. */
public class BoutiqueApp implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String pkg;
	public String icon;
	public String downloadurl;
	public long vercode;
	public String vername;
	public long size;
	public long packSize;
	public long downloadcount;
	public ArrayList<String> imagelist;
	public int rate;
	public String description;
	public String updatedate;
	public int isInIntegral;
	public int isActivate;
	public long activateTime;
	public long needActivateTime;
	public int integralAmountV;
}
