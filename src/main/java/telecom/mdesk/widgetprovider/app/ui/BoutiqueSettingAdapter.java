/*
 * Binds a list of SettingItem rows for V2BoutiqueAppSettingActivity and picks each row's layout by
 * the item's type. Type 100 rows show a title and a checkbox. The checkbox state is read from
 * PrefsStore under the item's key, and changes go through SettingCheckListener. Type 101 rows are
 * built only when PackageInfoUtils.isRooted() is true; they show two titles and a button whose
 * state also comes from PrefsStore. The button leads to a worker that later makes this adapter
 * call notifyDataSetChanged, so the rows are rebuilt from the stored values.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;

final class BoutiqueSettingAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * Holds its own list, filled by copying the caller's elements, so later changes to that
     * ArrayList don't reach the adapter.
     */
    private ArrayList<SettingItem> items = new ArrayList<SettingItem>();
    final V2BoutiqueAppSettingActivity activity;
    
    public BoutiqueSettingAdapter(V2BoutiqueAppSettingActivity v2boutiqueappsettingactivity, Context context, ArrayList<SettingItem> array) 
    {
    	activity = v2boutiqueappsettingactivity;
        inflater = LayoutInflater.from(context);
        items.addAll( array );
    }

    @Override
	public final int getCount() 
    {
        return items.size();
    }

    @Override
	public final Object getItem(int position) 
    {
        return items.get(position);
    }

    @Override
	public final long getItemId(int position)
    {
        // Every row reports id 0; BaseAdapter's hasStableIds() default is false.
        return 0;
    }

    @Override
	public final View getView(final int position,  View convertView, ViewGroup parent) 
    {
    	if(items.get(position).type == 100)
    	{
	    	SettingViewHolder settingviewholder;
	        if (convertView == null) 
	        {
	            convertView = inflater.inflate(LayoutIds.v2_boutique_app_setting_item_switchtype, null);
	            settingviewholder = new SettingViewHolder(this);
	            settingviewholder.title = (TextView) convertView.findViewById(ViewIds.botique_app_setting_item_textview);
	            settingviewholder.checkBox = (CheckBox) convertView.findViewById(ViewIds.botique_app_setting_item_checkbox);
	            convertView.setTag(settingviewholder);
	        } 
	        else 
	        {
	            settingviewholder = (SettingViewHolder) convertView.getTag();
	        } 
	        settingviewholder.title.setText(items.get(position).title);
	        
	        boolean isCheckBoxChecked=false;
	        // The default applies only when nothing is stored: true for setting_del_installed_apk,
	        // false for every other key.
	        if("setting_del_installed_apk".equals( items.get(position).key ))
	        	isCheckBoxChecked = PrefsStore.getBoolean(items.get(position).key, true);
	        else
	        	isCheckBoxChecked = PrefsStore.getBoolean(items.get(position).key, false);
	        
		     // 下载完成后是否删除安装包  		默认选中
			 // 是否禁止非wifi网络下载更新数据 	默认不选中
	        
	        settingviewholder.checkBox.setChecked(isCheckBoxChecked);
	        // The tag carries the preference key that SettingCheckListener writes on a change.
	        settingviewholder.checkBox.setTag(items.get(position).key);
	        settingviewholder.checkBox.setOnCheckedChangeListener(new SettingCheckListener(this));
    	}
    	else if(items.get(position).type == 101)
    	{
    		// Type 101 rows inflate a new layout on each call; when isRooted() is false, or for
    		// any other type, convertView is returned unchanged.
    		if(PackageInfoUtils.isRooted())
    		{
	    		convertView = inflater.inflate(LayoutIds.v2_boutique_app_setting_item_clicktype, null);
	    		TextView first_title = (TextView) convertView.findViewById(ViewIds.boutique_app_setting_item_first_title);
	    		TextView second_title = (TextView) convertView.findViewById(ViewIds.boutique_app_setting_item_second_title);
	    		Button  fast_install_btn = (Button) convertView.findViewById(ViewIds.boutique_app_setting_item_btn);
	    		TextView fast_install_status = (TextView) convertView.findViewById(ViewIds.boutique_app_setting_item_status);
	    		
	    		first_title.setText(items.get(position).title);
	    		second_title.setText(items.get(position).subtitle);
	    		
	    		//当已经开启之后，右边的按钮要消失
	    		boolean fast_install_with_root = PrefsStore.getBoolean("setting_fast_install_with_root", false);
	    		if(fast_install_with_root)
	    		{
	    			fast_install_btn.setVisibility(View.GONE);
		    		fast_install_status.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			//如果开启过，但是失败了，要变成红色的提示
	    			int times = PrefsStore.getInt("setting_fast_install_with_root_times", 0);
	    			// FastInstallRunnable raises this counter on each failed attempt; above zero,
	    			// both titles switch to warning text.
	    			if(times > 0)
	    			{
	    				SpannableString ss = new SpannableString(items.get(position).title+"(开启失败)");  
	    				// Only the appended suffix turns red: the span runs from the title length
	    				// to the end, e.g. 6 to 12 for a 6-character title plus the 6-character
	    				// suffix.
	    				ss.setSpan(new ForegroundColorSpan(Color.RED), items.get(position).title.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    			SpannableString ss1 = new SpannableString("请在申请root权限的对话框中点击"+"\"永久允许\"");  
		    			// The 17-character prefix is red over 0 to 17, and the 6-character quoted
		    			// part is green over 17 to 23.
		    			ss1.setSpan(new ForegroundColorSpan(Color.RED), 0,  "请在申请root权限的对话框中点击".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#009A00")),  "请在申请root权限的对话框中点击".length(),"请在申请root权限的对话框中点击".length()+"\"永久允许\"".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    			
		    			first_title.setText(ss);
			    		second_title.setText(ss1);
	    			}
	    			
	    			// The listener is set only while the feature is off; once it is on, the button
	    			// is GONE.
	    			fast_install_btn.setOnClickListener(new FastInstallClickListener(this));
	    		}
    		}
    	}
        return convertView;
    }
}
