/*
 * Makes new ItemHolder instances for rows that have no reusable holder.
 */
package telecom.mdesk.widget;

public interface ItemHolderFactory<T> {
    ItemHolder<T> createHolder();
}
