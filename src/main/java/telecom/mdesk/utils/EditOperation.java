package telecom.mdesk.utils;

/**
 * <p>
 * 一个针对提供器的数据库更新操作的包装. 更新全都是在当前{@link PreferenceEditor}实例的{@link PreferenceEditor#commit()}方法被调用时执行的.
 * </p>
 * <p>
 * <b>注意:</b>此类属于内部实现细节并且不属于公开API. 从外部应用中使用{@link PreferenceEditor}将导致代码中断.
 * </p>
 */
public final class EditOperation
{
	/**
	 * 构造一个编辑操作
	 */
	public EditOperation(ProviderPreferences provider, EditAction action,
			String key, String value)
	{
		this.provider = provider;
		this.action = action;
		this.key = key;
		this.value = value;
	}

	/**
	 * 此编辑操作要执行的动作
	 */
	EditAction action;
	/**
	 * 编辑的键
	 */
	String key;
	/**
	 * The preferences this edit targets. key and value are null for CLEAR, and value is null for
	 * DELETE.
	 */
	final ProviderPreferences provider;
	/**
	 * 编辑的值
	 */
	String value;
}
