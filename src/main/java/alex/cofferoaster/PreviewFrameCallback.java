/*
 * Holds the CameraPreview it was created for. Per frame it reads neither the data nor the camera
 * and only calls invalidate().
 */
package alex.cofferoaster;

import android.hardware.Camera;

/**
 * Called as preview frames are displayed; redraws the preview view.
 */
class PreviewFrameCallback implements Camera.PreviewCallback {

	final CameraPreview cameraView;

	PreviewFrameCallback(CameraPreview view) {
		cameraView = view;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		cameraView.invalidate();
	}
}
