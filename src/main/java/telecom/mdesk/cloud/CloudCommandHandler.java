package telecom.mdesk.cloud;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.cloud.data.AsyncInfo;
import telecom.mdesk.cloud.data.CallForwardInfo;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.data.CloudFileCopy;
import telecom.mdesk.cloud.data.CloudSearchDetailItem;
import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.cloud.data.CloudSignatureReq;
import telecom.mdesk.cloud.data.CloudToken;
import telecom.mdesk.cloud.data.ConnectPhoneInfo;
import telecom.mdesk.cloud.data.ConnectionState;
import telecom.mdesk.cloud.data.GetNewShareReq;
import telecom.mdesk.cloud.data.MobilePasswordInfo;
import telecom.mdesk.cloud.data.MobileSync;
import telecom.mdesk.cloud.data.NetFolderStat;
import telecom.mdesk.cloud.data.OwnerSendInfo;
import telecom.mdesk.cloud.data.SafeInfo;
import telecom.mdesk.cloud.data.SafeMazePattern;
import telecom.mdesk.cloud.data.SafePhoneNumber;
import telecom.mdesk.cloud.data.SaveFileOffLineRequest;
import telecom.mdesk.cloud.data.ShareComment;
import telecom.mdesk.cloud.data.ShareInfo;
import telecom.mdesk.cloud.data.ShareMFileTweetReport;
import telecom.mdesk.cloud.data.ShareMobieFile;
import telecom.mdesk.cloud.data.ShareMobileFileRec;
import telecom.mdesk.cloud.data.VirtualFolderInfo;
import telecom.mdesk.cloud.polling.LongPollingController;
import telecom.mdesk.cloud.polling.SetMobilePasswordHandler;
import telecom.mdesk.cloud.polling.SetOwnerInfoHandler;
import telecom.mdesk.sync.SyncEngine;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.ImsiException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.UserSettings;
import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.AppUseInfo;
import telecom.mdesk.utils.http.data.Array;

/**
 * The cloud's SyncEngine: runs SyncronizeService's numbered commands against the server, and owns
 * the long poll through which the server's remote commands (lock, ring, owner message) arrive.
 */
public class CloudCommandHandler implements SyncEngine {
	/** svrcmd names of the remote commands. */
	public static final String SVRCMD_SET_MOBILE_PASSWORD = "set mobile password";
	public static final String SVRCMD_SET_OWNER_INFO = "set owner info";

	final Context context;
	LongPollingController polling;

	public CloudCommandHandler(Context context) {
		this.context = context;
	}

