/*
 * A list screen for choosing a cloud folder. A CloudFolderPickLoader feeds folders into a
 * LoadMoreAdapter list, and tapping a row pushes that folder onto the loader. A breadcrumb path,
 * built as a SpannableStringBuilder, grows through appendPathSegment and shrinks through
 * removePathSegment, each scrolling it to its end. OK returns currentFolder as an extra, but only
 * while pathFolders is not empty; Back pops a level through the loader and cancels when popFolder
 * returns false.
 */
package telecom.mdesk.cloudmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.LinkedList;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.component.ThemeFontListActivity;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.ItemHolderFactory;
import telecom.mdesk.widget.LoadMoreAdapter;

public class CloudFolderPickActivity extends ThemeFontListActivity implements View.OnClickListener
{
   /**
    * Starts at the root, whose label opens the breadcrumb.
    */
   CloudFile currentFolder = CloudFile.ROOT;
   /**
    * OK is refused while this is empty; onCreate adds one path segment for each entry.
    */
   LinkedList<CloudFile> pathFolders = new LinkedList<CloudFile>();
   CloudService cloudApi;
   ServerClient httpConfig;
   CloudFolderPickLoader adapter;
   HorizontalScrollView scroller;
   TextView layersView;
   SpannableStringBuilder path;

   /**
    * Top-level folders (father id 0) show the name from their folder type's string resource when
    * one exists, otherwise the file name. Deeper folders always show the file name.
    */
   final String folderLabel(CloudFile folder)
   {
      String res = null;
      int resId = 0;
      if (folder.getFatherId() == 0)
      {
         resId = CloudEntryUtil.getFolderNameRes(folder.getFolderType());
         res = resId != 0 ? getString(resId) : folder.getFile();
      }
      else
      {
         res = folder.getFile();
      }
      return res;
   }

   /**
    * Scrolling to the content's full width reaches the end, because the scroll position is clamped
    * to the content.
    */
   Runnable scrollToEnd = new Runnable()
   {
      @Override
      public void run()
      {
         scroller.scrollTo(scroller.getChildAt(0).getWidth(), scroller.getScrollY());
      }
   };

   final void scrollPathToEnd()
   {
      // Posted, so it runs after the new text is laid out and the content width has changed.
      scroller.post(scrollToEnd);
   }

   /**
    * Without a folder, the result carries no data Intent.
    */
   private void finishWithResult(int code, CloudFile folder)
   {
      if (folder != null)
      {
         Intent data = new Intent();
         data.putExtra("telecom.mdesk.cloudmanager.EXTRA_SELECTED_FOLDER", folder);
         setResult(code, data);
      }
      else
      {
         setResult(code, null);
      }
      finish();
   }

   /** Drops the last folder, with its separator, from the path shown. */
   static void removePathSegment(CloudFolderPickActivity activity, CloudFile folder)
   {
      int labelLength = activity.folderLabel(folder).length();
      int pathLength = activity.path.length();
      // Example: "Root/Docs/Work" has length 14, and removing "Work" (4 characters) deletes from
      // index 9 to 14, leaving "Root/Docs". The label must match the one appended earlier.
      activity.path.replace(pathLength - labelLength - 1, pathLength, "");
      activity.layersView.setText(activity.path);
      activity.scrollPathToEnd();
   }

   static void appendPathSegment(CloudFolderPickActivity activity, CloudFile folder)
   {
      String label = activity.folderLabel(folder);
      // The separator lies outside the span, so only the label carries the FolderPathSpan.
      activity.path.append(File.separator);
      int spanStart = activity.path.length();
      activity.path.append(label);
      int spanEnd = activity.path.length();
      activity.path.setSpan(new FolderPathSpan(activity, activity.currentFolder), spanStart, spanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The builder is set on the view again, so the view shows the change.
      activity.layersView.setText(activity.path);
      activity.scrollPathToEnd();
   }

   @Override
   public void onBackPressed()
   {
      if (!adapter.popFolder())
      {
         finishWithResult(RESULT_CANCELED, null);
      }
   }

   @Override
   public void onClick(View v)
   {
      int id = v.getId();
      if (id == ViewIds.ok)
      {
         if (pathFolders.size() == 0)
         {
            Toast.makeText(this, StringResourceIds.cloud_man_copy_msg_select_a_folder, Toast.LENGTH_LONG).show();
         }
         else
         {
            finishWithResult(RESULT_OK, currentFolder);
         }
      }
      else if (id == ViewIds.cancel)
      {
         finishWithResult(RESULT_CANCELED, null);
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(LayoutResources.cloud_folder_pick_layout);
      findViewById(ViewIds.ok).setOnClickListener(this);
      findViewById(ViewIds.cancel).setOnClickListener(this);
      httpConfig = ServiceLocator.resolve(ServerClient.class);
      if (cloudApi == null)
      {
         cloudApi = CloudServiceFactory.getInstance(getApplicationContext(), httpConfig);
      }
      ListView list = getListView();
      adapter = new CloudFolderPickLoader(this);
      list.setAdapter(new LoadMoreAdapter<CloudFile>(this, adapter, new ItemHolderFactory<CloudFile>()
      {
         @Override
         public ItemHolder<CloudFile> createHolder()
         {
            return new FolderPickItemHolder(CloudFolderPickActivity.this);
         }
      }));

      scroller = (HorizontalScrollView) findViewById(ViewIds.scroller);
      layersView = (TextView) findViewById(ViewIds.layers);
      // LinkMovementMethod lets taps on spans in the path text reach those spans.
      layersView.setMovementMethod(LinkMovementMethod.getInstance());
      int spanStart, spanEnd;
      SpannableStringBuilder pathBuilder = new SpannableStringBuilder("");
      spanStart = pathBuilder.length();
      // The root label comes first, then a separator and a label for each entry in pathFolders.
      pathBuilder.append(folderLabel(currentFolder));
      spanEnd = pathBuilder.length();
      pathBuilder.setSpan(new FolderPathSpan(this, currentFolder), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      for (CloudFile folder : pathFolders)
      {
         String label = folderLabel(folder);
         pathBuilder.append(File.separator);
         spanStart = pathBuilder.length();
         pathBuilder.append(label);
         spanEnd = pathBuilder.length();
         pathBuilder.setSpan(new FolderPathSpan(this, currentFolder), spanStart, spanEnd,
               Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      // Kept, so appendPathSegment and removePathSegment edit this same builder.
      path = pathBuilder;
      layersView.setText(path);
   }

   @Override
   protected void onListItemClick(ListView l, View v, int position, long id)
   {
      super.onListItemClick(l, v, position, id);
      // The row position indexes the loader's items, and pushing the folder opens it.
      CloudFile folder = adapter.get(position);
      adapter.pushFolder(folder);
   }
}
