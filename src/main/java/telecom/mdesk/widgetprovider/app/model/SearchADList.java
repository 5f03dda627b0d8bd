package telecom.mdesk.widgetprovider.app.model;

import com.advert.lib.Advert;

import java.util.List;

/** The search adverts kept between visits. */
public class SearchADList {
	public List<Advert> adList;
}
