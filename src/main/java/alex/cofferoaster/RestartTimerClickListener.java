package alex.cofferoaster;

import android.app.AlertDialog;
import android.view.View;

class RestartTimerClickListener implements View.OnClickListener {
	
	final StartRoast startRoast;
	
	RestartTimerClickListener(StartRoast startRoast) {
		super();
		this.startRoast = startRoast;
	}

	public void onClick(View v) {
		startRoast.btnStartTimer.setText(R.string.btnRestartTimer);
		// If we are not at zero time, ask whether to restart the whole roast
		if(startRoast.elapsedSeconds != 0) {
			new AlertDialog.Builder(startRoast)
			.setMessage(R.string.restartRoast)
			.setPositiveButton(R.string.yes, startRoast)
			.setNegativeButton(R.string.no, startRoast)
			.show();
		} else {
			// start the whole stopwatch and set the start time, start temp, and internal start for end calculation
			startRoast.mWakeLock.acquire();
			startRoast.restartTimer();
			startRoast.startTemp = startRoast.getFirstTemp();
			startRoast.roastLog = startRoast.roastLog + startRoast.timerText.getText() + " @ " + startRoast.formatFirstTemp() + " " + startRoast.formatSecondTemp(true) + " " + startRoast.getResources().getString(R.string.measurePointsRoastStart) + ";";
		}
	}
}
