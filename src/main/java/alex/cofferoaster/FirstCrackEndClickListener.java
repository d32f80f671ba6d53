/*
 * Records the end of first crack during a running roast. It appends an entry to the roast log,
 * freezes the button with the time stamped on its label, and stores the elapsed seconds and first
 * temperature on StartRoast.
 */
package alex.cofferoaster;

import android.view.View;

class FirstCrackEndClickListener implements View.OnClickListener {
	final StartRoast startRoast;

	FirstCrackEndClickListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		// Entry format is "time @ temp1 temp2 label;", and the trailing semicolon separates
		// entries in roastLog.
		startRoast.pendingText = startRoast.timerText.getText()
				+ " @ "
				+ startRoast.formatFirstTemp()
				+ " "
				+ startRoast.formatSecondTemp(true)
				+ " "
				+ startRoast.getResources().getString(
						R.string.measurePoints1CrackEnd) + ";";
		startRoast.pendingButton = startRoast.btnEndFirstCrack;
		startRoast.roastLog = startRoast.roastLog
				+ startRoast.pendingText;
		startRoast.btnEndFirstCrack
				.setText(startRoast.btnEndFirstCrack
						.getText()
						+ ": "
						+ startRoast.timerText.getText()
						+ " @ " + startRoast.formatFirstTemp());
		// Disabling the button lets the event be recorded only once per roast.
		startRoast.btnEndFirstCrack.setEnabled(false);
		startRoast.endFirstCrackTime = startRoast.elapsedSeconds;
		startRoast.endFirstCrackTemp = startRoast.getFirstTemp();
	}
}
