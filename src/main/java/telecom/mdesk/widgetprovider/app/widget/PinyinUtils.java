package telecom.mdesk.widgetprovider.app.widget;

/** Wants to know that a V2CellAdapterView recycled a row view (setOnViewRecycledListener). */
public interface PinyinUtils {
}
