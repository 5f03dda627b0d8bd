/*
 * Turns change notifications from a UserAppAdapter into position reports on a ProgressListener,
 * tagged with iType.
 */
package telecom.mdesk.cloud.util;

import android.database.DataSetObserver;

import telecom.mdesk.utils.ProgressListener;

final class ListChangeObserver extends DataSetObserver
{
   final UserAppAdapter adapter;
   ProgressListener progresser;
   int iType;

   public ListChangeObserver(UserAppAdapter adapter, ProgressListener progresser, int iType)
   {
      this.adapter = adapter;
      this.progresser = progresser;
      this.iType = iType;
   }

   private void notifyPosition()
   {
      // The position is the one-based number of the item being worked on: the finished count plus
      // one while selected items remain. Example: 2 of 5 finished gives 3. Once all are finished,
      // it stays at the selected count.
      int position = adapter.countFinished();
      if (position < adapter.countSelected())
      {
         ++position;
      }
      progresser.onProgress(position, iType);
   }

   @Override
   public final void onChanged()
   {
      // Reports before delegating, on both change and invalidation.
      notifyPosition();
      super.onChanged();
   }

   @Override
   public final void onInvalidated()
   {
      notifyPosition();
      super.onInvalidated();
   }
}
