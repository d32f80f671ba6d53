/*
 * Opens the new-coffee form for the current roaster.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class StartNewCoffeeListener implements View.OnClickListener {
	final Start start;

	StartNewCoffeeListener(Start start) {
		this.start = start;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(start, NewCoffee.class);
		intent.putExtra("idR", start.roasterId);
		// The long literal stores the extra as a long, so it must be read with getLongExtra.
		intent.putExtra("id", -1l);
		start.startActivity(intent);
	}
}
