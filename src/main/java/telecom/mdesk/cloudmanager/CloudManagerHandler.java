/*
 * Handles replies about the safe password, the safe phone and the locker flag on the thread that
 * created it, and reports the outcome to the bound CloudManagerActivityBase. Messages are ignored
 * until the activity field is set. Each reply carries a Bundle whose callback.code is 0 on
 * success. On success the handler writes the password's MD5 digest, the locker flag or the phone
 * into UserSettings and calls the matching activity callback.
 */
package telecom.mdesk.cloudmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.UserSettings;

final class CloudManagerHandler extends Handler {
    CloudManagerActivityBase activity;

    CloudManagerHandler() {
        super();
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle data;
        if (this.activity != null) {
            switch (message.what) {
                // Message 52 ends loading with state 16. A missing Bundle or a nonzero code is a
                // failure. Otherwise only the MD5 of extra.safe.pass is stored, along with the
                // locker flag.
                case 52:
                    CloudManagerActivityBase.setLoadingState(this.activity, 16);
                    data = message.getData();
                    if (data == null || (data.getInt("callback.code") != 0)) {
                        CloudManagerActivityBase.onSafeFailed(this.activity);
                    } else {
                        String pass = data.getString("extra.safe.pass");
                        UserSettings.setCryptSafePass(this.activity, Md5Utils.stringMd5(pass));
                        UserSettings.setSafeLocker(this.activity, data.getBoolean("extra.enable.locker"));
                        CloudManagerActivityBase.onSafePassSaved(this.activity);
                    }
                    break;
                case 54:
                    CloudManagerActivityBase.setLoadingState(this.activity, 16);
                    data = message.getData();
                    String phone = null;
                    if (data != null) {
                        phone = data.getString("extra.safe.phone");
                        // Success breaks out here. onSafePhoneError below therefore runs for a
                        // missing Bundle or any nonzero code, with phone null when there was no
                        // Bundle.
                        if (data.getInt("callback.code") == 0) {
                            UserSettings.setSafePhone(this.activity, phone);
                            NotifyHelper.showNotice(phone, "\u60a8\u7684\u53f7\u7801\u5df2\u88ab\u8bbe\u7f6e\u4e3a\u5b89\u5168\u53f7\u7801\uff0c\u5f53\u6211\u7684\u624b\u673a\u51fa\u73b0\u5f02\u5e38\u65f6\u60a8\u4f1a\u6536\u5230\u901a\u77e5\u3002");
                            break;
                        }
                    }
                    CloudManagerActivityBase.onSafePhoneError(this.activity, phone);
                    break;
                case 55:
                    Logger.info("msg", "SyncronizeService.CMD_GET_SAFE_THINGS!");
                    // The safe status refresh runs only when the desktop capability is enabled,
                    // and the loading state is set to 13 either way.
                    if (AppFlavor.DesktopCapability.isEnabled()) {
                        CloudManagerActivityBase.refreshSafeStatus(this.activity);
                    }
                    CloudManagerActivityBase.setLoadingState(this.activity, 13);
                    String description = null;
                    data = message.getData();
                    if (data != null) {
                        if (data.getInt("callback.code") == 0) {
                            String pass = data.getString("extra.safe.pass");
                            String safePhone = data.getString("extra.safe.phone");
                            UserSettings.setSafeLocker(this.activity, data.getBoolean("extra.enable.locker"));
                            UserSettings.setSafePhone(this.activity, safePhone);
                            // An empty password clears the stored digest and reports that none is
                            // set. Otherwise the activity receives the digest before it is stored.
                            if (TextUtils.isEmpty(pass)) {
                                UserSettings.setCryptSafePass(this.activity, null);
                                CloudManagerActivityBase.onNoSafePass(this.activity);
                                return;
                            } else {
                                String cryptPass = Md5Utils.stringMd5(pass);
                                CloudManagerActivityBase.onSafePassReady(this.activity, cryptPass);
                                UserSettings.setCryptSafePass(this.activity, cryptPass);
                                return;
                            }
                        } else {
                            // A failure passes callback.description to onSafeError. With no Bundle
                            // the description stays null.
                            description = data.getString("callback.description");
                            CloudManagerActivityBase.onSafeError(this.activity, description);
                            return;
                        }
                    } else {
                        CloudManagerActivityBase.onSafeError(this.activity, description);
                        return;
                    }
                default:
                    break;
            }
        }
    }
}
