/*
 * Calling side of the transfer service's Binder interface: each method packs its arguments into a
 * Parcel, sends them to the remote object under a fixed transaction code and unpacks the reply.
 * Every call writes the interface token first and passes flags 0, so the caller blocks until the
 * reply arrives. It then reads the exception header before any result and recycles both parcels in
 * finally, even when transact or readException throws. A single-object argument is preceded by a 1
 * or 0 presence marker, which the stub reads to rebuild the object or pass null.
 * CloudDriveTransferStub.asInterface hands out this proxy when the binder has no matching local
 * implementation, as for a service in another process.
 */
package telecom.mdesk.cloudmanager.transfer;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import telecom.mdesk.backup.BackupEntry;

final class CloudDriveTransferProxy implements ICloudDriveTransfer {
    /**
     * Every call goes through this remote binder, and asBinder returns it unchanged.
     */
    private IBinder mRemote;

    CloudDriveTransferProxy(final IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public List<DownloadTask> queryTasks(final List<DownloadTask> tasks)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<DownloadTask> _result;
        try {
            // The token lets the stub's enforceInterface reject a parcel that was meant for a
            // different interface.
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            // writeTypedList writes a count followed by each element, or a count of -1 for a null
            // list. The stub rebuilds the list with DownloadTask.CREATOR.
            _data.writeTypedList(tasks);
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_queryTasks,
                    _data, _reply, 0);
            // readException rethrows any exception the remote side reported. It must come before
            // reading the result, because the reply starts with that header.
            _reply.readException();
            // A count of -1 in the reply gives null rather than an empty list.
            _result = _reply.createTypedArrayList(DownloadTask.CREATOR);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void registerCallback(final Messenger messenger)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            // The 1/0 marker lets a null messenger cross the boundary; the stub only rebuilds a
            // Messenger when it reads 1.
            if (null != messenger) {
                _data.writeInt(1);
                messenger.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_registerCallback,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public List<BackupEntryParcel> getFiles() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<BackupEntryParcel> _result;
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_getFiles, _data,
                    _reply, 0);
            _reply.readException();
            // Each returned element is rebuilt by BackupEntryParcel's parcel constructor,
            // including its row and progress fields.
            _result = _reply.createTypedArrayList(BackupEntryParcel.CREATOR);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void unregisterCallback(final Messenger messenger)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            if (null != messenger) {
                _data.writeInt(1);
                messenger.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_unregisterCallback,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public List<BackupEntryParcel> queryFiles(final List<BackupEntry> entries)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<BackupEntryParcel> _result;
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            // Entries go out as plain BackupEntry objects and come back as BackupEntryParcel, with
            // transfer state attached.
            _data.writeTypedList(entries);
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_queryFiles, _data,
                    _reply, 0);
            _reply.readException();
            _result = _reply.createTypedArrayList(BackupEntryParcel.CREATOR);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void addFile(final BackupEntryParcel entry) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            if (null != entry) {
                _data.writeInt(1);
                // Flags 0 writes the entry as an ordinary argument, not as a return value.
                entry.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_addFile, _data,
                    _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public List<DownloadTask> getTasks() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<DownloadTask> _result;
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_getTasks, _data,
                    _reply, 0);
            _reply.readException();
            _result = _reply.createTypedArrayList(DownloadTask.CREATOR);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void addTask(final DownloadTask task) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            if (null != task) {
                _data.writeInt(1);
                task.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_addTask, _data,
                    _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void removeFile(final BackupEntryParcel entry)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            if (null != entry) {
                _data.writeInt(1);
                entry.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_removeFile, _data,
                    _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void removeTask(final DownloadTask task) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CloudDriveTransferStub.DESCRIPTOR);
            if (null != task) {
                _data.writeInt(1);
                task.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(CloudDriveTransferStub.TRANSACTION_removeTask, _data,
                    _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
