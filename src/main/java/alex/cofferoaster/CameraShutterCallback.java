/*
 * Holds the CameraView it was created for and, when the shutter fires, writes a debug line under
 * the RoastCam tag.
 */
package alex.cofferoaster;

import android.hardware.Camera;
import android.util.Log;

/**
 * Called as near as possible to the moment when a photo is captured
 * from the sensor; only logs the event.
 */
class CameraShutterCallback implements Camera.ShutterCallback {
	final CameraView cameraView;

	CameraShutterCallback(CameraView view) {
		cameraView = view;
	}
	@Override
	public void onShutter() {
		Log.d("RoastCam", "onShutter'd");
	}

}
