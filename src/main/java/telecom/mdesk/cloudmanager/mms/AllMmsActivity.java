/*
 * Lets the user pick SMS messages, either single messages or whole threads, and export them as
 * text files whose absolute paths go back to the caller under "extras.file.array". onCreate loads
 * two cursors in the background: smsCursor with one row per message that has an address, and
 * groupCursor with one row per thread. The title text acts as the mode flag. When it equals
 * singleTitle, the list shows singleAdapter and selectedPositions index smsCursor; otherwise they
 * index groupCursor. The contact picker (request code 1) swaps both cursors for address-filtered
 * ones, and every mode or filter change clears the selection. On confirm, single mode writes all
 * chosen messages to one file, while thread mode writes one file per chosen thread.
 */
package telecom.mdesk.cloudmanager.mms;

import org.apache.commons.io.IOUtils;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloudmanager.PickPhoneActivity;
import telecom.mdesk.popupmenu.PopupMenuAdapter;
import telecom.mdesk.popupmenu.PopupMenuItemListener;
import telecom.mdesk.popupmenu.PopupMenuWindow;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.SelectionUtils;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.data.MSms;
import telecom.mdesk.utils.data.SmsContract;

public class AllMmsActivity extends FragmentActivity
{
    /**
     * Absolute paths of the thread-mode export files, one slot per selected thread in selection
     * order; this array becomes the activity result.
     */
    String[] exportedPaths;

    /**
     * Text of the single-message title; every handler compares titleView's current text with it to
     * decide which mode and cursor apply.
     */
    String singleTitle = "";
    
    ProgressBar progressBar;
    
    ListView listView;
    
    ImageView menuButton;
    
    TextView titleView;
    
    PopupMenuWindow popupMenuHelper;
    
    MmsCursorAdapter adapter;
    
    /**
     * One row per message, newest first, with thread_id, body, address and date; single mode reads
     * selected rows from it. It is replaced by the picker filter and closed in onDestroy.
     */
    Cursor smsCursor;
    
    /**
     * One row per thread with COUNT(thread_id) in column 0 plus address, body, date and thread_id;
     * thread mode reads selected rows from it.
     */
    Cursor groupCursor;
    
    MmsListAdapter singleAdapter;
    
    PopupMenuAdapter menu;
    
    List<MSms> singleList;
    
    List<MSms> exportedSingles;
    
    /**
     * Positions of checked rows in the order they were checked; they only make sense against the
     * cursor of the current mode.
     */
    List<Integer> selectedPositions;
    
    
    private EditText contactInput;
    
    
    /**
     * Phones returned by the contact picker; they become the address filter for both cursors.
     */
    private List<String> selectedPhones;
    
    List<MSms> conversationList;
    
    
    /**
     * Looks the address up through ContactRepository with a fresh map on each call, and falls back
     * to the address itself when the lookup gives null or an empty string.
     */
    public String resolveName(String address){
        String displayName = ContactRepository.getContactNameOrAddress(this,
                address, new HashMap<String, String>());
        if (displayName == null || "".equals(displayName)) {
            displayName = address;
        }
        return displayName;
    }
    
    
    
    
    /**
     * Target of writeExportFile; callers must point it at the new file before each write and read
     * its path after the write succeeds.
     */
    File exportFile;
    
    /**
     * Month-day stamp appended to every export file name.
     */
    SimpleDateFormat dateFormat;
    
    
    /**
     * Buffer for single-mode messages; it is cleared before it is filled and again once the file
     * is written.
     */
    List<MSms> exportList;
    
