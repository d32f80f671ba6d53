package alex.cofferoaster;

import android.view.View;

class FirstCrackClickListener implements View.OnClickListener {
	
	final StartRoast roast;
	
	FirstCrackClickListener(StartRoast roast) {
		super();
		this.roast = roast;
	}

	public void onClick(View v) {
		// write note to roastsavelog
		roast.pendingText = roast.timerText.getText() + " @ " + roast.formatFirstTemp() + " " + roast.formatSecondTemp(true) + " " + roast.getResources().getString(R.string.measurePoints1CrackStart) + ";";
		roast.pendingButton = roast.btnStartFirstCrack;
		roast.roastLog += roast.pendingText;
		// set first crack button to the setting
		(roast.btnStartFirstCrack).setText(roast.btnStartFirstCrack.getText() + ": " + roast.timerText.getText() + " @ " + roast.formatFirstTemp());
		(roast.btnStartFirstCrack).setEnabled(false);
		// Remember the elapsed time of the first crack
		roast.firstCrackTime = roast.pendingTime;
		// Remember the temperature
		roast.firstCrackTemp = roast.getFirstTemp();
	}
}
