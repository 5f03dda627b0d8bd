package telecom.mdesk.widgetprovider.app.task;

/**
 * AppListListener回调接口，功能在onResult中实现，有各个子类根据代码情况自行实现。
 *
 */
public abstract interface AppListListener {

	/**
	 * 对分类应用列表，分类每页应用列表返回的数据进行处理.
	 * @param resultCode 结果集代码
     * @param result 包含应用数据的结果集对象
	 */
	public abstract void onResult( int resultCode , Object result);
	
}
