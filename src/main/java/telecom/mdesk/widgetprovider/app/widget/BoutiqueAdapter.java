/*
 * Builds the rows of an Android list for a boutique storefront with four stacked sections: top
 * banners, recommended apps, normal apps and bottom banners. Each banner list is folded into rows
 * of two, with one leading single-banner row when its size is odd, while every app gets a row of
 * its own. getCount, getItem and getItemViewType each derive the same section boundaries from the
 * four list sizes, so they must change together. getView inflates a layout per row type, fills
 * images from an ImageCache or asks BoutiqueController to load them, and wires clicks that open
 * detail or subject screens, log statistic events and start downloads.
 */
package telecom.mdesk.widgetprovider.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.ColorRes;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;

/**
 * The four lists are stored by reference and must be non-null, because their sizes are read on
 * every count, item and type lookup; changing a list between calls shifts every later position.
 */
public final class BoutiqueAdapter extends BaseListAdapter {

	/**
	 * Used for any row that holds one banner: the first top row when the top list size is odd, the
	 * first bottom row when the bottom size is odd, and any position past the end.
	 */
	static final int VIEW_TYPE_TOP_BANNER = 0;
	/**
	 * A row holding two banners side by side, where each image has its own click target.
	 */
	static final int VIEW_TYPE_HALF_BANNER = 1;

	/**
	 * Recommended and normal rows hold one app each; they differ in layout, image field,
	 * placeholder, logged events and the code passed to downloadApp.
	 */
	static final int VIEW_TYPE_RECOMMAND = 2;
	static final int VIEW_TYPE_NORMAL = 3;

	/**
	 * While true, every intent and download call gets source -1; otherwise it gets 13.
	 */
	boolean useDefaultSource = true;
	List<V2BannerSubject> topBannerSubjects;
	List<V2BannerSubject> bottomBannerSubjects;

	private List<V2BoutiqueApp> recommendApps;
	private List<V2BoutiqueApp> normalApps;
	/**
	 * Appended as a plain suffix after the formatted count, not used as a format pattern.
	 */
	String downloadTimesFormat;
	Context context;
	private Resources resources;
	/**
	 * Selects the larger image variants (normalImg, xNormalImg) over the small ones for banners
	 * and recommended apps.
	 */
	boolean highDensity;
	/**
	 * Holds drawables under string keys built in getView, such as subject id plus title plus a
	 * suffix, or a section prefix plus the package name.
	 */
	ImageCache imageCache;
	
	
	public BoutiqueAdapter(Context context, List<V2BannerSubject> topBannerSubjects,
			List<V2BoutiqueApp> recommendApps, List<V2BoutiqueApp> normalApps,
			List<V2BannerSubject> bottomBannerSubjects) {
		super();
		this.topBannerSubjects = topBannerSubjects;
		this.recommendApps = recommendApps;
		this.normalApps = normalApps;
		this.bottomBannerSubjects = bottomBannerSubjects;
		this.context = context;
		this.resources = context.getResources();
		// For example, a density of 1.5 gives false, so small images are requested; 2.0 or 3.0
		// gives true.
		this.highDensity = resources.getDisplayMetrics().density >= 2;
		downloadTimesFormat = resources.getString(StringIds.v2_boutique_app_download_stat_times);
		imageCache = new ImageCache(context);
	}
	
	@Override
	public final int getCount() {
		// Single rows plus pair rows equals ceil(top/2) + recommended + normal + ceil(bottom/2).
		// With 5 top, 2 recommended, 3 normal and 4 bottom: 1 + (2 + 2) + 2 + 3 = 10, the same as
		// 3 + 2 + 3 + 2.
		return this.getSingleBannerRowCount() + this.getBannerRowCount() 
				+ this.getRecommendCount() + this.getNormalCount();
	}

