/*
 * Loads the detail of one search hit in the background and hands it to the fragment. File details
 * get their share phones split, contact names looked up and a CloudEntryUtil.markDownloaded call
 * against the fragment's netFolder. App details launch the app instead of showing a detail. On the
 * UI thread a failure sets ERROR; otherwise the state is SUCCESS and detailAdapter gets the item.
 */
package telecom.mdesk.cloudmanager;

import android.text.TextUtils;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudSearchDetailItem;
import telecom.mdesk.cloud.data.SyncCategory;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.utils.http.data.RecommendAppInfo;

final class SearchDetailTask extends BaseCloudTask<CloudSearchDetailItem, Void, CloudSearchDetailItem>
{
    final CloudSearchFragment fragment2;

    SearchDetailTask(CloudSearchFragment fragment)
    {
        super(fragment);
        fragment2 = fragment;
    }

    private CloudSearchDetailItem fetchDetail(CloudSearchDetailItem... params)
    {
        CloudSearchDetailItem result = null;
        // A task cancelled before it starts skips the network call and returns null.
        if (isCancelled())
            return result;
        // Stored in the base class field so cancelRequest can abort it; only the first param is
        // sent.
        request = ServerRequests.buildRequest(fragment2.httpService, "guanjia search detail", null, params[0]);
        try
        {
            result = (CloudSearchDetailItem)ServerRequests.execute4(fragment2.httpService, request).getData();
            if ((result != null) && (result.getType() == SyncCategory.file))
            {
                BackupEntry entry = (BackupEntry)result.getData();
                if (entry != null)
                {
                    //Get contacts names
                    if((entry.getFolderType() == FolderType.SHARED_FILE || entry.getFolderType() == FolderType.USER_SHARE_FILE)
                            && !TextUtils.isEmpty(entry.getSharePhone()))
                    {
                        // Only shared-file entries with a phone string get names. Example: "a;b"
                        // gives two phones and two names in the same order, each looked up through
                        // ContactRepository with the fragment's pendingParams.
                        String[] phones = entry.getSharePhone().split(";");
                        entry.setSharePhones(phones);
                        String[] contactNames = new String[phones.length];
                        int i = 0;
                        for (String phone : phones)
                        {
                            contactNames[i++] = ContactRepository.getContactName2(fragment2.getActivity(), phone,
                                fragment2.pendingParams);
                        }
                        entry.setContactNames(contactNames);
                    }
                    // Runs for every file entry, shared or not.
                    CloudEntryUtil.markDownloaded(entry, fragment2.netFolder);
                }
            }
        }
        catch (Exception ex)
        {
            Logger.debug(fragment2.tag, "search error", ex);
            // Recorded so that onPostExecute reports ERROR; any exception, including a failed
            // contact lookup, discards the whole result.
            error = ex;
            result = null;
        }
        return result;
    }

    @Override
    protected final CloudSearchDetailItem doInBackground(CloudSearchDetailItem... params)
    {
        return fetchDetail(params);
    }

    @Override
    protected final void onPostExecute(CloudSearchDetailItem result)
    {
        super.onPostExecute(result);
        if (isCancelled())
        {
            fragment2.updateDetailState(CloudSearchState.IDLE);
            return;
        }
        if (error != null || result == null)
        {
            fragment2.updateDetailState(CloudSearchState.ERROR);
            return;
        }

        // For an app result the app is opened and no detail is shown; if the cast or the launch
        // throws, the code falls through and shows the item as a normal detail.
        if (result.getType() == SyncCategory.app)
            try
            {
                RecommendAppInfo app = (RecommendAppInfo)result.getData();
                IntentFactory.openApp(fragment2.getActivity(), app.getPackage(), "cloud_search");
                fragment2.shouldDeferInit();
                return;
            }
            catch (Throwable ex)
            {
            }
        fragment2.updateDetailState(CloudSearchState.SUCCESS);
        fragment2.detailAdapter.setItem(result);
    }
}
