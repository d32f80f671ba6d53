/*
 * Runs when the user confirms ending a roast: it appends a final log entry, shows end time and
 * temperature on the end button, records them, locks the event buttons and stops the timer.
 */
package alex.cofferoaster;

import android.content.DialogInterface;

class EndRoastConfirmListener implements DialogInterface.OnClickListener {
	final StartRoastEndListener clickListener;

	EndRoastConfirmListener(StartRoastEndListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Each log entry reads time @ first temp, second temp and a label, closed by a semicolon
		// that separates entries.
		clickListener.startRoast.roastLog = clickListener.startRoast.roastLog
				+ clickListener.startRoast.timerText.getText()
				+ " @ "
				+ clickListener.startRoast.formatFirstTemp()
				+ " "
				+ clickListener.startRoast.formatSecondTemp(true)
				+ " "
				+ clickListener.startRoast.getResources().getString(
						R.string.measurePointsRoastEnd) + ";";
		clickListener.startRoast.btnEndTimer
				.setText(clickListener.startRoast.btnEndTimer
						.getText()
						+ ": "
						+ clickListener.startRoast.timerText
								.getText()
						+ " @ "
						+ clickListener.startRoast
								.formatFirstTemp());
		// Taken before the chronometer stops; elapsedSeconds is set on each tick, so it holds the
		// last second displayed.
		clickListener.startRoast.endTime = clickListener.startRoast.elapsedSeconds;
		clickListener.startRoast.endTemp = clickListener.startRoast.getFirstTemp();
		// disable buttons
		clickListener.startRoast.btnStartFirstCrack.setEnabled(false);
		clickListener.startRoast.btnAddBeans.setEnabled(false);
		clickListener.startRoast.btnEndFirstCrack.setEnabled(false);
		clickListener.startRoast.btnStartSecondCrack.setEnabled(false);
		clickListener.startRoast.btnEndTimer.setEnabled(false);
		clickListener.startRoast.btnAddMPoint.setEnabled(false);
		// Only the results button stays usable once the roast has ended.
		clickListener.startRoast.resultsButton.setEnabled(true);
		clickListener.startRoast.chrono.stop();
	}
}
