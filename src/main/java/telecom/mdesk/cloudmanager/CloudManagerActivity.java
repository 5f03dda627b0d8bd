/*
 * An activity that shows four tabs (backup, restore, net folder, search) and binds two services
 * when it is created. Once the float widget service connects, its binder is stored and the remote
 * control state is shown. Once the transfer service connects, a Messenger backed by the
 * CloudTaskDispatcher singleton is registered as its callback. onDestroy unregisters that
 * Messenger and then unbinds both connections.
 */
package telecom.mdesk.cloudmanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentStatePagerAdapter;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloudmanager.transfer.CloudDriveTransferStub;
import telecom.mdesk.floatwidget.FloatWidgetService;
import telecom.mdesk.floatwidget.remote.FloatWidgetServiceStub;
import telecom.mdesk.utils.Logger;

public class CloudManagerActivity extends CloudManagerActivityBase {
	/**
	 * 与漂浮Widget服务的连接
	 */
	ServiceConnection floatWidgetConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the binder and the polling view id makes later code treat the widget as
			// absent until the service connects again.
			floatWidgetBinder = null;
			longPollingViewId = 0;
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.info("msg", "onServiceConnected...");
			
			floatWidgetBinder = FloatWidgetServiceStub.asInterface(service);
			showRemoteControlStateIfVisible();
		}
	};
	/**
	 * 与CloudDriveFileUploadDownloadService的连接
	 */
	ServiceConnection cloudServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			cloudManagerBinder = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			cloudManagerBinder = CloudDriveTransferStub.asInterface(service);
			// If the stub yields no binder, no callback is registered and messenger stays
			// untouched.
			if (cloudManagerBinder == null) {
				return;
			}
			
			// The messenger is created only once and reused when the service reconnects, so a
			// single dispatcher handle stays registered.
			if (null == messenger) {
				messenger = new Messenger(CloudTaskDispatcher.getInstance());
			}
			
			try {
				cloudManagerBinder.registerCallback(messenger);
			} catch (RemoteException e) {
				Logger.warn("CloudManagerActivityBase", "add reporter error", e);
			}
		}
	};
	
	@Override
	protected final FragmentStatePagerAdapter createPagerAdapter() {

		//如果改动了标签页的顺序,应该同步调整getBackupTabIndex()与getCloudTabIndex()的返回值
		final CharSequence[] strings = new CharSequence[]{getString(StringResourceIds.telecom_backup), getString(StringResourceIds.telecom_restore),
			getString(StringResourceIds.telecom_net_folder),  getString(StringResourceIds.cloud_man_search_title)};
		// Class names must line up index by index with the titles above, and getItem(0..2) in the
		// getters below depends on this order.
		final String[] classNames = new String[]{CloudBackupFragment.class.getName(), CloudRestoreFragment.class.getName(),
			CloudDriveHomeFragment.class.getName(), CloudSearchFragment.class.getName()};
		
		return new CloudManagerPagerAdapter(this, getSupportFragmentManager(), strings, classNames);
	}
	
	@Override
	protected final BackupTabBase getBackupFragment() {
		return (BackupTabBase) pagerAdapter.getItem(0);
	}
	
	@Override
	protected final BackupTabBase getRestoreFragment() {
		return (BackupTabBase) pagerAdapter.getItem(1);
	}
	
	@Override
	protected final CloudDriveHomeFragment getCloudFragment() {
		return (CloudDriveHomeFragment) pagerAdapter.getItem(2);
	}
	
	@Override
	protected final int getBackupTabIndex() {
		return 1; //恢复页的索引是1
	}
	
	@Override
	protected final int getCloudTabIndex() {
		return 2; //网盘主页的索引是2
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		{
			Intent intent = new Intent();
			intent.setClass(CloudManagerActivity.this, FloatWidgetService.class);
			bindService(intent, floatWidgetConnection, BIND_AUTO_CREATE);
		}
		
		{
			Intent intent_2 = new Intent();
			intent_2.setClass(CloudManagerActivity.this, CloudDriveFileUploadDownloadService.class);
			bindService(intent_2, cloudServiceConnection, BIND_AUTO_CREATE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The float widget connection is always unbound, while the transfer connection is unbound
		// only when its binder is still set.
		unbindService(floatWidgetConnection);
		
		if (null != cloudManagerBinder) {
			if (null != messenger) {
				try {
					// The callback is unregistered before unbinding, so the service drops the
					// messenger while the binder is still usable.
					cloudManagerBinder.unregisterCallback(messenger);
				} catch (RemoteException e) {
					Logger.error("CloudManagerActivityBase", "", e);
				}
				// Nulling the messenger means any later connection builds a fresh one.
				messenger = null;
			}
			
			unbindService(cloudServiceConnection);
			cloudManagerBinder = null;
		}
	}
}
