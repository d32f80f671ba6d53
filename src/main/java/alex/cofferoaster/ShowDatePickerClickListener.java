/*
 * Asks NewCoffee to show its managed dialog with id 0 through the activity's showDialog call.
 */
package alex.cofferoaster;

import android.view.View;

class ShowDatePickerClickListener implements View.OnClickListener {
	
	final NewCoffee coffeeActivity;
	
	ShowDatePickerClickListener(NewCoffee coffee) {
		super();
		this.coffeeActivity = coffee;
	}

	@Override
	public void onClick(View v) {
		coffeeActivity.showDialog(0);
	}
}
