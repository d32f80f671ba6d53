package alex.cofferoaster;

import android.app.AlertDialog;
import android.view.View;

class RestartTimerClickListener implements View.OnClickListener {
	
	final StartRoast roast;
	
	RestartTimerClickListener(StartRoast roast) {
		super();
		this.roast = roast;
	}

	public void onClick(View v) {
		roast.startTimerButton.setText(R.string.btnRestartTimer);
		// If we are not at zero time, ask whether to restart the whole roast
		if(roast.elapsedTime != 0) {
			new AlertDialog.Builder(roast)
			.setMessage(R.string.restartRoast)
			.setPositiveButton(R.string.yes, roast)
			.setNegativeButton(R.string.no, roast)
			.show();
		} else {
			// start the whole stopwatch and set the start time, start temp, and internal start for end calculation
			roast.wakeLock.acquire();
			roast.startTimer();
			roast.roastStartTimestamp = roast.getTimestamp();
			roast.roastSaveLog = roast.roastSaveLog + roast.timerView.getText() + " @ " + roast.getTemperatureText() + " " + roast.getTemperatureInSetScaleWithUnit(true) + " " + roast.getResources().getString(R.string.measurePointsRoastStart) + ";";
		}
	}
}
