package alex.cofferoaster;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/* Logs each file that the media scanner has scanned */
class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.i("ExternalStorage", "Scanned " + path);
	}
}
