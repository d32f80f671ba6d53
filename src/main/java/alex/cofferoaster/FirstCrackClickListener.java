package alex.cofferoaster;

import android.view.View;

class FirstCrackClickListener implements View.OnClickListener {
	
	final StartRoast startRoast;
	
	FirstCrackClickListener(StartRoast startRoast) {
		super();
		this.startRoast = startRoast;
	}

	public void onClick(View v) {
		// write note to roastsavelog
		startRoast.pendingText = startRoast.timerText.getText() + " @ " + startRoast.formatFirstTemp() + " " + startRoast.formatSecondTemp(true) + " " + startRoast.getResources().getString(R.string.measurePoints1CrackStart) + ";";
		startRoast.pendingButton = startRoast.btnStartFirstCrack;
		startRoast.roastLog += startRoast.pendingText;
		// set first crack button to the setting
		(startRoast.btnStartFirstCrack).setText(startRoast.btnStartFirstCrack.getText() + ": " + startRoast.timerText.getText() + " @ " + startRoast.formatFirstTemp());
		(startRoast.btnStartFirstCrack).setEnabled(false);
		// Remember the elapsed time of the first crack
		startRoast.firstCrackTime = startRoast.elapsedSeconds;
		// Remember the temperature
		startRoast.firstCrackTemp = startRoast.getFirstTemp();
	}
}
