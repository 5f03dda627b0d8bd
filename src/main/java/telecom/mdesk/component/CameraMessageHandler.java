/*
 * Runs camera operations posted as numbered messages against the activity's shared camera on this
 * handler's thread: 1 starts preview, 2 takes a picture, 3 autofocuses, 4 stops preview, 5
 * releases the camera and 6 rebuilds it. For 2 and 3, msg.obj carries the callback, and any
 * failure is logged and reported through showCameraError.
 */
package telecom.mdesk.component;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import telecom.mdesk.utils.Logger;

final class CameraMessageHandler extends Handler {
	final OneClickShootCameraActivity activity;

	CameraMessageHandler(final OneClickShootCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// message 6 restarts the camera, so it is handled even without an open camera
		if (activity.camera == null && msg.what != 6)
			return;
		
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 1:
				activity.camera.startPreview();
				break;
				
			case 2:
				// The flag is raised before takePicture is called, so it is already set by the
				// time the picture callback runs.
				activity.takingPicture = true;
				activity.camera.takePicture(null, null, (Camera.PictureCallback) msg.obj);
				break;

			case 3:
				activity.camera.autoFocus((android.hardware.Camera.AutoFocusCallback) msg.obj);
				break;

			case 4:
				activity.camera.setPreviewCallback(null);
				activity.camera.stopPreview();
				break;

			case 5:
				activity.camera.release();
				activity.camera = null;
				// Clearing both flags along with the camera reference means a reopened camera
				// starts from an unconfigured, stopped preview.
				activity.previewConfigured = false;
				activity.previewStarted = false;
				break;
			case 6:
				activity.buildCameraRestartEvent();
				break;
			}
		} catch (Throwable e) {
			Logger.warn("OneClickShootCameraActivity", "handle msg error:" + msg, e);
			activity.showCameraError();
		}
	}
}
