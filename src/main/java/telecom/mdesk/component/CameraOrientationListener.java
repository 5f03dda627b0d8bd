package telecom.mdesk.component;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

final class CameraOrientationListener extends OrientationEventListener {
	final OneClickShootCameraActivity activity;

	public CameraOrientationListener(final OneClickShootCameraActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		if (activity.camera == null)
			return;

		// We keep the last known orientation. So if the user first orient
		// the camera then point the camera to floor or sky, we still have
		// the correct orientation.
		if (orientation == ORIENTATION_UNKNOWN)
			return;

		// Rounds to the nearest multiple of 90. For example, 314 becomes 270, and 316 becomes 360
		// % 360 = 0.
		orientation = ((orientation + 45) / 90 * 90) % 360;
		// pendingCameraId keeps the last rounded value, so parameters are rewritten only when the
		// rounded orientation changes.
		if (activity.pendingCameraId == -1 || activity.pendingCameraId != orientation) {
			activity.pendingCameraId = orientation;
			final Camera.Parameters params = activity.camera.getParameters();
			activity.setPictureSize(params, orientation);
			activity.camera.setParameters(params);
		}
	}
}
