package alex.cofferoaster;

import android.view.View;

/* Shows the picture in the image viewer, if there is one */
class ImageClickListener implements View.OnClickListener {
	final RoastView roastView;

	ImageClickListener(RoastView roastView) {
		this.roastView = roastView;
	}

	@Override
	public void onClick(View v) {
		RoastUtils.showPicture(roastView, roastView.imageFile);
	}
}
