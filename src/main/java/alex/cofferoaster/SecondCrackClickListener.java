/*
 * Records the start of second crack during a running roast. It appends an entry to the roast log,
 * freezes the button with the time stamped on its label, and stores the elapsed seconds and first
 * temperature on StartRoast.
 */
package alex.cofferoaster;

import android.view.View;

class SecondCrackClickListener implements View.OnClickListener {
	final StartRoast startRoast;

	SecondCrackClickListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		// Entry format is "time @ temp1 temp2 label;", the same format the first crack end button
		// uses.
		startRoast.pendingText = startRoast.timerText.getText()
				+ " @ "
				+ startRoast.formatFirstTemp()
				+ " "
				+ startRoast.formatSecondTemp(true)
				+ " "
				+ startRoast.getResources().getString(
						R.string.measurePoints2CrackStart) + ";";
		startRoast.pendingButton = startRoast.btnStartSecondCrack;
		startRoast.roastLog = startRoast.roastLog
				+ startRoast.pendingText;
		startRoast.btnStartSecondCrack
				.setText(startRoast.btnStartSecondCrack
						.getText()
						+ ": "
						+ startRoast.timerText.getText()
						+ " @ " + startRoast.formatFirstTemp());
		// Disabling the button lets second crack be marked only once per roast.
		startRoast.btnStartSecondCrack.setEnabled(false);
		startRoast.secondCrackTime = startRoast.elapsedSeconds;
		startRoast.secondCrackTemp = startRoast.getFirstTemp();
	}
}
