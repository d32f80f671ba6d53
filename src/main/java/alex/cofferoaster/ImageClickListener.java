package alex.cofferoaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/* Shows the picture in the image viewer, if there is one */
class ImageClickListener implements View.OnClickListener {
	final RoastView roastView;

	ImageClickListener(RoastView roastView) {
		this.roastView = roastView;
	}

	@Override
	public void onClick(View v) {
		if (roastView.imageFile != null && roastView.imageFile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(roastView.imageFile), "image/*");
			roastView.startActivity(i);
		}
	}
}
