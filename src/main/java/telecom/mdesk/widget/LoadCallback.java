/*
 * Receives the outcome of each LoadTask run, on the main thread.
 */
package telecom.mdesk.widget;

import java.util.Collection;

public interface LoadCallback<T> {

	void onEmpty();

	void onLoaded(Collection<T> items);

	void onError(String errorMessage, Throwable error);

	void onLastPage();

}
