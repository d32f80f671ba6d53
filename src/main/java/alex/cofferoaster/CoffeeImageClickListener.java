package alex.cofferoaster;

import android.view.View;

/* Shows the picture in the image viewer, if there is one */
class CoffeeImageClickListener implements View.OnClickListener {
	final NewCoffee coffeeActivity;

	CoffeeImageClickListener(NewCoffee coffee) {
		this.coffeeActivity = coffee;
	}

	@Override
	public void onClick(View v) {
		RoastUtils.showPicture(coffeeActivity, coffeeActivity.imageFile);
	}
}
