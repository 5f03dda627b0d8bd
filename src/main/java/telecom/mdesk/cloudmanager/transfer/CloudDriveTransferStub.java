/*
 * Service side of the transfer Binder interface: a subclass implements the ICloudDriveTransfer
 * methods, and onTransact decodes each incoming call by its transaction code, calls the matching
 * method and writes the reply. asInterface gives callers either the local object itself or a
 * CloudDriveTransferProxy around a remote binder. The proxy uses the same descriptor string and
 * transaction codes, so the two sides must be kept in step.
 */
package telecom.mdesk.cloudmanager.transfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import telecom.mdesk.backup.BackupEntry;

public abstract class CloudDriveTransferStub extends Binder implements
        ICloudDriveTransfer {

    /**
     * The proxy writes this token into each call and enforceInterface checks it. The constructor
     * also registers it, so queryLocalInterface finds this object by it.
     */
    static final String DESCRIPTOR = "telecom.mdesk.cloudmanager.aidl.ICloudDriveFileUploadDownload";

    /**
     * onTransact switches on these codes, and the proxy sends the same constants; any code outside
     * this set goes to Binder's default handling.
     */
    static final int TRANSACTION_queryTasks = 1;

    static final int TRANSACTION_queryFiles = 2;

    static final int TRANSACTION_getTasks = 3;

    static final int TRANSACTION_getFiles = 4;

    static final int TRANSACTION_registerCallback = 5;

    static final int TRANSACTION_unregisterCallback = 6;

    static final int TRANSACTION_addFile = 7;

    static final int TRANSACTION_addTask = 8;

    static final int TRANSACTION_removeFile = 9;

    static final int TRANSACTION_removeTask = 10;

    public CloudDriveTransferStub() {
        // Registering this object under DESCRIPTOR lets asInterface return it directly, with no
        // parceling, to callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an
     * telecom.mdesk.cloudmanager.aidl.ICloudDriveFileUploadDownload interface,
     * generating a proxy if needed.
     */
    public static ICloudDriveTransfer asInterface(final IBinder obj) {
        // A null binder yields a null interface rather than a proxy.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // When the object registered by the constructor is local, queryLocalInterface returns it.
        // Otherwise it returns null and a proxy wraps the binder.
        if (iin != null && (iin instanceof ICloudDriveTransfer)) {
            return (ICloudDriveTransfer) iin;
        }
        return new CloudDriveTransferProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data,
            final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            // Answers Binder's interface-descriptor query with the descriptor string.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_queryTasks: {
                // enforceInterface throws SecurityException when the token read from the parcel
                // does not match DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                List<DownloadTask> _arg0 = data
                        .createTypedArrayList(DownloadTask.CREATOR);
                List<DownloadTask> _result = this.queryTasks(_arg0);
                // Written only after the method returns and ahead of the result, because the
                // proxy's readException consumes this header first.
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_getTasks: {
                data.enforceInterface(DESCRIPTOR);
                List<DownloadTask> _result = this.getTasks();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                Messenger _arg0;
                // Mirrors the proxy's marker: 1 means a Messenger follows, and 0 passes null to
                // the implementation.
                if (0 != data.readInt()) {
                    _arg0 = Messenger.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.registerCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(DESCRIPTOR);
                Messenger _arg0;
                if (0 != data.readInt()) {
                    _arg0 = Messenger.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.unregisterCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_queryFiles: {
                data.enforceInterface(DESCRIPTOR);
                List<BackupEntry> _arg0 = data
                        .createTypedArrayList(BackupEntry.CREATOR);
                List<BackupEntryParcel> _result = this.queryFiles(_arg0);
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_getFiles: {
                data.enforceInterface(DESCRIPTOR);
                List<BackupEntryParcel> _result = this.getFiles();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANSACTION_addFile: {
                data.enforceInterface(DESCRIPTOR);
                BackupEntryParcel _arg0;
                if (0 != data.readInt()) {
                    // The parcel constructor rebuilds the entry, reading fields in the order its
                    // writeToParcel wrote them.
                    _arg0 = BackupEntryParcel.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.addFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_addTask: {
                data.enforceInterface(DESCRIPTOR);
                DownloadTask _arg0;
                if (0 != data.readInt()) {
                    _arg0 = DownloadTask.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.addTask(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeFile: {
                data.enforceInterface(DESCRIPTOR);
                BackupEntryParcel _arg0;
                if (0 != data.readInt()) {
                    _arg0 = BackupEntryParcel.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.removeFile(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeTask: {
                data.enforceInterface(DESCRIPTOR);
                DownloadTask _arg0;
                if (0 != data.readInt()) {
                    _arg0 = DownloadTask.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.removeTask(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Codes not handled above, including Binder's own system codes, go to the base
        // implementation.
        return super.onTransact(code, data, reply, flags);
    }
}
