/*
 * Builds a list row with a main button that runs a stored Runnable when tapped, plus a delete
 * button shown only when showDelete is set. getView inflates or reuses the row and binds both
 * buttons. bindButton keeps a weak handle on the main button so setTextAndAction can relabel it in
 * place. The main action runs on the caller's thread through onClick2, while the delete button
 * starts deleteAction on a new thread.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.ref.WeakReference;

import telecom.mdesk.LayoutResources;

/**
 * Item with an action button and an optional delete button.
 *
 */
final class ActionRow extends ButtonItem implements OnClickListener {

    final CloudSearchDetailAdapter adapter;
    CharSequence text;

    Runnable action;
    Runnable deleteAction;
    /**
     * Weak so a recycled or discarded row view is not kept alive; it stays null until bindButton
     * runs.
     */
    WeakReference<Button> buttonRef;
    boolean showDelete = false;

    ActionRow(CloudSearchDetailAdapter adapter,
            CharSequence text,
            Runnable action) {
        super(adapter);
        this.adapter = adapter;
        this.text = text;
        this.action = action;
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = adapter.getInflater().inflate(
                    LayoutResources.cloud_search_detail_button_item, parent,
                    false);
        }
        Button button = (Button) convertView.findViewById(android.R.id.button1);
        bindButton(button);

        Button deleteButton = (Button) convertView.findViewById(android.R.id.button2);
        // showDelete is read only here, so a call to setShowDelete takes effect on the next
        // getView.
        if (showDelete) {
            deleteButton.setText("删除");
            deleteButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // deleteAction runs off the UI thread, so any view changes it makes must be
                    // posted back; if it is still null, the thread's run does nothing.
                    Thread thread = new Thread(deleteAction);
                    thread.setPriority(Thread.MAX_PRIORITY);
                    thread.start();
                }
            });
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public final void bindButton(Button button) {
        buttonRef = new WeakReference<Button>(button);
        button.setText(text);
        button.setOnClickListener(this);
    }

    /**
     * If the button was never bound or has been collected, only the stored text changes, and the
     * next bindButton shows it.
     */
    public final void setTextAndAction(CharSequence text, Runnable action) {
        this.text = text;
        if (buttonRef != null) {
            Button button = buttonRef.get();
            if (button != null) {
                button.setText(text);
            }
        }
        this.action = action;
    }
    
    public final void setDeleteAction(Runnable action) {
        this.deleteAction = action;
    }

    public final void setShowDelete(boolean show) {
        this.showDelete = show;
    }

    @Override
    public final void onClick2() {
        if (action != null) {
            action.run();
        }
    }

    @Override public final void onClick(View v) {
        onClick2();
    }
}