    /**
     * Writes the messages to exportFile: a fixed three-byte prefix goes out on the raw stream
     * first, then SmsExporter writes the messages through a UTF-8 writer on that same stream. An
     * IOException is rethrown as RuntimeException, which the confirm handler catches to show its
     * toast. Closing the writer before the stream lets the writer flush its buffered text first.
     */
    private void writeExportFile(List sms){
        
        OutputStreamWriter osw = null;
        OutputStream os = null;
        try
        {
            os = new FileOutputStream(exportFile);
            os.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
        
            osw = new OutputStreamWriter(os, "UTF-8");
            new SmsExporter(osw, this).writeSms(sms);
            
            
        }catch(IOException e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            IOUtils.closeQuietly(osw);
            IOUtils.closeQuietly(os);
        }
        
        
    }
    
    
    /**
     * Handles the phone picker started with request code 1. A non-empty pick refilters both
     * cursors in the background, shows the chosen names in contactInput and drops the old
     * selection; cancelled results and other request codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            switch(requestCode)
            {
                case 1:
                    
                    selectedPhones = data.getStringArrayListExtra("telecom.mdesk.EXTRA_SELECTED_PHONES");
                    
                    // An empty pick leaves the current cursors and selection untouched.
                    if(selectedPhones.size() == 0)
                    {
                        return;
                    }
                    ListView contactListView = listView;
                    
                    // The ListView's own checked positions are cleared because they will point
                    // into the new cursors.
                    contactListView.getCheckedItemPositions().clear();
                    
                    
                    // Each phone goes into args twice, as given from the front and with "+86" from
                    // the back. For phones a and b, args becomes [a, b, +86b, +86a], so args is
                    // always twice the number of phones.
                    final String[] args = new String[2 * selectedPhones.size()];
    
                    StringBuilder contacts = new StringBuilder();
                    for(int i = 0; i< selectedPhones.size(); i++)
                    {
                        String phone = selectedPhones.get(i);
                        contacts.append(resolveName(phone) + "; ");
                        
                        
                        args[i] =  phone;
                        args[args.length - i - 1] = "+86"+phone;
                    
                        
                    }
                    contactInput.setText(contacts.toString());
                    
                    final String selection = SelectionUtils.buildSelection("address", args.length);
                    
                    new AsyncTask<Void, Void, Cursor[]>()
                    {
                        @Override
                        protected Cursor[] doInBackground(Void... params)
                        {
                            Cursor smsCursor = getContentResolver().query(
                                    SmsContract.CONTENT_URI,
                                    new String[]{"body", "date", "thread_id", "address"},
                                    selection, 
                                    args, 
                                    "date desc");
                            
                            // The selection text closes its parenthesis itself so that a GROUP BY
                            // thread_id can follow, giving one row per thread.
                            Cursor groupCursor = getContentResolver().query(
                                    SmsContract.CONTENT_URI, 
                                    new String[]{"COUNT(thread_id)", "address", "body", "date", "thread_id"}, 
                                    selection+") GROUP BY (thread_id", 
                                    args, 
                                    "date desc");
                            
                            return new Cursor[]{smsCursor, groupCursor};
                        }
                        @Override
                        protected void onPostExecute(Cursor[] result)
                        {
                            
                            // The fields point at the new cursors and the adapters are told before
                            // the old cursors close, so no read through the fields meets a closed
                            // cursor.
                            Cursor oldSmsCursor = smsCursor;
                            Cursor oldGroupCursor = groupCursor;
                            smsCursor = result[0];
                            groupCursor = result[1];
                            singleAdapter.notifyDataSetInvalidated();
                            adapter.notifyDataSetInvalidated();
                            if(oldSmsCursor != null)
                            {
                                oldSmsCursor.close();
                            }
                            if(oldGroupCursor != null)
                            {
                                oldGroupCursor.close();
                            }
                        }
                    }.execute();
                    
                    // This runs right after the task starts, not when it finishes, so old
                    // positions are gone before the filtered rows arrive.
                    selectedPositions.clear();
                    
                    break;
                    
                default:
                    
                    break;
            }
        }
    }
    
    /**
     * Sets up the title bar, starts the unfiltered load of both cursors, and wires the popup menu,
     * the contact picker, row toggling and the confirm export.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.all_mms_activity);
        singleList = new ArrayList<MSms>();
        conversationList = new ArrayList<MSms>();
        exportList = new ArrayList<MSms>();
        selectedPositions = new ArrayList<Integer>();
        singleAdapter = null;
        exportedSingles = new ArrayList<MSms>();
        singleTitle = getString(StringResourceIds.single_message);
        
        dateFormat = new SimpleDateFormat("MM-dd");
        
        
        singleAdapter = new MmsListAdapter(this);
        adapter = new MmsCursorAdapter(this);
        progressBar = (ProgressBar) this.findViewById(ViewIds.show_pb);
        
        
        listView = (ListView) this.findViewById(ViewIds.mms_list_fragment);
        
        
        View titleBar = this.findViewById(ViewIds.title_panel);
        titleView = (TextView) titleBar.findViewById(ViewIds.cloud_drive_title);
        titleView.setText(StringResourceIds.single_message);
        menuButton = (ImageView) titleBar.findViewById(ViewIds.cloud_drive_menu);
        
        View viewById = titleBar.findViewById(ViewIds.cloud_drive_upload);
        viewById.setVisibility(View.GONE);
        // Assigns smsCursor and groupCursor directly off the main thread. The list receives
        // singleAdapter only in onPostExecute, after both fields are set, and the progress bar
        // stays visible meanwhile.
        new AsyncTask<Object, Object, Void>(){
            @Override
            protected Void doInBackground(Object... params)
            {
                smsCursor = getContentResolver()
                        .query(SmsContract.CONTENT_URI, 
                                new String[]{"thread_id", "body", "address", "date"}, 
                                "address is not null", 
                                null, 
                                "date desc");
               
                // Same grouping trick as the filtered query: the appended text ends the condition
                // and groups by thread_id, with the count in the first column.
                groupCursor = getContentResolver()
                        .query(SmsContract.CONTENT_URI, 
                                new String[]{"COUNT(thread_id)", "address", "body", "date", "thread_id"}, 
                                "1==1 and address is not null) GROUP BY (thread_id", 
                                null, 
                                "date desc");
               
                return null;
            
            }
            
            @Override
            protected void onPreExecute()
            {
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(Void result)
            {
                listView.setAdapter(singleAdapter);
                singleAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                super.onPostExecute(result);
                
                
            }
        }.execute();
        
        //返回
        ImageView backButton = (ImageView) titleBar.findViewById(ViewIds.cloud_drive_back);
        contactInput = (EditText)findViewById(ViewIds.select_contact_conversation); 
        menu = new PopupMenuAdapter(this);
        menu.loadMenu(MenuResources.cloud_nanager_menu_sms);
        
        popupMenuHelper = new PopupMenuWindow(this, menuButton);
        
        popupMenuHelper.setAdapter(menu);
        // The single_sms_list item switches to singleAdapter and the single title and empties
        // singleList. Any other item appends conversationList to exportedSingles and switches to
        // the thread adapter and title. Both paths close the popup and drop the selection, because
        // positions from one cursor mean nothing in the other.
        popupMenuHelper.setItemListener(new PopupMenuItemListener()
        {
            @Override
            public final void onItemSelected(int position)
            {
                long itemId = menu.getItemId(position);
                if(itemId == ViewIds.single_sms_list)
                {
                    listView.setAdapter(singleAdapter);
                    titleView.setText(StringResourceIds.single_message);
                    singleList.clear();
                }else
                {
                    
                    for(MSms sms : conversationList)
                    {
                        exportedSingles.add(sms);
                    }
                    listView.setAdapter(adapter);
                    titleView.setText(StringResourceIds.conversation_message);
                }
                popupMenuHelper.dismiss();
                selectedPositions.clear();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupMenuHelper.setAnchor(menuButton);
                popupMenuHelper.show();
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        contactInput.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                if(singleTitle.equals(titleView.getText().toString()))
                {
                    
                }else
                {
                    
                }
                
                // Request code 1 is the one onActivityResult matches to read the picked phones.
                PickPhoneActivity.start(AllMmsActivity.this, 1);
                
            }
        });
        // Toggles the tapped row. Its is_mark checkbox and its entry in selectedPositions change
        // together, so a position is added only while unchecked and never twice.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                CheckBox box = (CheckBox) view.findViewById(ViewIds.is_mark);
                String ts = titleView.getText().toString();
                if(ts.equals(singleTitle))
                {
                    if(box.isChecked())
                    {
                        // Integer.valueOf makes remove work by value; remove(int) would treat the
                        // position as a list index.
                        selectedPositions.remove(Integer.valueOf(position));
                        box.setChecked(false);
                    }else
                    {
                        selectedPositions.add(position);
                        box.setChecked(true);
                    }
                }else
                {
                    if(box.isChecked())
                    {
                        selectedPositions.remove(Integer.valueOf(position));
                        box.setChecked(false);
                    }else
                    {
                        selectedPositions.add(position);
                        box.setChecked(true);
                    }
                }
                
            }
        });
        
        
        Button confirmBtn = (Button) this.findViewById(ViewIds.confirm_btn);
        // Exports the selection and finishes with RESULT_OK and the path array; with nothing
        // selected it shows a toast and the activity stays open.
        confirmBtn.setOnClickListener(new View.OnClickListener()
        {
            // Name of the file about to be written, recomputed for every message or thread.
            String fileName;
            @Override
            public void onClick(View v)
            {
                
                if(selectedPositions.size() == 0)
                {
                    Toast.makeText(AllMmsActivity.this, StringResourceIds.choose_message, Toast.LENGTH_SHORT).show();
                    
                }else
                {
                    
                    if(singleTitle.equals(titleView.getText().toString()))
                    {
                        
                        
                        if(selectedPositions.size() == 0)
                        {
                            
                        }else
                        {
                            exportList.clear();
                            boolean unauthedContact = false;
                            String phone0 = null;
                            for(int i = 0; i < selectedPositions.size(); i ++)
                            {
                                // In single mode each selected position is a row of smsCursor.
                                smsCursor.moveToPosition(selectedPositions.get(i));
                                String phone =  smsCursor.getString(smsCursor.getColumnIndex(
                                                "address"));
                                String smsBody = smsCursor.getString(smsCursor.getColumnIndex(
                                                "body"));
                                
                                Long date = smsCursor.getLong(smsCursor.getColumnIndex(
                                        "date"));
                                // Status is 1 when no contact name was found and the address
                                // stands in as the name, otherwise 0.
                                unauthedContact = false;
                                HashMap<String, String> unauthedContactMap = new HashMap<String, String>();
                                String displayName = ContactRepository.getContactNameOrAddress(AllMmsActivity.this, phone, unauthedContactMap);
                                    
                                if("".equals(displayName) || displayName == null)
                                {
                                    unauthedContact = true;
                                    displayName = phone;
                                }
                                // Only the first selected message supplies the name used in the
                                // file name.
                                if(i == 0)
                                {
                                    phone0 = displayName;
                                }
                        
                                MSms sms = new MSms();
                                sms.setName(displayName);
                                sms.setBody(smsBody);
                                sms.setDate(date);
                                sms.setAddress(phone);
                                sms.setStatus(unauthedContact ? 1 : 0);
                                exportList.add(sms);
                                
                            
                                // This is recomputed on each pass, but it depends only on the
                                // first name and the selection count. With three messages whose
                                // first resolves to N, cloud_single_list is formatted with N and
                                // 3, the month-day stamp is appended, and ".txt" is added when the
                                // File is made.
                                fileName = getString(StringResourceIds.cloud_single_list, phone0, selectedPositions.size())+dateFormat
                                        .format( new Date(System.currentTimeMillis())); 
                            } 
                                
                            // I/O failures from writeExportFile arrive as RuntimeException and
                            // show the storage-full toast; any other exception type, such as one
                            // from locating the cache directory, shows the storage-unavailable
                            // toast. Either way the activity stays open with no result set.
                            try
                            {
                                // Any failure below ends the export with a toast and no result.
                                exportFile = new File(
                                        StorageUtils.getUploadCacheDir(AllMmsActivity.this), fileName+".txt");
                                writeExportFile(exportList);
                                
                            } 
                            
                            catch (RuntimeException e)
                            {
                                e.printStackTrace();
                                Logger.error("MmsActivity", "控件已满", e);
                                Toast.makeText(AllMmsActivity.this, StringResourceIds.sdcard_is_full, Toast.LENGTH_SHORT).show();
                                return;
                            }catch (Exception e)
                            {

                                e.printStackTrace();
                                Logger.error("MmsActivity", "sd卡没挂载", e);
                                Toast.makeText(AllMmsActivity.this, StringResourceIds.sdcard_unvailable, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            
                            // The messages are on disk now, so the buffer is emptied before the
                            // single path is returned.
                            exportList.clear();
                            Intent intent = new Intent();
                            
                            
                            String[] actualpaths = new String[1];
                            
                            actualpaths[0] = exportFile.getAbsolutePath();
                            
                            intent.putExtra("extras.file.array",actualpaths);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else
                    {
                        
                        
                        
                        if(selectedPositions.size() == 0)
                        {
                            
                        }else
                        {
                            
                            // One file per selected thread, written in selection order. A failure
                            // partway returns early, leaving earlier files in the cache directory
                            // and no result set.
                            exportedPaths = new String[selectedPositions.size()];
                            
                            for(int i = 0; i < selectedPositions.size(); i ++)
                            {
                                
                                groupCursor.moveToPosition(selectedPositions.get(i));
                                
                                String singleAddr = groupCursor.getString(
                                        groupCursor.getColumnIndex("address"));
                                // Column 0 is COUNT(thread_id), read as text for the file name.
                                String singleCount = groupCursor.getString(
                                        0);
                            
                                String name = resolveName(singleAddr);
                                List<MSms> mSmsList = new ArrayList<MSms>();
                                
                                // Fetches every message with this exact address, newest first, to
                                // fill this thread's file. These MSms carry only body, date and
                                // the resolved name.
                                Cursor cursor = getContentResolver().query(
                                        SmsContract.CONTENT_URI,
                                        null, 
                                        "address=?", 
                                        new String[]{singleAddr}, 
                                        "date desc");
                                    while(cursor.moveToNext())
                                    {
                                        
                                        MSms mSms = new MSms();
                                        
                                        
                                        String body = cursor.getString(
                                                cursor.getColumnIndex("body"));
                                        
                                        Long date = cursor.getLong(cursor.getColumnIndex("date"));
                                        
                                        mSms.setBody(body);
                                        mSms.setDate(date);
                                        mSms.setName(name);
                        
                                        mSmsList.add(mSms);
                                        
                                    }
                                    cursor.close();
                               
                                // For example, a thread resolving to N with count 12 gives
                                // cloud_conversation_list formatted with N and "12", followed by
                                // the month-day stamp.
                                fileName = getString(StringResourceIds.cloud_conversation_list, name, singleCount)+dateFormat
                                        .format( new Date(System.currentTimeMillis()));
                                try
                                {
                                    exportFile = new File(
                                            StorageUtils.getUploadCacheDir(AllMmsActivity.this), fileName+".txt");
                                    writeExportFile(mSmsList);
                                    
                                }
                                catch (RuntimeException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), StringResourceIds.sdcard_is_full, Toast.LENGTH_SHORT).show();
                                    Logger.warn("aaaaaa", e);
                                    return;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), StringResourceIds.no_sdcard, Toast.LENGTH_SHORT).show();
                                    Logger.warn("aaaaaa", e);
                                    return;
                                }
                                
                                // The path is recorded only after the write succeeds, so a filled
                                // slot always names a written file.
                                exportedPaths[i] = exportFile.getAbsolutePath();
                            }
                            
                            
                            Intent intent = new Intent();
                            intent.putExtra("extras.file.array",exportedPaths);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        
                    }
                }
            }
        });
        
    }
    /**
     * Closes whichever cursors are current at teardown; replaced cursors were already closed when
     * they were swapped out.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(smsCursor != null)
        {
            smsCursor.close();
        }
        if(groupCursor != null)
        {
            groupCursor.close();
        }
        
    }
}
