package alex.cofferoaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/* Shows the picture in the image viewer, if there is one */
class PictureClickListener implements View.OnClickListener {
	final Roast roast;

	PictureClickListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View v) {
		if (roast.imageFile != null && roast.imageFile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(roast.imageFile), "image/*");
			roast.startActivity(i);
		}
	}
}
