/*
 * Reorders the switches array of a SwitchesMoreActivity as an item is dragged across the grid.
 * Each handler serves one cell index, position. Each callback moves an item between that index and
 * the index carried in the drag data, then has the activity's adapter redraw. The two
 * single-argument callbacks make inverse moves, so calling one and then the other restores the
 * original order.
 */
package telecom.mdesk.appwidget.switches;

import android.util.Log;
import android.view.View;

import telecom.mdesk.DrawableRes;

final class SwitchDragHandler extends com.gandulf.guilib.drag.g {
    final SwitchesMoreActivity activity;
    /**
     * Grid index of the cell this handler serves. It is fixed at construction and may lie past the
     * end of switches for placeholder cells.
     */
    private int position;

    public SwitchDragHandler(SwitchesMoreActivity switchesMoreActivity, View v, int i) {
        super(v);
        this.activity = switchesMoreActivity;
        this.position = i;
    }

    /**
     * True only when this cell holds a real switch, that is, when its index is inside the switches
     * array.
     */
    @Override
    public final boolean a() {
        return this.position < this.activity.switches.length;
    }

    // Moves the item at start to end, shifting the items in between by one place.
    private void move(int start, int end) {
        SwitchItem startItem = this.activity.switches[start];
        // Example: on [A,B,C,D], start 1 and end 3 shift C and D left and give [A,C,D,B], while
        // start 3 and end 1 give [A,D,B,C]. Both indices must be inside the array, as nothing here
        // checks them.
        if (start < end) {
            while (start < end) {
                this.activity.switches[start] = this.activity.switches[start + 1];
                start++;
            }
        } else {
            while (start > end) {
                this.activity.switches[start] = this.activity.switches[start - 1];
                start--;
            }
        }
        this.activity.switches[end] = startItem;
    }

    @Override
    public final boolean a(int x, int y, Object data) {
        Integer drop = (Integer) data;
        Log.d(SwitchesMoreActivity.TAG, "onDrop x=" + x + " y = " + y);
        // Dropping onto the item's own cell, or onto a placeholder past the array, changes nothing
        // and returns false.
        if (this.position != drop.intValue() && this.position < this.activity.switches.length) {
            int oldPos = drop.intValue();
            int newPos = this.position;
            move(oldPos, newPos);
            this.activity.adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Highlights the cell and pulls the dragged item, whose index comes in data, into this cell.
     * For example, data 0 and position 2 turn [A,B,C,D] into [B,C,A,D].
     */
    @Override
    public final void a(Object data) {
        this.a.setBackgroundResource(DrawableRes.widgetprovider_pressed_application_background);
        int oldPos = ((Integer) data).intValue();
        move(oldPos, this.position);
        this.activity.adapter.notifyDataSetChanged();
    }

    /**
     * Restores the normal background and makes the inverse move of the method above: with position
     * 2 and data 0, [B,C,A,D] turns back into [A,B,C,D].
     */
    @Override
    public final void b(Object data) {
        this.a.setBackgroundResource(DrawableRes.widgetprovider_pressed_application_bg);
        int newPos = ((Integer) data).intValue();
        move(this.position, newPos);
        this.activity.adapter.notifyDataSetChanged();
    }
}
