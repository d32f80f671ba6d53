/*
 * Surface view that owns the device camera for a live preview. The camera is opened when the
 * surface is created and released when it is destroyed. The preview is restarted on every size or
 * format change, so surfaceCreated must run first for surfaceChanged to have a camera. Each
 * preview frame triggers a redraw through PreviewFrameCallback.
 */
package alex.cofferoaster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        SurfaceHolder holder;
        public Camera camera;
        /**
         * previewing records whether startPreview has been called, so a change can stop the
         * preview first. autoFocusEnabled is cleared when the camera reports the "fixed" focus
         * mode.
         */
        boolean previewing = false, autoFocusEnabled = true;
        Context context;

        CameraPreview(Context context) {
            super(context);
            this.context = context;
            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            holder = getHolder();
            holder.addCallback(this);
            // PUSH_BUFFERS is the surface type that older platforms require for a camera preview.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

		@SuppressLint("NewApi")
		public void surfaceCreated(SurfaceHolder holder) {
            // The camera is opened only once. If attaching the preview fails, the camera is
            // released and the field is set back to null, so the other callbacks skip it.
            if (camera == null) {
            	camera = Camera.open();
            	Camera.Parameters params = camera.getParameters();
            	if (params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_FIXED)) {
            		autoFocusEnabled = false;
            	}
               // Android will call back to onPreviewFrame with all data
               	try {
            		camera.setPreviewDisplay(holder);
					camera.setPreviewCallback(new PreviewFrameCallback(this));
				} catch (IOException e) {
					camera.release();
					camera = null;
					e.printStackTrace();
				}
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface will be destroyed when we return, so stop the preview
            // and release the camera.
            if (camera != null) {
                // The preview callback is removed before release, so no more frames reach the
                // view.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
                camera.release();
                camera = null;
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (camera != null) {
                if (previewing) {
                    camera.stopPreview();
                }

                camera.startPreview();
                previewing = true;
            }
        }
    }
