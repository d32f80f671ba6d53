/*
 * Delete action on a roast screen: if a picture file exists, the user is asked about deleting it
 * and both answers go to the roast activity; otherwise the roast is deleted at once.
 */
package alex.cofferoaster;

import android.app.AlertDialog;
import android.view.View;

class RoastPictureDeleteListener implements View.OnClickListener {
	final Roast roast;

	RoastPictureDeleteListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View v) {
		if (roast.imageFile != null && roast.imageFile.exists()) {
			new AlertDialog.Builder(roast).setMessage(R.string.deletePicture)
					.setPositiveButton(R.string.yes, roast)
					.setNegativeButton(R.string.no, roast).show();
		} else {
			roast.deleteRoast();
		}
	}

}
