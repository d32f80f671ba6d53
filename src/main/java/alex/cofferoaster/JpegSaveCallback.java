/*
 * Turns the camera's JPEG bytes into a smaller JPEG file at CameraView's saveDir plus fileName,
 * then reopens Roast or NewCoffee with CameraView's extras. The return sits in finally, so it runs
 * even when writing fails.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/* Handles data for jpeg picture */
class JpegSaveCallback implements Camera.PictureCallback {

	final CameraView cameraView;

	JpegSaveCallback(CameraView cameraView) {
		super();
		this.cameraView = cameraView;
	}

	public void onPictureTaken(byte[] data, Camera camera) {

		FileOutputStream outStream = null;
		try {
			// Decode the picture at half resolution
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves width and height, so a 4000x3000 shot decodes to 2000x1500.
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// Path name existing?
			File filedir = new File(cameraView.saveDir);
			if (!filedir.exists()) {
				// mkdir makes only the last directory level, so the parent of saveDir must already
				// exist.
				filedir.mkdir();
			}
			// The two strings are joined with no separator, so saveDir must end in one.
			File file = new File(cameraView.saveDir + cameraView.fileName);
			if (file.exists())
				file.delete();
			// Create and write in the new file
			outStream = new FileOutputStream(cameraView.saveDir + cameraView.fileName);
			BufferedOutputStream bos = new BufferedOutputStream(outStream);
			// Quality 70 out of 100 gives up some detail for a smaller file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
			bos.close();
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
			Intent intent;
			// Return to the calling activity
			if (cameraView.type.equals("Roast")) {
				intent = new Intent(cameraView, Roast.class);
			} else {
				intent = new Intent(cameraView, NewCoffee.class);
			}
			intent.putExtras(cameraView.extras);
			cameraView.startActivity(intent);
		}
		Log.d("RoastCam", "onPictureTaken - jpeg");
	}
}
