/*
 * Renders one share comment in the detail list. It shows the sender's contact name or phone, a
 * relative or calendar-based time, and the message. When the comment is a reply, the message is
 * prefixed with the reply target. Tapping or long-pressing the row asks the adapter to show the
 * comment menu for this comment and its list.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.data.ShareComment;
import telecom.mdesk.utils.FormatUtils;

final class CommentItem implements ListItem {

    final CloudSearchDetailAdapter host;
    ShareComment comment;
    CommentList list;

    public CommentItem(CloudSearchDetailAdapter host,
                       ShareComment comment, CommentList list) {
        this.host = host;
        this.comment = comment;
        this.list = list;
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = host.getInflater().inflate(
                    LayoutResources.cloud_search_detail_comment_item,
                    parent, false);
        }

        TextView nameView = (TextView)convertView.findViewById(ViewIds.name);
        TextView dateView = (TextView)convertView.findViewById(ViewIds.date);
        TextView valueView = (TextView)convertView.findViewById(ViewIds.value);
        // The contact name filled in by CommentList during fetching takes priority; the raw phone
        // is shown when no name was found.
        nameView.setText(FormatUtils.firstNonEmpty(comment.getSourceContact(), comment.getSourcePhone()));
        Context context = host.getContext();
        long createTime = comment.getCreateTime();
        long now = System.currentTimeMillis();
        // The gap is in milliseconds. A creation time in the future gives a negative gap, which
        // falls into the just-now branch.
        long gap = now - createTime;
        String dateText;
        if (gap < 1000) {
            dateText = context.getString(StringResourceIds.just_now);
        } else if (gap < 60000) {// 1min
            // Whole seconds, rounded down: a gap of 45,900 ms shows 45 seconds ago.
            long s = gap / 1000;
            String format = context.getString(StringResourceIds.seconds_ago);
            dateText = String.format(format, s);
        } else if (gap < 3600000) {// 1hr
            // Whole minutes, rounded down: a gap of 3,599,999 ms shows 59 minutes ago.
            long s = gap / 60000;
            String format = context.getString(StringResourceIds.minutes_ago);
            dateText = String.format(format, s);
        } else {
            // From one hour on, the time is placed against calendar boundaries built from now in
            // the default time zone: today's midnight, yesterday's midnight, then January 1 of
            // this year.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // This is positive only when the comment was made strictly after today's midnight; a
            // comment made exactly at midnight fails this test and is then shown as yesterday's.
            long _start = createTime - calendar.getTimeInMillis();
            if (_start > 0) {
                // created today
                String format = context.getString(StringResourceIds.today_time);
                dateText = new SimpleDateFormat(format).format(createTime);
            } else {
                // Steps back one day to yesterday's midnight. For example, a comment from 23:30
                // yesterday, seen at 08:00 today, lands in the branch below.
                calendar.add(java.util.Calendar.DATE, -1);
                _start = createTime - calendar.getTimeInMillis();
                if (_start > 0) {
                    // created yesterday
                    String format = context.getString(StringResourceIds.yestoday_time);
                    dateText = new SimpleDateFormat(format).format(createTime);
                } else {
                    // Undoing the step back before jumping to January 1 keeps the current year.
                    // Without it, on January 1 the calendar would sit in December of the previous
                    // year, and the earlier-year boundary would be a year off.
                    calendar.add(java.util.Calendar.DATE, 1);
                    calendar.set(Calendar.MONTH, 0);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    _start = createTime - calendar.getTimeInMillis();
                    if (_start > 0) {
                        // created earlier this year
                        dateText = new SimpleDateFormat("MM-dd HH:mm").format(createTime);
                    } else {
                        // created in an earlier year
                        dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(createTime);
                    }
                }
            }
        }
        dateView.setText(dateText);
        // Reply comments put the target, by contact name or phone, ahead of the message through a
        // formatted string resource.
        if (comment.getTargetPhone() != null) {
            valueView.setText(host.getContext().getString(
                    StringResourceIds.cloud_man_share_comment_replyto,
                    FormatUtils.firstNonEmpty(comment.getTargetContact(), comment.getTargetPhone()),
                    comment.getMsg()));
        } else {
            valueView.setText(comment.getMsg());
        }
        return convertView;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final void onClick2() {
        host.showCommentMenu(list, comment);
    }

    @Override
    public final boolean onLongClick() {
        // A long press shares the tap handling and reports the event as consumed.
        onClick2();
        return true;
    }

}
