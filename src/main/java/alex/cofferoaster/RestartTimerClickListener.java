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
		roast.btnStartTimer.setText(R.string.btnRestartTimer);
		// If we are not at zero time, ask whether to restart the whole roast
		if(roast.pendingTime != 0) {
			new AlertDialog.Builder(roast)
			.setMessage(R.string.restartRoast)
			.setPositiveButton(R.string.yes, roast)
			.setNegativeButton(R.string.no, roast)
			.show();
		} else {
			// start the whole stopwatch and set the start time, start temp, and internal start for end calculation
			roast.mWakeLock.acquire();
			roast.restartTimer();
			roast.startTemp = roast.getFirstTemp();
			roast.roastLog = roast.roastLog + roast.timerText.getText() + " @ " + roast.formatFirstTemp() + " " + roast.formatSecondTemp(true) + " " + roast.getResources().getString(R.string.measurePointsRoastStart) + ";";
		}
	}
}
