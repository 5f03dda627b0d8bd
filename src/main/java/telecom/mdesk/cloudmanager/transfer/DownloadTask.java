/*
 * Describes one download for the transfer layer: source url, an optional file name, checksum,
 * expected size and an attached CloudFile, on top of the state kept by TransferTask. It moves
 * between components as a Parcelable. The base fields are written first and this class's fields
 * after, in a fixed order that the Parcel constructor reads back the same way. Equality and
 * hashing add fileName, url, size and checksum to the base class checks; cloudFile is left out of
 * both.
 */
package telecom.mdesk.cloudmanager.transfer;

import org.apache.commons.io.FilenameUtils;
import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.cloud.data.CloudFile;

public final class DownloadTask extends TransferTask
{
    public String url;
    
    public String fileName;
    
    public String checksum;
    
    public Long size;
    
    public CloudFile cloudFile;
    
    /**
     * fileName starts as null, so getFileName derives the name from the url until the public field
     * is assigned.
     */
    public DownloadTask(String url, String checksum, Long size)
    {
        super();
        this.url = url;
        this.fileName = null;
        this.checksum = checksum;
        this.size = size;
    }
    
    public final void setCloudFile(CloudFile cloudFile)
    {
        this.cloudFile = cloudFile;
    }
    
    public final Long getSize()
    {
        return size;
    }
    
    public final CloudFile getCloudFile()
    {
        return cloudFile;
    }
    
    
    public final boolean isHttpUrl()
    {
        return this.url != null && (this.url.startsWith("http://") || this.url.startsWith("https://"));
    }
    
    
    /**
     * An explicit fileName takes priority; otherwise FilenameUtils.getName supplies the last path
     * segment of the url.
     */
    public final String getFileName()
    {
        // An explicit fileName wins; otherwise the name comes from FilenameUtils.getName applied to the url.
        return this.fileName != null ? this.fileName : FilenameUtils.getName(this.url);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // The base check already rejects null and objects of a different class, so it runs before
        // any field is compared.
        if (!super.equals(obj))
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        DownloadTask other = (DownloadTask) obj;
        if (fileName == null)
        {
            if (other.fileName != null)
            {
                return false;
            }
        }
        else if (!fileName.equals(other.fileName))
        {
            return false;
        }
        if (url == null)
        {
            if (other.url != null)
            {
                return false;
            }
        }
        else if (!url.equals(other.url))
        {
            return false;
        }
        if (size == null)
        {
            if (other.size != null)
            {
                return false;
            }
        }
        else if (!size.equals(other.size))
        {
            return false;
        }
        if (checksum == null)
        {
            if (other.checksum != null)
            {
                return false;
            }
        }
        else if (!checksum.equals(other.checksum))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Combines the same four fields as equals with multiplier 31; a null field adds 0, so equal
     * tasks always hash alike.
     */
    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((fileName == null) ? 0 : fileName.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((size == null) ? 0 : size.hashCode());
        result = prime * result
                + ((checksum == null) ? 0 : checksum.hashCode());
        return result;
    }

    DownloadTask(Parcel in)
    {
        super(in);
        this.url = in.readString();
        this.fileName = in.readString();
        this.checksum = in.readString();
        // A stored -1 stands for a null size and leaves size null, so a real size of -1 also comes
        // back as null.
        long num = in.readLong();
        if(num != -1l)
        {
            this.size = num;
        }
        this.cloudFile = in.readParcelable(CloudFile.class.getClassLoader());
    }
    
    
    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(checksum);
        // A null size is written as -1, the sentinel the Parcel constructor checks for.
        dest.writeLong(size != null ? size : -1);
        dest.writeParcelable(cloudFile, flags);
    }
    
    /**
     * Rebuilds tasks through the Parcel constructor, which reads the base fields before the
     * download fields.
     */
    public static final Parcelable.Creator<DownloadTask> CREATOR = new Parcelable.Creator<DownloadTask>() {
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };
}
