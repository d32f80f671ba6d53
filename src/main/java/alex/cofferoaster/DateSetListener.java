/*
 * Copies the picked date into the Roast's year, month and day fields, with the month counting from
 * 0 as the picker gives it, then refreshes the date button.
 */
package alex.cofferoaster;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final Roast roast;

	DateSetListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		roast.year = year;
		roast.month = month;
		roast.dayOfMonth = day;
		roast.updateDateButton();
	}
}
