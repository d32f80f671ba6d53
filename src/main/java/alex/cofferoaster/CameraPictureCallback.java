/*
 * Camera picture callback that only writes a debug log entry; the raw image bytes and the camera
 * passed in are not used.
 */
package alex.cofferoaster;

import android.hardware.Camera;
import android.util.Log;

class CameraPictureCallback implements Camera.PictureCallback {
	final CameraView cameraView;

	CameraPictureCallback(CameraView cameraView) {
		this.cameraView = cameraView;
	}

	@Override
	public void onPictureTaken(final byte[] raw, Camera camera) {
		Log.d("RoastCam", "onPictureTaken - raw");
	}
}
