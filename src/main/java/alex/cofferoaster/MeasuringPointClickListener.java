/*
 * Appends a plain measuring point to the roast log. Unlike the crack buttons, it adds no label and
 * leaves its button enabled, so it can be pressed any number of times.
 */
package alex.cofferoaster;

import android.view.View;

class MeasuringPointClickListener implements View.OnClickListener {
	final StartRoast startRoast;

	MeasuringPointClickListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		startRoast.pendingText = startRoast.timerText.getText()
				+ " @ " + startRoast.formatFirstTemp() + " "
				+ startRoast.formatSecondTemp(true) + ";";
		// This button and its entry text are remembered as the latest pending entry.
		startRoast.pendingButton = startRoast.btnAddMPoint;
		startRoast.roastLog = startRoast.roastLog
				+ startRoast.pendingText;
	}
}
