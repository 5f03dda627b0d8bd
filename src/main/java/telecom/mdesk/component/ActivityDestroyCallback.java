/*
 * Single-method callback that CallbackGroup.dispatchDestroy invokes on each registered instance.
 */
package telecom.mdesk.component;

public interface ActivityDestroyCallback {

    public void onActivityDestroy();

}
