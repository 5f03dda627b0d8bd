package telecom.mdesk.component;

import org.apache.commons.io.IOUtils;
import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.R;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.StorageUtils;

/**
 * The one-click camera: the preview fills the screen and one tap takes a picture, saved as
 * DCIM/Camera/IMG_date_time.jpg and handed to the media scanner. Camera calls go through
 * CameraMessageHandler (1 start preview, 2 take picture, 3 focus, 4 stop preview, 5 release,
 * 6 restart); CameraOrientationListener keeps the picture's rotation with the phone's.
 */
public class OneClickShootCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
		Camera.PictureCallback {
	Camera camera;
	/** The last rounded orientation the picture size was set for; -1 before the first. */
	int pendingCameraId = -1;
	boolean takingPicture;
	boolean previewConfigured;
	boolean previewStarted;
	SurfaceHolder surface;
	File lastPicture;
	final CameraMessageHandler handler = new CameraMessageHandler(this);
	CameraOrientationListener orientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.one_click_shoot_camera);
		SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
		preview.getHolder().addCallback(this);
		preview.setOnClickListener(this);
		findViewById(R.id.camera_shoot).setOnClickListener(this);
		orientationListener = new CameraOrientationListener(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientationListener.enable();
		handler.sendEmptyMessage(6);
	}

	@Override
	protected void onPause() {
		orientationListener.disable();
		handler.sendEmptyMessage(4);
		handler.sendEmptyMessage(5);
		super.onPause();
	}

	/** Opens the camera again (message 6) and starts its preview once the surface is there. */
	final void buildCameraRestartEvent() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		previewConfigured = false;
		previewStarted = false;
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Logger.warn("OneClickShootCameraActivity", "camera not opened", e);
			camera = null;
		}
		if (camera == null) {
			showCameraError();
			return;
		}
		Camera.Parameters params = camera.getParameters();
		setPictureSize(params, pendingCameraId == -1 ? 0 : pendingCameraId);
		camera.setParameters(params);
		startPreview();
	}

	final void startPreview() {
		if (camera == null || surface == null || previewStarted) {
			return;
		}
		try {
			camera.setPreviewDisplay(surface);
			previewConfigured = true;
		} catch (IOException e) {
			Logger.warn("OneClickShootCameraActivity", "no preview display", e);
			showCameraError();
			return;
		}
		previewStarted = true;
		handler.sendEmptyMessage(1);
	}

	/** The largest picture the camera makes, turned as the phone is held (0, 90, 180, 270). */
	final void setPictureSize(Camera.Parameters params, int orientation) {
		List<Camera.Size> sizes = params.getSupportedPictureSizes();
		Camera.Size largest = null;
		for (int i = 0; sizes != null && i < sizes.size(); i++) {
			if (largest == null || sizes.get(i).width * sizes.get(i).height > largest.width * largest.height) {
				largest = sizes.get(i);
			}
		}
		if (largest != null) {
			params.setPictureSize(largest.width, largest.height);
		}
		params.setRotation(orientation);
	}

	final void showCameraError() {
		Toast.makeText(this, R.string.one_click_shoot_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		if (camera != null && previewStarted && !takingPicture) {
			handler.obtainMessage(2, this).sendToTarget();
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera taken) {
		takingPicture = false;
		File dir = new File(StorageUtils.dcimDir, "Camera");
		File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		FileOutputStream out = null;
		try {
			dir.mkdirs();
			out = new FileOutputStream(file);
			out.write(data != null ? data : new byte[0]);
			lastPicture = file;
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, new String[] { "image/jpeg" }, null);
			Toast.makeText(this, R.string.one_click_shoot_successed, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Logger.warn("OneClickShootCameraActivity", "picture not saved", e);
			showCameraError();
		} finally {
			IOUtils.closeQuietly(out);
		}
		// the preview stops for the picture; it goes on for the next one
		previewStarted = false;
		startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
	}
}
