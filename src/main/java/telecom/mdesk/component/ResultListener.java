/*
 * Receives a task's result in onPostExecute unless the task was cancelled.
 */
package telecom.mdesk.component;

public interface ResultListener<R> {

    public void onResult(CancellableAsyncTask<?, ?, ?> task, R result);

}
