package alex.cofferoaster;

import android.view.View;

/* Shows the picture in the image viewer, if there is one */
class PictureClickListener implements View.OnClickListener {
	final Roast roast;

	PictureClickListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View v) {
		RoastUtils.showPicture(roast, roast.imageFile);
	}
}
