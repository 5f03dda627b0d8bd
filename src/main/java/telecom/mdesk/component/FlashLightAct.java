package telecom.mdesk.component;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;

import telecom.mdesk.utils.Logger;

/**
 * The flashlight: the camera torch is on while this screen is open; a tap closes it and the torch
 * goes off. On a phone without a torch the screen closes at once.
 */
public class FlashLightAct extends Activity implements View.OnClickListener {
	private static final String TAG = FlashLightAct.class.getSimpleName();
	private String torchCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View screen = new View(this);
		screen.setOnClickListener(this);
		setContentView(screen);
		CameraManager cameras = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		try {
			for (String id : cameras.getCameraIdList()) {
				if (Boolean.TRUE.equals(cameras.getCameraCharacteristics(id).get(
						CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					cameras.setTorchMode(id, true);
					torchCamera = id;
					return;
				}
			}
		} catch (CameraAccessException e) {
			Logger.error(TAG, "torch not available", e);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (torchCamera != null) {
			try {
				((CameraManager) getSystemService(Context.CAMERA_SERVICE)).setTorchMode(torchCamera, false);
			} catch (CameraAccessException e) {
				Logger.error(TAG, "torch not turned off", e);
			}
		}
		super.onDestroy();
	}
}
