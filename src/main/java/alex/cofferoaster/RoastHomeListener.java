/*
 * Saves the roast, then returns to the main activity.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class RoastHomeListener implements View.OnClickListener {
	final Roast roast;

	RoastHomeListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View v) {
		roast.saveRoast();

		Intent i = new Intent(roast, CoffeeRoaster.class);
		// CLEAR_TOP finishes activities above an existing main activity instead of stacking a new
		// one on top.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		roast.startActivity(i);
	}
}
