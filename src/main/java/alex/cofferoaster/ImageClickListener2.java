package alex.cofferoaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/* Shows the picture in the image viewer, if there is one */
class ImageClickListener2 implements View.OnClickListener {
	final NewCoffee coffeeActivity;

	ImageClickListener2(NewCoffee coffee) {
		this.coffeeActivity = coffee;
	}

	@Override
	public void onClick(View v) {
		if (coffeeActivity.imageFile != null && coffeeActivity.imageFile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(coffeeActivity.imageFile), "image/*");
			coffeeActivity.startActivity(i);
		}
	}
}
