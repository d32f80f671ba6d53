package alex.cofferoaster;

import android.view.View;

/* Shows the picture in the image viewer, if there is one */
class ImageClickListener2 implements View.OnClickListener {
	final NewCoffee coffeeActivity;

	ImageClickListener2(NewCoffee coffee) {
		this.coffeeActivity = coffee;
	}

	@Override
	public void onClick(View v) {
		RoastUtils.showPicture(coffeeActivity, coffeeActivity.imageFile);
	}
}
