/*
 * Opens the chart activity with the roast's measuring points and its coffee description.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class RoastViewChartListener implements View.OnClickListener {
	final RoastView roastView;

	RoastViewChartListener(RoastView roastView) {
		this.roastView = roastView;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(roastView, Chart.class);
		// Rewinds to the first row so the column reads do not depend on where the cursor was left.
		roastView.roastCursor.moveToFirst();
		i.putExtra("mpoints", roastView.roastCursor.getString(28));// MeasuringPoints
		i.putExtra("name", RoastUtils.describeRoastCoffee(roastView.roastCursor));
		roastView.startActivity(i);
	}
}
