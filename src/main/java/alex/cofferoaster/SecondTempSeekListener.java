/*
 * Keeps the second temperature label on StartRoast showing the value of its seek bar.
 */
package alex.cofferoaster;

import android.widget.SeekBar;

class SecondTempSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final StartRoast startRoast;
	
	SecondTempSeekListener(StartRoast startRoast) {
		super();
		this.startRoast = startRoast;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Passes false to formatSecondTemp, whereas the log entry builders pass true. Fires for both
	 * user and programmatic progress changes.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// change the displayed value
		startRoast.temperatureText2.setText(startRoast.formatSecondTemp(false));
	}
}
