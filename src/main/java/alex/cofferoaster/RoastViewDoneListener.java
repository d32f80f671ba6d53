/*
 * Closes a roast view by exporting the roast as XML and then CSV, then returning to the main
 * activity with the activities above it cleared.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class RoastViewDoneListener implements View.OnClickListener {
	final RoastView roastView;

	RoastViewDoneListener(RoastView roastView) {
		this.roastView = roastView;
	}

	@Override
	public void onClick(View v) {
		roastView.exportXml();
		roastView.exportCsv();
		Intent i = new Intent(roastView, CoffeeRoaster.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		roastView.startActivity(i);
	}
}
