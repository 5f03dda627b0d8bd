/*
 * Builds the rows of the cloud settings screen from two private preference files and hands them,
 * with a Messenger from the launching intent, to a CloudSettingAdapter on the list view. Each row
 * is a CloudSettingItem: type tags the setting, options holds the choice labels, and selected is
 * the index derived from the stored preference. Nine rows are added in onCreate and five are then
 * removed by position, so the order of the add calls decides which rows remain.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ThemeFontActivity;

public class CloudSettingsActivity extends ThemeFontActivity
{
	private Messenger messenger;
	private ListView listView;
	
	/**
	 * Rows in insertion order; the positions matter because onCreate removes rows by index.
	 */
	private List<CloudSettingItem> suoyin;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.layout_cloud_settings_main);
		
		suoyin = new ArrayList<CloudSettingItem>();
		
		//文件展示设置
		CloudSettingItem showModule = new CloudSettingItem();
		showModule.type = 0;
		showModule.title = getString(StringResourceIds.cloud_file_main_display_mode);
		showModule.options = new String[]{getString(StringResourceIds.cloud_file_grid), getString(StringResourceIds.cloud_file_list)};
		SharedPreferences displaySetting = getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
		// The default of 3 columns maps to option 0 (grid), and any other stored count, such as 2,
		// maps to option 1.
		int columnNum = displaySetting.getInt("main_column_num", 3);
		showModule.selected = columnNum==3?0:1;
		
		suoyin.add(showModule);
		//文件时间排序设置
		CloudSettingItem sortSet = new CloudSettingItem();
		sortSet.type = 1;
		sortSet.title = getString(StringResourceIds.cloud_file_sort_by_time);
		sortSet.options = new String[]{getString(StringResourceIds.cloud_file_time_down), getString(StringResourceIds.cloud_file_time_up)};
		boolean is_sort = displaySetting.getBoolean("file_time_up", false);
		sortSet.selected = is_sort?1:0;
		suoyin.add(sortSet);
		
		//联系人备份设置
		CloudSettingItem contactsSet = new CloudSettingItem();
		contactsSet.type = 5;
		contactsSet.title = getString(StringResourceIds.cloud_backup_settings_contacts);
		contactsSet.options = new String[]{getString(StringResourceIds.do_backup_with_cloud_mode), getString(StringResourceIds.do_backup_with_phone_mode)};
		
		// The three backup-mode rows share the same two labels; a stored true selects the second
		// option, and an absent key counts as false.
		boolean cloud_backup_contacts = displaySetting.getBoolean("cloud_backup_settings_contacts", false);
		contactsSet.selected = cloud_backup_contacts?1:0;
		
		suoyin.add(contactsSet);
		
		//短信备份设置
		CloudSettingItem smsSet = new CloudSettingItem();
		smsSet.type = 6;
		smsSet.title = getString(StringResourceIds.cloud_backup_settings_sms);
		smsSet.options = new String[]{getString(StringResourceIds.do_backup_with_cloud_mode), getString(StringResourceIds.do_backup_with_phone_mode)};
		
		boolean cloud_backup_sms = displaySetting.getBoolean("cloud_backup_settings_sms", false);
		smsSet.selected = cloud_backup_sms?1:0;
		
		suoyin.add(smsSet);
		
		//通话记录备份设置
		CloudSettingItem calllogSet = new CloudSettingItem();
		calllogSet.type = 7;
		calllogSet.title = getString(StringResourceIds.cloud_backup_settings_calllog);
		calllogSet.options = new String[]{getString(StringResourceIds.do_backup_with_cloud_mode), getString(StringResourceIds.do_backup_with_phone_mode)};
		
		boolean cloud_backup_calllog = displaySetting.getBoolean("cloud_backup_settings_calllog", false);
		calllogSet.selected = cloud_backup_calllog?1:0;
		
		suoyin.add(calllogSet);
		
		//恢复备份天数设置
		CloudSettingItem restoreDayItem = new CloudSettingItem();
		restoreDayItem.type = 8;
		restoreDayItem.title = getString(StringResourceIds.restore_with_days);
		restoreDayItem.options = new String[]{String.format(getString(StringResourceIds.restore_days),"3"), String.format(getString(StringResourceIds.restore_days),"10"), String.format(getString(StringResourceIds.restore_days),"30")};
		
		// Stored as a long with default 3: 10 gives option 1, 30 gives option 2, and 3 or any
		// other value, such as 7, falls back to option 0.
		long days = displaySetting.getLong("cloud_restore_setting_days", 3);
		restoreDayItem.selected = days==10?1:days==30?2:0;
		
		suoyin.add(restoreDayItem);
		//备份联系人头像
		CloudSettingItem selectCheckItem = new CloudSettingItem();
        selectCheckItem.type = 2;
        selectCheckItem.title = getString(StringResourceIds.backup_contact_head);
        // The last three rows read a separate file and have no options array; selected is 1 for
        // checked and 0 for unchecked. The head-picture flag defaults to unchecked and the two app
        // flags default to checked.
        SharedPreferences settings = getSharedPreferences("backup_restore_settings", Context.MODE_PRIVATE);
        if(settings.getBoolean("headpic", false))
        {
        	selectCheckItem.selected = 1;
        }
        else
        {
        	selectCheckItem.selected = 0;
        }
        suoyin.add(selectCheckItem);
        
        //备份程序删除
        CloudSettingItem backupRestoreItem = new CloudSettingItem();
        backupRestoreItem.type = 3;
        backupRestoreItem.title = getString(StringResourceIds.delete_old_app_when_backup);
        if(settings.getBoolean("backup_app_check", true))
        {
        	backupRestoreItem.selected = 1;
        }
        else
        {
        	backupRestoreItem.selected = 0;
        }
        suoyin.add(backupRestoreItem);
        //还原程序升级
        CloudSettingItem restoreUpdateItem = new CloudSettingItem();
        restoreUpdateItem.type = 4;
        restoreUpdateItem.title = getString(StringResourceIds.get_new_version_app_when_restore);
        if(settings.getBoolean("restore_app_check", true))
        {
        	restoreUpdateItem.selected = 1;
        }
        else
        {
        	restoreUpdateItem.selected = 0;
        }

        suoyin.add(restoreUpdateItem);
        
        // The launching intent must carry extras because getExtras is dereferenced directly; a
        // missing "handler" key only yields a null messenger.
        messenger = (Messenger) getIntent().getExtras().get("handler");
        
        listView = (ListView) findViewById(ViewIds.lv_cloud_settings);
        
        // Each removal shifts the later rows, so the order of these calls matters. remove(0) drops
        // the display-mode row, leaving sort, contacts, sms, calllog, restore days, head picture,
        // app delete and app update. Each remove(1) then drops whatever is second: contacts, then
        // sms, then calllog, then restore days. The adapter receives four rows: sort by time, head
        // picture, delete old app and update app on restore.
        suoyin.remove(0);
        suoyin.remove(1);
        suoyin.remove(1);
        suoyin.remove(1);
        suoyin.remove(1);
        listView.setAdapter(new CloudSettingAdapter(this, suoyin, messenger));
        
	}


}
