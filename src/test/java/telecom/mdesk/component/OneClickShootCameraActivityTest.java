package telecom.mdesk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import telecom.mdesk.R;
import telecom.mdesk.utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class OneClickShootCameraActivityTest {

	@Test
	public void oneTapTakesAPictureAndSavesItInTheCameraFolder() {
		ActivityController<OneClickShootCameraActivity> controller = Robolectric.buildActivity(OneClickShootCameraActivity.class)
				.setup();
		OneClickShootCameraActivity camera = controller.get();
		// the window makes the preview's surface
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.camera_preview);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(camera.camera);
		assertTrue(shadowOf(camera.camera).isPreviewing());

		camera.findViewById(R.id.camera_shoot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(camera.lastPicture);
		assertTrue(camera.lastPicture.isFile());
		assertEquals(StorageUtils.dcimDir + "/Camera", camera.lastPicture.getParent());
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		assertFalse(camera.takingPicture);

		// leaving the screen lets the camera go
		Camera used = camera.camera;
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(used).isReleased());
	}
}
