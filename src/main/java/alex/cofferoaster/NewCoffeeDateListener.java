/*
 * Copies the picked date into NewCoffee's year, month and day fields, with month zero-based as
 * DatePicker reports it, then refreshes the purchase date text.
 */
package alex.cofferoaster;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class NewCoffeeDateListener implements DatePickerDialog.OnDateSetListener {
	
	final NewCoffee coffeeActivity;
	
	NewCoffeeDateListener(NewCoffee coffee) {
		super();
		this.coffeeActivity = coffee;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		coffeeActivity.year = year;
		coffeeActivity.month = month;
		coffeeActivity.day = day;
		coffeeActivity.updatePurchaseDateText();
	}
}
