/*
 * On each chronometer tick, recomputes the whole seconds since the chronometer's base and shows
 * them formatted in the timer text.
 */
package alex.cofferoaster;

import android.os.SystemClock;
import android.widget.Chronometer;

class RoastTimerTickListener implements Chronometer.OnChronometerTickListener {
	final StartRoast startRoast;

	RoastTimerTickListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Integer division truncates: 125,900 ms since base gives 125 seconds.
		startRoast.elapsedSeconds = (SystemClock.elapsedRealtime() - chronometer
				.getBase()) / 1000;
		startRoast.timerText.setText(RoastUtils
				.formatMinutesSeconds(startRoast.elapsedSeconds));
	}
}
