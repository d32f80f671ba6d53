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
		roast.lastNote = roast.timerView.getText() + " @ " + roast.getTemperatureText() + " " + roast.getTemperatureInSetScaleWithUnit(true) + " " + roast.getResources().getString(R.string.measurePoints1CrackStart) + ";";
		roast.lastButton = roast.firstCrackButton;
		roast.roastSaveLog += roast.lastNote;
		// set first crack button to the setting
		(roast.firstCrackButton).setText(roast.firstCrackButton.getText() + ": " + roast.timerView.getText() + " @ " + roast.getTemperatureText());
		(roast.firstCrackButton).setEnabled(false);
		// Remember the elapsed time of the first crack
		roast.firstCrackTime = roast.elapsedTime;
		// Remember the timestamp
		roast.firstCrackTimestamp = roast.getTimestamp();
	}
}
