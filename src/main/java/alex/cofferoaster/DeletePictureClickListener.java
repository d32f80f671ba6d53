/*
 * Handles a NewCoffee button. Without an existing picture file it deletes the coffee and opens
 * Start only when deleteCoffee returns true; otherwise it asks yes or no first.
 */
package alex.cofferoaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class DeletePictureClickListener implements View.OnClickListener {
	
	final NewCoffee coffeeActivity;
	
	DeletePictureClickListener(NewCoffee coffee) {
		super();
		this.coffeeActivity = coffee;
	}

	@Override
	public void onClick(View v) {
		if (coffeeActivity.imageFile == null || !coffeeActivity.imageFile.exists()) {
			if (coffeeActivity.deleteCoffee()){
				Intent intent = new Intent(coffeeActivity, Start.class);
				coffeeActivity.startActivity(intent);
			}
		} else {
			// NewCoffee handles both buttons itself through its dialog onClick.
			new AlertDialog.Builder(coffeeActivity).setMessage(R.string.deletePicture).setPositiveButton(
					R.string.yes, coffeeActivity).setNegativeButton(
					R.string.no, coffeeActivity).show();
			}
	}
}
