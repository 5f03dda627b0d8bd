/*
 * List button that, when tapped, asks the detail adapter to confirm a comment for the stored
 * share, passing the held CommentList and share id with a null third argument. The label comes
 * from a fixed string resource, so bindButton needs no item state.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import telecom.mdesk.StringResourceIds;

final class AddCommentItem extends ButtonItem implements OnClickListener {
    final CloudSearchDetailAdapter detailAdapter;
    Long shareId;
    CommentList comment;

    /**
     * Button item for adding a comment to a share.
     */
    public AddCommentItem(CloudSearchDetailAdapter detailAdapter, Long shareId, CommentList comment) {
        super(detailAdapter);
        this.detailAdapter = detailAdapter;
        this.shareId = shareId;
        this.comment = comment;
    }

    @Override
    public final void bindButton(Button button) {
        button.setText(StringResourceIds.cloud_man_share_comment_add);
        button.setOnClickListener(this);
    }

    @Override
    public final void onClick2() {
        detailAdapter.confirmShare(comment, shareId, null);
    }

    @Override public final void onClick(View v) {
        onClick2();
    }
}
