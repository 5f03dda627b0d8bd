/*
 * Holds up to a fixed number of search items for one preview row, filling them left to right and
 * refusing any item once count reaches the column count.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloud.data.CloudSearchItem;

// 一行固定数量的搜索结果
final class SearchRow {

    final CloudSearchFragment owner;

    CloudSearchItem[] items;

    private int pLen;

    int count;

    public SearchRow(CloudSearchFragment owner, int colCount) {
        this.owner = owner;
        count = 0;
        pLen = colCount;
        items = new CloudSearchItem[colCount];
    }

    public final boolean isFull() {
        return count == pLen;
    }

    public final boolean add(CloudSearchItem item) {
        if (isFull())
            return false;
        items[count++] = item;
        return true;
    }
}
