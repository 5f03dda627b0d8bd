package telecom.mdesk.cloudmanager;

/**
 * Abstract adapter item that wraps a {@link CloudSearchDetailAdapter}.
 */
abstract class BaseItem implements ListItem {
    final CloudSearchDetailAdapter adapter;

    /**
     * Base item: not selectable, click does nothing, long press is not consumed. Subclasses
     * override as needed.
     */
    BaseItem(CloudSearchDetailAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 处理choice点击事件, 禁止选中
     * */
    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * 处理点击事件, 默认为空操作
     * */
    @Override
    public void onClick2() {
    }

    /**
     * 处理长按事件,默认不处理
     * */
    @Override
    public boolean onLongClick() {
        return false;
    }
}
