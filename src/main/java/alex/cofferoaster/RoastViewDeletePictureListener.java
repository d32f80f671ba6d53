/*
 * Delete action on the roast view screen: if a picture file exists, the user is asked about
 * deleting it and both answers are handled by the roast view; otherwise the roast is deleted
 * immediately.
 */
package alex.cofferoaster;

import android.app.AlertDialog;
import android.view.View;

class RoastViewDeletePictureListener implements View.OnClickListener {
	final RoastView roastView;

	RoastViewDeletePictureListener(RoastView roastView) {
		this.roastView = roastView;
	}

	@Override
	public void onClick(View v) {
		if (roastView.imageFile != null && roastView.imageFile.exists()) {
			new AlertDialog.Builder(roastView)
					.setMessage(R.string.deletePicture)
					.setPositiveButton(R.string.yes, roastView)
					.setNegativeButton(R.string.no, roastView)
					.show();
		} else {
			roastView.deleteRoast();
		}
	}

}
