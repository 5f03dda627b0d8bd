/*
 * Row showing a label and a star rating, built from an integer rating that is divided by ten for
 * display.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class RatingItem extends BaseItem {

	final CloudSearchDetailAdapter host;
	String name;
	float rating;
	
	RatingItem(CloudSearchDetailAdapter host, String name, Integer rating) {
		super(host);
		this.host = host;
		// A missing rating is shown as zero stars.
		if (rating == null)
			rating = 0;
		this.name = name;
		// Floating-point division turns the integer into stars: a stored 35 becomes 3.5.
		this.rating = rating / 10.0f;
	}

	@Override
	public final View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = host.getInflater().inflate(
					LayoutResources.cloud_search_detail_rate_item, 
					parent, false);
		}
		
		TextView nameView = (TextView)convertView.findViewById(ViewIds.name);
		RatingBar valueView = (RatingBar)convertView.findViewById(ViewIds.value);
		nameView.setText(name);
		valueView.setRating(rating);
		return convertView;
	}

}
