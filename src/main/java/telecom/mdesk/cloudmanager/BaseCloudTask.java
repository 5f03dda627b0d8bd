/*
 * Base for cloud-search AsyncTasks holding the owning fragment, an error caught in the background
 * and the request in flight.
 */
package telecom.mdesk.cloudmanager;

import android.os.AsyncTask;

import telecom.mdesk.utils.http.Request;

abstract class BaseCloudTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    final CloudSearchFragment fragment;
    Exception error;
    Request request;
    
    BaseCloudTask(CloudSearchFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    /**
     * Finished tasks are left alone; otherwise the task is cancelled with interruption and any
     * stored request is then aborted.
     */
    public final void cancelRequest()
    {
        Status status = getStatus();
        if ((status == AsyncTask.Status.PENDING) || (status == AsyncTask.Status.RUNNING))
        {
            cancel(true);
            if (request != null)
                request.abortRequest();
        }
    }
}
