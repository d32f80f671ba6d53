package alex.cofferoaster;

import android.view.View;

class AddBeansClickListener implements View.OnClickListener {
	
	final StartRoast roast;
	
	AddBeansClickListener(StartRoast roast) {
		super();
		this.roast = roast;
	}

	public void onClick(View v) {
		// write note to roastsavelog
		roast.lastNote = roast.timerView.getText() + " @ " + roast.getTemperatureText() + " " + roast.getTemperatureInSetScaleWithUnit(true) + " " + roast.getResources().getString(R.string.measurePointsAddBeans) + ";";
		roast.lastButton = roast.addBeansButton;
		roast.roastSaveLog += roast.lastNote;
		// set add beans button to the setting
		(roast.addBeansButton).setText(roast.addBeansButton.getText() + ": " + roast.timerView.getText() + " @ " + roast.getTemperatureText());
		(roast.addBeansButton).setEnabled(false);
		// Remember the elapsed time when the beans were added
		roast.addBeansTime = roast.elapsedTime;
		// Remember the timestamp
		roast.addBeansTimestamp = roast.getTimestamp();
	}
}
