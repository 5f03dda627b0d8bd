/*
 * Full-screen image gallery for one app, opened with a serialized V2BoutiqueApp in the "app" extra
 * and a start index in "pos". It builds one dot indicator per image and pages through the images
 * with BoutiqueAppPagerAdapter. It keeps one dot highlighted as pages change. Leaving by back or
 * by tapping a page uses the same zoom-out transition.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontActivity;
import telecom.mdesk.widgetprovider.AnimRes;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

public class BoutiqueAppPics extends ApplicationThemeFontActivity {
	private Context context;
	private ViewPager viewPager;
	private LinearLayout dotContainer;
	LayoutInflater inflater;
	V2BoutiqueApp app;	
	/**
	 * Filled in step with app.imagelist, so a pager position addresses the matching dot.
	 */
	List<ImageView> dots = new ArrayList<ImageView>();
	
	/**
	 * Built when the field is initialized, but it reads inflater and app only when the pager asks
	 * for pages, which is after onCreate has set them.
	 */
	private PagerAdapter adapter = new BoutiqueAppPagerAdapter(this);
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(
			AnimRes.boutique_app_zoom_enter1, 
			AnimRes.boutique_app_zoom_exit);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.boutique_app_app_pics);
		this.context = this; 
		inflater = LayoutInflater.from(context);
		viewPager = (ViewPager)findViewById(ViewIds.viewpager);
		dotContainer = (LinearLayout)findViewById(ViewIds.dot_content);
		
		app = (V2BoutiqueApp)getIntent().getSerializableExtra("app");
		// Defaults to 0; the same index picks the highlighted dot and the first page shown.
		int initialPosition = getIntent().getIntExtra("pos", 0);
		
		// Missing data shows a short toast and finishes without ever attaching the adapter.
		if(app == null) {
			Toast.makeText(context, 
					getString(StringIds.botique_app_data_exception), 
					Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			
			for(int i = 0; i < app.imagelist.size(); i ++) {
				ImageView dot = (ImageView)inflater.inflate(LayoutIds.boutique_app_app_dot, null);
				// Only the dot at initialPosition gets the selected image here; the rest keep what
				// the inflated layout gives them.
				if(initialPosition == i) {
					dot.setImageResource(DrawableResourceIds.botique_app_theme_dot_selected);
				}
				dots.add(dot);
				dotContainer.addView(dot);
			}
			
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new OnPageChangeListener(){

				public void onPageScrollStateChanged(int stateCode) {
				}

				public void onPageScrolled(int position, float offsetScale, int offset) {
				}

				// Resets every dot and then selects one, so after each page change exactly one is
				// highlighted.
				public void onPageSelected(int position) {
					for(int i = 0; i < dots.size(); i ++) {
						dots.get(i).setImageResource(DrawableResourceIds.botique_app_theme_dot_normal);
					}
					dots.get(position).setImageResource(DrawableResourceIds.botique_app_theme_dot_selected);
				}
			});
			// Set after the dots and listener, so the start page and its dot agree.
			viewPager.setCurrentItem(initialPosition);
		}
	}
}
