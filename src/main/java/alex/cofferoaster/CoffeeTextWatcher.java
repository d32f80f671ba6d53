/*
 * Keeps the Save button of the NewCoffee screen in step with the coffee name field; only the
 * after-change callback acts, and the other two callbacks are empty.
 */
package alex.cofferoaster;

import android.text.Editable;
import android.text.TextWatcher;

/* Save is only possible while the coffee has a name */
class CoffeeTextWatcher implements TextWatcher {

	final NewCoffee coffeeActivity;

	CoffeeTextWatcher(NewCoffee coffee) {
		super();
		this.coffeeActivity = coffee;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, including clearing the field, so deleting the last character
		// disables Save again and typing one enables it.
		coffeeActivity.saveButton.setEnabled(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
