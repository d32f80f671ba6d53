/*
 * On click, clears the selected point (a new point replaces none) and opens Edit for a new measure point
 * with an empty action, time and temperature of "0" and the mp flag set, and requests a result with code 6 for Roast.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class AddMeasuringPointListener implements View.OnClickListener {
	final Roast roast;

	AddMeasuringPointListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View view) {
		// add an mp to the roast
		roast.selectedMeasuringPoint = "";
		Intent i = new Intent(roast, Edit.class);
		i.putExtra("action", "");
		i.putExtra("temp", "0");
		i.putExtra("time", "0");
		i.putExtra("mp", true);
		roast.startActivityForResult(i, 6);
	}
}
