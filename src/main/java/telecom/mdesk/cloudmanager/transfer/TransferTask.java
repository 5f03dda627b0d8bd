/*
 * Holds the state shared by every transfer: lifecycle state, progress, resumability, timestamps, a
 * checked flag, and the Request that abort cancels. The query methods sort the seven TransferState
 * values into pending (WAITING, WORKING), paused (both PAUSE_ values) and finished (FAIL, STOP,
 * SUCCESS). Parcelling writes the state by name and then the numeric fields in a fixed order that
 * the Parcel constructor repeats. The request and checked are not parcelled, so a restored task
 * has no request and checked is false.
 */
package telecom.mdesk.cloudmanager.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.utils.http.Request;

public class TransferTask implements Parcelable
{
    private Request request;
    
    /**
     * Every new task starts as WAITING, which counts as pending.
     */
    public TransferState state = TransferState.WAITING;

    /** 进度 */
    public int progress = -1;

    /** 是否可断点续传 */
    public boolean resumable;

    /** 创建时间 */
    public long createdTime = -1;

    /**
     * Both timestamps hold -1 until a value is set.
     */
    public long finishedTime = -1;
    
    public long updatedTime;
    

    public boolean checked;
    
    public TransferTask()
    {
    }

    public final void setRequest(Request request)
    {
        this.request = request;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 是否进行中
     */
    public final boolean isPending()
    {
        return this.state == TransferState.WAITING
                || this.state == TransferState.WORKING;
    }
    
    /**
     * Any two instances of the same class compare equal here; subclasses such as DownloadTask add
     * their own field checks on top.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(this != obj)
        {
           if(obj == null || this.getClass() != obj.getClass())
           {
               return false;
           }
        }
        return true;
    }

    /**
     * 是否已经结束
     */
    public final boolean isFinished()
    {
        return this.state == TransferState.FAIL
               || this.state == TransferState.STOP
               || this.state == TransferState.SUCCESS;
    }
    
    /**
     * 是否正常结束
     */
    public final boolean isSuccess()
    {
        return this.state == TransferState.SUCCESS;
    }
    
    public final boolean isPaused()
    {
        return this.state == TransferState.PAUSE_BY_FAIL
                || this.state == TransferState.PAUSE_BY_USER;
    }
    
    /**
     * Hashes by class only, which keeps it consistent with the class-only equals.
     */
    @Override
    public int hashCode()
    {
        return this.getClass().hashCode();
    }
    
    /**
     * Does nothing until setRequest has supplied a request.
     */
    public final void abort()
    {
        if(this.request != null)
        {
            this.request.abortRequest();
        }
    }



    TransferTask(Parcel in)
    {
        // valueOf throws IllegalArgumentException if the stored name matches no TransferState, so
        // both sides must use the same enum.
        this.state = TransferState.valueOf(in.readString());
        this.progress = in.readInt();
        this.resumable =  in.readInt() == 1;
        this.createdTime = in.readLong();
        this.finishedTime = in.readLong();
        this.updatedTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The state is stored by its constant name, which the Parcel constructor turns back into
        // the enum value.
        dest.writeString(this.state.toString());
        dest.writeInt(this.progress);
        dest.writeInt(this.resumable ? 1 : 0);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.finishedTime);
        dest.writeLong(this.updatedTime);
    }
    
    public static final Parcelable.Creator<TransferTask> CREATOR = new Parcelable.Creator<TransferTask>() {
        public TransferTask createFromParcel(Parcel in) {
            return new TransferTask(in);
        }

        public TransferTask[] newArray(int size) {
            return new TransferTask[size];
        }
    };
    
}
