/*
 * Contract for one titled section of rows: a count, each row's item and view by position, and a
 * heading.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;

interface ItemSource {

	View getView(int position, View convertView, ViewGroup parent);

	ListItem getItem(int position);

	int getCount();

	String getTitle();

}
