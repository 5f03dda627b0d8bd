/*
 * Binds one list row; LoadMoreAdapter creates it, feeds it data and position, and keeps it as the
 * view tag.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.view.View;

public interface ItemHolder<T> {

    View getView();

    View createView(Context context);

    void setPosition(int position);

    void setView(View itemView);

    void setData(T data);

    void setAdapter(LoadMoreAdapter<T> adapter);

    T getData();

}
