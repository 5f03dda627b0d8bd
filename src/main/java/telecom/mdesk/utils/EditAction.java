package telecom.mdesk.utils;

/**
 * 进行提交编辑时所要执行的动作
 */
enum EditAction
{
	/**
	 * 添加或更新一个键值对
	 */
	ADD,
	/**
	 * 删除一个键（和值）
	 */
	DELETE,
	/**
	 * 清空所有键值对
	 */
	CLEAR
}
