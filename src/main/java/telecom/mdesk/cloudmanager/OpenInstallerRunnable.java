/*
 * Install action for a finished download: it builds an install intent from the target file's URI
 * and starts it with the adapter's context.
 */
package telecom.mdesk.cloudmanager;

import android.content.Intent;
import android.net.Uri;

import telecom.mdesk.utils.IntentFactory;

final class OpenInstallerRunnable implements Runnable {
    final InstallStatusListener listener;

    OpenInstallerRunnable (InstallStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run () {
        Intent intent = IntentFactory.createInstallIntent(Uri.fromFile(listener.targetFile));
        listener.owner.getContext().startActivity(intent);
    }
}