	@Override
	public final View getView(int position, View v, ViewGroup parent) {
		// A non-null v is reused as it is, so each branch below must overwrite the images, texts
		// and listeners a previous bind may have left on it.
		if(v == null){
			LayoutInflater inflater = LayoutInflater.from(this.context);
			switch(getItemViewType(position)){
			case VIEW_TYPE_TOP_BANNER:
				v = inflater.inflate(LayoutIds.v2_boutique_reveal_view_0, parent, false);
				break;
			case VIEW_TYPE_HALF_BANNER:
				v = inflater.inflate(LayoutIds.v2_boutique_reveal_view_1, parent, false);
				break;
			case VIEW_TYPE_RECOMMAND:
				v = inflater.inflate(LayoutIds.v2_boutique_reveal_view_2, parent, false);
				break;
			case VIEW_TYPE_NORMAL:
				v = inflater.inflate(LayoutIds.v2_boutique_reveal_view_3, parent, false);
				break;
			}
		}
		
		switch(getItemViewType(position)){
		case VIEW_TYPE_TOP_BANNER:
			// getItem returns a one-element array for this row type, so only index 0 is read; the
			// null and length check skips binding for positions past the end.
			final V2BannerSubject[] subjects = (V2BannerSubject[]) getItem(position);
			if(subjects != null && subjects.length > 0){
				RecyclingImageView revealImg = (RecyclingImageView) v.findViewById(ViewIds.v2_boutique_reveal_image);
				int id = subjects[0].subjectId;
				String name = subjects[0].subjectTitle;
				// The "W" suffix keeps this full-width image apart from the "H" half-width image
				// of the same subject, since both keys start with id and title; id 42 with title
				// "Sale" gives "42SaleW".
				name = name + "W";
				
				String cacheName = new StringBuilder().append(id).append(name).toString();
				BitmapDrawable dr = imageCache.getDrawable(cacheName);
				// On a cache miss the callback for this key becomes the view's tag and the image
				// load is requested, while the placeholder is shown; a later bind of the same
				// recycled view replaces the tag with its own callback.
				if (dr == null) {
					ImageLoadCallback callback = new ImageLoadCallback(this, revealImg, cacheName);
					revealImg.setTag(callback);
				
					if(highDensity){
						BoutiqueController.getInstance().loadImagePath(context, subjects[0].normalImg, callback);
					}else{
						BoutiqueController.getInstance().loadImagePath(context, subjects[0].smallImg, callback);
					}
					revealImg.setImageResource(DrawableResourceIds.v2_boutique_app_default_app_preview);
				} else {
					revealImg.setImageDrawable(dr);
				}
				
				// The whole row is the click target. Subjects with subjectType 1 and listType 1
				// open an app detail screen by package name; every other subject opens its subject
				// screen.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent;
						if (subjects[0].subjectType == 1 && subjects[0].listType == 1) {
							if(useDefaultSource){
								intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, subjects[0].packageName, -1);
							}else{
								intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, subjects[0].packageName, 13);
							}
						} else {
							if(useDefaultSource){
								intent = BoutiqueController.getInstance().createBannerSubjectIntent(BoutiqueAdapter.this.context, subjects[0], -1);
							}else{
								intent = BoutiqueController.getInstance().createBannerSubjectIntent(BoutiqueAdapter.this.context, subjects[0], 13);
							}
						}

						// Starting an activity from a non-Activity context needs
						// FLAG_ACTIVITY_NEW_TASK, so the flag is cleared only when the context is
						// an Activity.
						if (BoutiqueAdapter.this.context instanceof Activity) {
							removeNewTaskFlag(intent);
						}
						BoutiqueAdapter.this.context.startActivity(intent);
						
						StatManager.getInstance();
						// Every banner click logs this event; the range test adds a second event
						// only for rows in the bottom-banner section. With 5 top, 2 recommended, 3
						// normal and 4 bottom banners, that is positions 8 and 9.
						StatManager.getEventLogger().onEvent("0180020154");
						if(position >= (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount()
								&& position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount() 
								+ (int)Math.ceil(bottomBannerSubjects.size()/2.0f) ){
							StatManager.getInstance();
							StatManager.getEventLogger().onEvent("0180020160");
						}
					}
				});
			}
			break;
		case VIEW_TYPE_HALF_BANNER:
			final V2BannerSubject[] halfSubjects = (V2BannerSubject[]) getItem(position);
			// Needs at least two subjects: index 0 fills the left image and index 1 the right.
			if(halfSubjects != null && halfSubjects.length > 1){
				RecyclingImageView leftImg = (RecyclingImageView) v.findViewById(ViewIds.v2_boutique_reveal_banner_half_image_0);
				RecyclingImageView rightImg = (RecyclingImageView) v.findViewById(ViewIds.v2_boutique_reveal_banner_half_image_1);
				int id = halfSubjects[0].subjectId;
				String name = halfSubjects[0].subjectTitle;
				// Half-width images use the "H" key suffix and the x-prefixed image fields.
				name = name + "H";
				
				String cacheName = new StringBuilder().append(id).append(name).toString();
				BitmapDrawable dr = imageCache.getDrawable(cacheName);
				if (dr == null) {
					ImageLoadCallback callback = new ImageLoadCallback(this, leftImg, cacheName);
					leftImg.setTag(callback);
				
					if(highDensity){
						BoutiqueController.getInstance().loadImagePath(context, halfSubjects[0].xNormalImg, callback);
					}else{
						BoutiqueController.getInstance().loadImagePath(context, halfSubjects[0].xSmallImg, callback);
					}
					leftImg.setImageResource(DrawableResourceIds.v2_boutique_app_default_app_preview);
				} else {
					leftImg.setImageDrawable(dr);
				}

				// The listener goes on each image rather than on the row, so each half opens its
				// own subject.
				leftImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent;
						if (halfSubjects[0].subjectType == 1 && halfSubjects[0].listType == 1) {
							if(useDefaultSource){
								intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, halfSubjects[0].packageName, -1);
							}else{
								intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, halfSubjects[0].packageName, 13);
							}
						} else {
							if(useDefaultSource){
								intent = BoutiqueController.getInstance().createBannerSubjectIntent(BoutiqueAdapter.this.context, halfSubjects[0], -1);									
							}else{
								intent = BoutiqueController.getInstance().createBannerSubjectIntent(BoutiqueAdapter.this.context, halfSubjects[0], 13);		
							}
						}

						if (BoutiqueAdapter.this.context instanceof Activity) {
							removeNewTaskFlag(intent);
						}
						BoutiqueAdapter.this.context.startActivity(intent);
						
						StatManager.getInstance();
						StatManager.getEventLogger().onEvent("0180020154");
						if(position >= (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount()
								&& position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount() 
								+ (int)Math.ceil(bottomBannerSubjects.size()/2.0f) ){
							StatManager.getInstance();
							StatManager.getEventLogger().onEvent("0180020160");
						}
					}
				});

				// The right half repeats the left half's key, cache and load steps for index 1.
				int id2 = halfSubjects[1].subjectId;
				String name2 = halfSubjects[1].subjectTitle;
				name2 = name2 + "H";
				
				String cacheName2 = new StringBuilder().append(id2).append(name2).toString();
				BitmapDrawable dr2 = imageCache.getDrawable(cacheName2);
				if (dr2 == null) {
					ImageLoadCallback callback = new ImageLoadCallback(this, rightImg, cacheName2);
					rightImg.setTag(callback);
				
					if(highDensity){
						BoutiqueController.getInstance().loadImagePath(context, halfSubjects[1].xNormalImg, callback);
					}else{
						BoutiqueController.getInstance().loadImagePath(context, halfSubjects[1].xSmallImg, callback);
					}
					rightImg.setImageResource(DrawableResourceIds.v2_boutique_app_default_app_preview);
				} else {
					rightImg.setImageDrawable(dr2);
				}
				
				rightImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent;
						if (halfSubjects[1].subjectType == 1 && halfSubjects[1].listType == 1) {
							if(useDefaultSource){
								intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, halfSubjects[1].packageName, -1);
							}else{
								intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, halfSubjects[1].packageName, 13);
							}
						} else {
							if(useDefaultSource){									
								intent = BoutiqueController.getInstance().createBannerSubjectIntent(BoutiqueAdapter.this.context, halfSubjects[1], -1);								
							}else{
								intent = BoutiqueController.getInstance().createBannerSubjectIntent(BoutiqueAdapter.this.context, halfSubjects[1], 13);									
							}
						}

						// Here the events are logged before the intent is started; the outcome is
						// the same two events as for the other halves.
						StatManager.getInstance();
						StatManager.getEventLogger().onEvent("0180020154");
						if(position >= (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount()
								&& position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount() 
								+ (int)Math.ceil(bottomBannerSubjects.size()/2.0f) ){
							StatManager.getInstance();
							StatManager.getEventLogger().onEvent("0180020160");
						}
						
						if (BoutiqueAdapter.this.context instanceof Activity) {
							removeNewTaskFlag(intent);
						}
						BoutiqueAdapter.this.context.startActivity(intent);
					}
				});
			}
			break;
		case VIEW_TYPE_RECOMMAND:
			final V2BoutiqueApp[] recommandApps = (V2BoutiqueApp[]) getItem(position);
			if(recommandApps != null && recommandApps.length > 0){
				((TextView)v.findViewById(ViewIds.v2_boutique_title)).setText(recommandApps[0].title);
				TextView downloadStat = ((TextView)v.findViewById(ViewIds.v2_boutique_download_stat));
				// A count of 15000 gives "2万", then the suffix, " | " and the formatted package
				// size.
				downloadStat.setText(new StringBuilder().append(formatDownloadCount(recommandApps[0].downloadcount))
						.append(downloadTimesFormat).append(" | ")
						.append(StringUtils.formatSize(recommandApps[0].packSize)).toString());
				
				RecyclingImageView recommandImg = (RecyclingImageView) v.findViewById(ViewIds.v2_boutique_reveal_recommend_image);
				// The "recommend" prefix keeps this image apart from the icon cached under
				// "normal" plus the same package name.
				String cacheName = new StringBuilder().append("recommend").append(recommandApps[0].pkg).toString();
				BitmapDrawable dr = imageCache.getDrawable(cacheName);
				if (dr == null) {
					ImageLoadCallback callback = new ImageLoadCallback(this, recommandImg, cacheName);
					recommandImg.setTag(callback);
					
					if(highDensity){
						BoutiqueController.getInstance().loadImagePath(context, recommandApps[0].normalImg, callback);
					}else{
						BoutiqueController.getInstance().loadImagePath(context, recommandApps[0].smallImg, callback);
					}
					recommandImg.setImageResource(DrawableResourceIds.v2_boutique_app_default_app_preview);
				} else {
					recommandImg.setImageDrawable(dr);
				}
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent;

						// The event is logged before the detail intent is built; the app object
						// itself, not a package name, is passed to the controller.
						StatManager.getInstance();
						StatManager.getEventLogger().onEvent("0180020157");
						
						if(useDefaultSource){
							intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, recommandApps[0], -1);														
						}else{
							intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, recommandApps[0], 13);									
						}

						if (BoutiqueAdapter.this.context instanceof Activity) {
							removeNewTaskFlag(intent);
						}
						BoutiqueAdapter.this.context.startActivity(intent);
					}
				});
				
				// The category is read when the row is bound and captured by the install listener,
				// so it stays fixed until the row is bound again.
				final int categoryId = PrefsStore.getSelectedCategoryId();
				final Button installBtn = ((Button) v.findViewById(ViewIds.v2_boutique_install_button));
				int downloadState = BoutiqueController.getInstance().getDownloadState(recommandApps[0].pkg, 
						recommandApps[0].vername, recommandApps[0].vercode);
				// State 0 shows the installed label with no background, and the listener is
				// cleared so a reused button cannot keep a download listener from an earlier bind.
				if(downloadState == 0){
					installBtn.setText(StringIds.boutique_app_appmgrv2_title_installed);
					installBtn.setTextColor(resources.getColor(ColorRes.v2_botique_app_install_state_text_color));
					installBtn.setBackgroundDrawable(null);
					installBtn.setOnClickListener(null);
				}else{
					// State 3 matches this first test, so the next test matches only state 2.
					// States 6 and 3 show pause, 2 shows downloading, and 4, 5, 7 and any other
					// non-zero state show install.
					if(downloadState == 3 || downloadState == 6){
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause);
					}else if(downloadState == 2 || downloadState == 3){
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
					}else if(downloadState == 5 || downloadState == 4 || downloadState == 7){
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
					}else{
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
					}
					installBtn.setTextColor(Color.WHITE);
					installBtn.setBackgroundResource(DrawableResourceIds.v2_boutique_install_button_style0_background);
					installBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The label switches to downloading only when downloadApp reports
							// isAddedSucceed; otherwise it stays as set above. Recommended rows
							// pass 10001, normal rows 10002.
							if((useDefaultSource
									? BoutiqueController.getInstance().downloadApp(BoutiqueAdapter.this.context, 
											recommandApps[0], -1, categoryId, 10001)
									: BoutiqueController.getInstance().downloadApp(BoutiqueAdapter.this.context, 
											recommandApps[0], 13, categoryId, 10001)).isAddedSucceed)
								installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
						}
					});
				}
			}
			break;
		case VIEW_TYPE_NORMAL:
			// Normal rows bind like recommended rows, but with their own layout, image, events and
			// download code.
			final V2BoutiqueApp[] apps = (V2BoutiqueApp[]) getItem(position);
			if(apps != null && apps.length > 0){
				((TextView)v.findViewById(ViewIds.v2_boutique_title)).setText(apps[0].title);
				TextView downloadStat = ((TextView)v.findViewById(ViewIds.v2_boutique_download_stat));
				downloadStat.setText(new StringBuilder().append(formatDownloadCount(apps[0].downloadcount))
						.append(downloadTimesFormat).append(" | ")
						.append(StringUtils.formatSize(apps[0].packSize)).toString());
				
				RecyclingImageView recommandImg = (RecyclingImageView) v.findViewById(ViewIds.v2_boutique_reveal_normal_image);
				String cacheName = new StringBuilder().append("normal").append(apps[0].pkg).toString();
				BitmapDrawable dr = imageCache.getDrawable(cacheName);
				if (dr == null) {
					ImageLoadCallback callback = new ImageLoadCallback(this, recommandImg, cacheName);
					recommandImg.setTag(callback);
					
					// Normal rows always load the app icon, with no density choice, and show the
					// icon placeholder while it loads.
					BoutiqueController.getInstance().loadImagePath(context, apps[0].icon, callback);
					recommandImg.setImageResource(DrawableResourceIds.v2_boutique_app_default_app_icon_preview);
				} else {
					recommandImg.setImageDrawable(dr);
				}
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatManager.getInstance();
						// The event carries a fixed label and the app title.
						StatManager.getEventLogger().onEvent("0180020158", "点击单app推荐位的应用", apps[0].title);
						
						final Intent intent;
						if(useDefaultSource){
							intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, apps[0], -1);								
						}else{
							intent = BoutiqueController.getInstance().createAppDetailIntent(BoutiqueAdapter.this.context, apps[0], 13);								
						}

						if (BoutiqueAdapter.this.context instanceof Activity) {
							removeNewTaskFlag(intent);
						}
						BoutiqueAdapter.this.context.startActivity(intent);
					}
				});
				
				final int categoryId = PrefsStore.getSelectedCategoryId();
				final Button installBtn = ((Button) v.findViewById(ViewIds.v2_boutique_install_button));
				int downloadState = BoutiqueController.getInstance().getDownloadState(apps[0].pkg, 
						apps[0].vername, apps[0].vercode);
				// Installed state here replaces text and background and clears the listener; the
				// text color is not changed in either branch.
				if(downloadState == 0){
					installBtn.setText(StringIds.boutique_app_appmgrv2_title_installed);
					installBtn.setBackgroundDrawable(null);
					installBtn.setOnClickListener(null);
				}else{
					if(downloadState == 3 || downloadState == 6){
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause);
					}else if(downloadState == 2 || downloadState == 3){
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
					}else if(downloadState == 5 || downloadState == 4 || downloadState == 7){
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
					}else{
						installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
					}
					installBtn.setBackgroundResource(DrawableResourceIds.v2_boutique_install_button_style1_background);
					installBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							StatManager.getInstance();
							// The event is logged before the download is attempted, whether or not
							// it succeeds.
							StatManager.getEventLogger().onEvent("0180020159", "下载单app推荐位的应用", apps[0].title);
							
							if((useDefaultSource
									? BoutiqueController.getInstance().downloadApp(BoutiqueAdapter.this.context,
											apps[0], -1, categoryId, 10002)
									: BoutiqueController.getInstance().downloadApp(BoutiqueAdapter.this.context,
											apps[0], 13, categoryId, 10002)).isAddedSucceed)
								installBtn.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
						}
					});
				}
			}
			break;
		}

		return v;
	}

	@Override
	public final Object[] getItem(int position) {
		// Top rows: with an odd size, row 0 holds banner 0 and row p holds banners 2p-1 and 2p;
		// with an even size, row p holds 2p and 2p+1. For 5 banners: [0], [1,2], [3,4]; for 4:
		// [0,1], [2,3].
		if (position < (int)Math.ceil(topBannerSubjects.size()/2.0f)) {
			if (topBannerSubjects.size() % 2 == 1) {
				if(position == 0){
					return new V2BannerSubject[] { topBannerSubjects.get(0)};
				}else{
					return new V2BannerSubject[] { topBannerSubjects.get(position * 2 -1),
							topBannerSubjects.get(position * 2)};
				}
			} else {
				return new V2BannerSubject[] { topBannerSubjects.get(position * 2),
						topBannerSubjects.get(position * 2 + 1)};
			}
		}else if(position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount()){
			// Recommended and normal rows map one-to-one after subtracting the row counts of the
			// sections above.
			int pos = position - (int)Math.ceil(topBannerSubjects.size()/2.0f);
			return new V2BoutiqueApp[] {this.recommendApps.get(pos)};
		}else if(position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount()){
			int pos = position - (int)Math.ceil(topBannerSubjects.size()/2.0f) - getRecommendCount();
			return new V2BoutiqueApp[] {this.normalApps.get(pos)};
		}else if(position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount() 
				+ (int)Math.ceil(bottomBannerSubjects.size()/2.0f)){
			// pos counts rows from the start of the bottom section and folds the bottom list the
			// same way as the top one; 3 bottom banners give [0] then [1,2].
			int pos = position - (int)Math.ceil(topBannerSubjects.size()/2.0f) - getRecommendCount() - getNormalCount();
			if (bottomBannerSubjects.size() % 2 == 1) {
				if(position == (int)Math.ceil(topBannerSubjects.size()/2.0f) +
						getRecommendCount() + getNormalCount()){
					// This is the section's first row, so pos is 0 and the first bottom banner is
					// returned alone.
					return new V2BannerSubject[] { bottomBannerSubjects.get(pos),};
				}else{
					return new V2BannerSubject[] { bottomBannerSubjects.get(pos * 2 -1),
							bottomBannerSubjects.get(pos * 2)};
				}
			} else {
				return new V2BannerSubject[] { bottomBannerSubjects.get(pos * 2),
						bottomBannerSubjects.get(pos * 2 + 1)};
			}
		}
		// Any position at or past the end of all sections returns null, which getView's null
		// checks skip.
		return null;
	}

	/**
	 * Counts the one-banner rows: one for an odd top list and one for an odd bottom list, so 0 to
	 * 2.
	 */
	public final int getSingleBannerRowCount() {
		int result = 0;
		if(topBannerSubjects.size() % 2 == 1) result++;
		if(bottomBannerSubjects.size() % 2 == 1) result++;
		return result;
	}

	@Override
	public final int getItemViewType(int position) {
		// Follows the same boundaries as getItem, so the row type always matches the array length
		// getView expects.
		if(position < (int)Math.ceil(topBannerSubjects.size()/2.0f)){
			if(topBannerSubjects.size() % 2 == 1 && position == 0)
				return VIEW_TYPE_TOP_BANNER;
			else
				return VIEW_TYPE_HALF_BANNER;
		}else if(position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount()){
			return VIEW_TYPE_RECOMMAND;
		}else if(position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount()){
			return VIEW_TYPE_NORMAL;
		}else if(position < (int)Math.ceil(topBannerSubjects.size()/2.0f) + getRecommendCount() + getNormalCount() 
				+ (int)Math.ceil(bottomBannerSubjects.size()/2.0f)){
			if(bottomBannerSubjects.size() % 2 == 1 && position == (int)Math.ceil(topBannerSubjects.size()/2.0f) +
					getRecommendCount() + getNormalCount())
				return VIEW_TYPE_TOP_BANNER;
			else
				return VIEW_TYPE_HALF_BANNER;
		}
		// Positions past every section fall back to the single-banner type.
		return VIEW_TYPE_TOP_BANNER;
	}

	public final int getRecommendCount() {
		return this.recommendApps.size();
	}

	public final int getNormalCount() {
		return this.normalApps.size();
	}

	/**
	 * Counts the two-banner rows in each list; 5 top and 4 bottom give 2 + 2 = 4.
	 */
	public final int getBannerRowCount() {
		return (int)Math.floor(topBannerSubjects.size()/2.0f) + (int)Math.floor(bottomBannerSubjects.size()/2.0f);
	}
	
	// Download count in units of ten thousand, rounded up
	private static String formatDownloadCount(long downloadCount){
		StringBuilder sb = new StringBuilder();
		// Ceiling division. So 15000 gives "2万", exactly 20000 gives "2万", and 0
		// gives "0万".
		long wan = (downloadCount + 9999) / 10000;
		// Negative counts above -10000 also give "0万", since Java integer division truncates
		// toward zero; -5000 + 9999 = 4999, divided by 10000 gives 0.
		sb.append(wan).append("万");
		return sb.toString();
	}

	// Clears FLAG_ACTIVITY_NEW_TASK when launching from an Activity context
	static void removeNewTaskFlag(Intent intent) {
		// A null intent is ignored; only the new-task bit is cleared, so NEW_TASK plus CLEAR_TOP
		// becomes CLEAR_TOP alone.
		if (intent != null) {
			intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
}
