/*
 * Saves the roaster being edited, then returns to the main activity, with CLEAR_TOP finishing
 * activities stacked above it.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class RoasterDoneListener implements View.OnClickListener {
	final Roaster roaster;

	RoasterDoneListener(Roaster roaster) {
		this.roaster = roaster;
	}

	@Override
	public void onClick(View v) {
		roaster.saveRoaster();
		Intent i = new Intent(roaster, CoffeeRoaster.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		roaster.startActivity(i);
	}
}
