/*
 * Starts CameraView for a coffee, passing the coffee id and every form field as extras. This lets
 * the form, including unsaved input, be filled again after the picture is taken.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

/* Opens the camera with the coffee's current values, which JpegSaveCallback hands back */
class TakePictureClickListener implements View.OnClickListener {

	final NewCoffee coffeeActivity;

	TakePictureClickListener(NewCoffee coffee) {
		super();
		this.coffeeActivity = coffee;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(coffeeActivity, CameraView.class);
		intent.putExtra("type", "Coffee");
		// The id can be -1 for a coffee not yet saved; PictureTest then expects the picture in
		// coffee_tmp.jpg.
		intent.putExtra("id", coffeeActivity.coffeeId);
		intent.putExtra("coffee", coffeeActivity.coffeeEdit.getText().toString());
		intent.putExtra("country", coffeeActivity.countryEdit.getText().toString());
		// Processing is passed as the spinner position, an int, while the other fields are passed
		// as text.
		intent.putExtra("processing", coffeeActivity.processingSpinner.getSelectedItemPosition());
		intent.putExtra("year", coffeeActivity.cropYearEdit.getText().toString());
		intent.putExtra("boughtfrom", coffeeActivity.boughtFromEdit.getText().toString());
		intent.putExtra("ainfo", coffeeActivity.additionalInfoEdit.getText().toString());
		intent.putExtra("var", coffeeActivity.varietalEdit.getText().toString());
		// The purchase date is taken from the button's label, where the date picker writes it, for
		// example "3-5-2024 ".
		intent.putExtra("pdate", coffeeActivity.purchaseDateButton.getText().toString());
		// idR is passed on only when this screen received one, so it survives the trip through the
		// camera.
		if (coffeeActivity.getIntent().hasExtra("idR")) {
			intent.putExtra("idR", coffeeActivity.getIntent().getExtras().getLong("idR"));
		}
		// Uses startActivity rather than a result request; the values come back in a newly started
		// screen.
		coffeeActivity.startActivity(intent);
	}
}