	@Override
	public void attachSession(ObjectMapper mapper) {
		mapper.registerSubtypes(MobilePasswordInfo.class, OwnerSendInfo.class, SafeInfo.class, SafeMazePattern.class,
				SafePhoneNumber.class, ConnectPhoneInfo.class, BackupEntry.class, BackupMetaData.class, CloudFile.class,
				CloudFileCopy.class, CloudSearchItem.class, CloudSearchDetailItem.class, CloudSignatureReq.class,
				CloudToken.class, AsyncInfo.class, CallForwardInfo.class, GetNewShareReq.class, MobileSync.class,
				NetFolderStat.class, SaveFileOffLineRequest.class, ShareComment.class, ShareInfo.class,
				ShareMFileTweetReport.class, ShareMobieFile.class, ShareMobileFileRec.class, VirtualFolderInfo.class);
		// readers built before now (the mapper is process-wide) would not know these types
		mapper.getDeserializerProvider().flushCachedDeserializers();
		try {
			Field roots = ObjectMapper.class.getDeclaredField("_rootDeserializers");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(mapper)).clear();
		} catch (Exception e) {
			Logger.warn("CloudCommandHandler", "root readers kept", e);
		}
	}

	@Override
	public void initialize(Context context) {
		ServerClient client = ServiceLocator.resolve(ServerClient.class);
		polling = new LongPollingController(this.context, client);
		polling.register(SVRCMD_SET_MOBILE_PASSWORD, new SetMobilePasswordHandler(this.context, client));
		polling.register(SVRCMD_SET_OWNER_INFO, new SetOwnerInfoHandler(this.context, client));
		ServiceLocator.register(LongPollingController.class, polling);
	}

	@Override
	public void release(Context context) {
		polling.start();
	}

	@Override
	public void execute(Context context, int cmd, Intent request, Bundle reply) throws Exception {
		String action = request.getAction();
		if (SyncronizeService.ACTION_ADD_PUSHMESSAGES.equals(action)
				|| SyncronizeService.ACTION_UPDATE_PUSHMESSAGES.equals(action)) {
			// handed on to whoever shows push messages (the desktop's push centre)
			Intent forward = new Intent(action);
			forward.setPackage(context.getPackageName());
			forward.putExtras(request);
			context.sendBroadcast(forward);
			return;
		}
		Messenger messenger = request.getParcelableExtra(SyncronizeService.EXTRA_MESSENGER);
		ProgressListener progress = messenger == null ? null : new MessengerProgressListener(this, messenger);
		if (progress != null) {
			progress.onProgress(0, 1);
		}
		int retries = request.getIntExtra(SyncronizeService.EXTRA_PRIOR, 0);
		long timeout = request.getLongExtra(SyncronizeService.EXTRA_TIMEOUT, 0);
		ServerClient client = ServiceLocator.resolve(ServerClient.class);
		switch (cmd) {
		case SyncronizeService.CMD_UPDATE_ITEM_COUNTERS: {
			Response response = ServerRequests.post(client, "get new items count", null);
			PendingIntent pending = request.getParcelableExtra("extra.pending.intent");
			if (pending != null) {
				Intent counts = new Intent();
				counts.putExtra("extra.newitem.count", (Parcelable) response.getData());
				pending.send(context, 0, counts);
			}
			break;
		}
		case SyncronizeService.CMD_SHOW_MOBILE_LOCK:
			CloudApplication.ScreenOnReiceiver.startLockIfPasswordSet(AppPrefs.getSsad(context), context);
			break;
		case SyncronizeService.CMD_GET_SAFE_PASS:
		case SyncronizeService.CMD_GET_SAFE_THINGS: {
			Response response = ServerRequests.postWithTimeout(client, "get safe info", null, retries, timeout);
			SafeInfo info = response.getData() instanceof SafeInfo ? (SafeInfo) response.getData() : new SafeInfo();
			reply.putString("extra.safe.pass", info.getSafePass());
			reply.putString("extra.safe.phone", info.getSafePhone());
			reply.putBoolean("extra.enable.locker", info.isEnableLocker());
			break;
		}
		case SyncronizeService.CMD_SET_SAFE_PASS: {
			SafeMazePattern pattern = new SafeMazePattern();
			pattern.setSafePass(request.getStringExtra("extra.safe.pass"));
			pattern.setEnableLocker(request.getBooleanExtra("extra.enable.locker", false));
			ServerRequests.postWithTimeout(client, "set safe pass", pattern, retries, timeout);
			break;
		}
		case SyncronizeService.CMD_SET_SAFE_PHONE: {
			SafePhoneNumber phone = new SafePhoneNumber();
			phone.setSafePhone(request.getStringExtra("extra.safe.phone"));
			ServerRequests.postWithTimeout(client, "set safe phone", phone, retries, timeout);
			break;
		}
		case SyncronizeService.REQUEST_CONNECT_SERVICE:
			ServerRequests.post(client, "connect phone", new ConnectPhoneInfo(ConnectionState.CONNECTED));
			polling.start();
			break;
		case SyncronizeService.REQUEST_DISCONNECT_SERVICE:
			polling.stop();
			ServerRequests.post(client, "connect phone", new ConnectPhoneInfo(ConnectionState.DISCONNECTED));
			break;
		case SyncronizeService.CMD_CHECK_IMSI:
			checkImsi(context);
			break;
		case SyncronizeService.CMD_IMSI_CHANGE_ACCEPTED:
			AppPrefs2.setImsiChangedTo(context, AppPrefs2.getImsiChangingTo(context));
			AppPrefs2.setImsiChanged(context, false);
			break;
		case SyncronizeService.CMD_SHARE_REPORT:
			ServerRequests.post(client, "share weibo report", (Data) request.getParcelableExtra("extra.sharedesk.report"));
			break;
		case SyncronizeService.CMD_APP_DOWNLOADED: {
			AppUseInfo app = new AppUseInfo();
			app.setPackage(request.getStringExtra("extra.app.package"));
			ServerRequests.postWithTimeout(client, "app download report", app, retries, timeout);
			break;
		}
		case SyncronizeService.CMD_GET_HOT_WORDS:
			reply.putParcelableArrayList("extra.get.hot.words.data",
					fetchList(client, "get hot words", request.getParcelableExtra("extra.put.hot.words.data")));
			break;
		case SyncronizeService.CMD_GET_SEARCH_WORDS:
			reply.putParcelableArrayList("extra.get.search.words.data",
					fetchList(client, "get search words", request.getParcelableExtra("extra.put.search.words.data")));
			break;
		default:
			throw new IllegalArgumentException("unknown command " + cmd);
		}
		if (progress != null) {
			progress.onProgress(1, 1);
		}
	}

	static ArrayList<Parcelable> fetchList(ServerClient client, String cmd, Parcelable params) throws Exception {
		Response response = ServerRequests.post(client, cmd, (Data) params);
		return response.getData() instanceof Array ? ((Array) response.getData()).getContents(Parcelable.class)
				: new ArrayList<Parcelable>();
	}

	/**
	 * A SIM whose IMSI differs from the signed-in account's, on a phone guarded by a safe pattern,
	 * must pass the pattern check (ImsiChangedActivity) before it can be used.
	 */
	static void checkImsi(Context context) throws RemoteException {
		String current;
		try {
			current = PhoneUtils.getImsi(context);
		} catch (ImsiException e) {
			return;
		}
		AccountServiceClient account = AccountServiceClient.getInstance(context);
		if (account.service == null) {
			return;
		}
		String known = AppPrefs2.getImsiChangedTo(context);
		if (known == null) {
			known = account.service.getImsi();
		}
		if (known != null && !known.equals(current) && !TextUtils.isEmpty(UserSettings.getCryptSafePass(context))) {
			AppPrefs2.setImsiChangingTo(context, current);
			AppPrefs2.setImsiChanged(context, true);
			// ImsiChangedActivity (cloudmanager), named so that this engine does not need the screens
			Intent check = new Intent("telecom.mdesk.cloudmanager.ACTION_CHECKIMSI");
			check.setClassName(context, "telecom.mdesk.cloudmanager.ImsiChangedActivity");
			check.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(check);
		}
	}

	/**
	 * Forwards each progress call to the Messenger as a message with what 99, carrying arg1 and arg2.
	 */
	static final class MessengerProgressListener implements ProgressListener {
		MessengerProgressListener(CloudCommandHandler cch, Messenger m_) {
			this.handler = cch;
			this.m_ = m_;
		}

		final CloudCommandHandler handler;
		final Messenger m_;

		@Override
		public final void onProgress(int arg1, Integer arg2) {
			Message m = new Message();
			m.what = 99;
			m.arg1 = arg1;
			// Unboxing a null arg2 throws NullPointerException.
			m.arg2 = arg2;

			try {
				m_.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
