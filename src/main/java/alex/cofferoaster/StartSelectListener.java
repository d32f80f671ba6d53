/*
 * Shows the coffee at the current position of the start screen's coffee cursor.
 */
package alex.cofferoaster;

import android.view.View;

class StartSelectListener implements View.OnClickListener {
	final Start start;

	StartSelectListener(Start start) {
		this.start = start;
	}

	@Override
	public void onClick(View arg0) {
		start.showCoffee(start.coffeeCursor);
	}
}
