/*
 * Screen where the user picks which data categories to restore from the network backup. Each
 * checkbox swaps a matching explanation text, and doRestore turns the current checkbox states into
 * a RestoreSelection and starts a RestoreTask with it. The view fields are filled in onCreate, so
 * doRestore and the change listener work only after the layout has been set.
 */
package telecom.mdesk.backup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.http.data.RestoreSelection;

public class RestoreObjectActivity extends Activity implements CompoundButton.OnCheckedChangeListener{
	
	private TextView titleText;
	private TextView contactExplainText;
	private CheckBox contactCheckBox;
	private TextView smsmmsExplainText;
	private CheckBox smsmmsCheckBox;
	private TextView callRecordExplainText;
	private CheckBox callRecordCheckBox;
	private TextView otherFileExplainText;
	private CheckBox fileCheckBox;
	
	//选取不同类型的备份备份文件
	public void doRestore(View v)
	{
		// Both ids are passed explicitly, so createRestoreTask's null defaults are not used here,
		// though the values are the same.
		RestoreTask restoreTask = BackupHelper.createRestoreTask(this,
				"network restore",
				"network restore download");
		
		
		RestoreSelection restoreselection = new RestoreSelection();
		
		// One checkbox drives both the SMS and the MMS flags, so these two are always restored
		// together.
		restoreselection.setSmsrestore(smsmmsCheckBox.isChecked());
		restoreselection.setMmsrestore(smsmmsCheckBox.isChecked());
		restoreselection.setContactrestore(contactCheckBox.isChecked());
		restoreselection.setCalllogrestore(callRecordCheckBox.isChecked());
		restoreselection.setFilerestore(fileCheckBox.isChecked());
		restoreTask.startRestore(restoreselection);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The activity listens to all four checkboxes, so the box is told apart by view id; a box
		// with any other id changes nothing.
		int id = buttonView.getId();	
		if(id==ViewIds.cb_restore_contact)
		{
			if(isChecked)
			{
				contactExplainText.setText(StringResourceIds.restore_contact_explain_yes);
			}else
			{
				contactExplainText.setText(StringResourceIds.restore_contact_explain_no);
			}
		}else if(id==ViewIds.cb_restore_call_record)
		{
			if(isChecked)
			{
				callRecordExplainText.setText(StringResourceIds.restore_record_explain_yes);
				
			}else
			{
				callRecordExplainText.setText(StringResourceIds.restore_record_explain_no);
			}
		}else if(id==ViewIds.cb_restore_smsmms)
		{
			if(isChecked)
			{
				smsmmsExplainText.setText(StringResourceIds.restore_smsmms_explain_yes);
				
			}else
			{
				smsmmsExplainText.setText(StringResourceIds.restore_smsmms_explain_no);
			}
		}else if(id==ViewIds.cb_restore_file){
			if(isChecked)
			{
				otherFileExplainText.setText(StringResourceIds.restore_file_yes);
			}else
			{
				otherFileExplainText.setText(StringResourceIds.restore_file_no);
			}	
			
		}
		 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, and the custom title layout is
		// set right after so left_title_text can be found.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(LayoutResources.restoreobject);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,LayoutResources.custom_title1);
		
		titleText = (TextView)findViewById(ViewIds.left_title_text);

		
		contactExplainText  = (TextView)findViewById(ViewIds.restore_contact_explain);
		contactCheckBox  = (CheckBox)findViewById(ViewIds.cb_restore_contact);
		
		smsmmsExplainText = (TextView)findViewById(ViewIds.restore_smsmms_explain);
		smsmmsCheckBox = (CheckBox)findViewById(ViewIds.cb_restore_smsmms);
		
		callRecordExplainText = (TextView)findViewById(ViewIds.restore_call_record_explain);
		callRecordCheckBox  = (CheckBox)findViewById(ViewIds.cb_restore_call_record);
		
		otherFileExplainText = (TextView)findViewById(ViewIds.restore_otherfile_explain);
		fileCheckBox = (CheckBox)findViewById(ViewIds.cb_restore_file);
		
		// Listeners are attached only after every view is found; setting a listener does not fire
		// it, so the explanation texts start as the layout defines them.
		contactCheckBox.setOnCheckedChangeListener(this);
		smsmmsCheckBox.setOnCheckedChangeListener(this);
		callRecordCheckBox.setOnCheckedChangeListener(this);
		fileCheckBox.setOnCheckedChangeListener(this);
		
		titleText.setText(getResources().getString(StringResourceIds.title_restoresettings));
	}
}
