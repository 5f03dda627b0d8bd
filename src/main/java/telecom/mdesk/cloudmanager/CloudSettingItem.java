/*
 * Plain data for one settings row, filled in by its creator.
 */
package telecom.mdesk.cloudmanager;

/**云同步设置列表中的一项 */
public final class CloudSettingItem {
	int type;//设置项类型，决定变更时发送的消息
	String title;
	int selected;//被选中的索引
	String[] options;
}
