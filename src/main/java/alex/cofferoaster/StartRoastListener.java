/*
 * Starts a roast for the selected coffee.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class StartRoastListener implements View.OnClickListener {
	final Start start;

	StartRoastListener(Start start) {
		this.start = start;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(start, StartRoast.class);
		intent.putExtra("id", start.coffeeId);
		// A roaster id of -1 leaves idR out of the intent, so the roast screen receives no roaster
		// extra.
		if (start.roasterId != -1) {
			intent.putExtra("idR", start.roasterId);
		}
		start.startActivity(intent);
	}
}
