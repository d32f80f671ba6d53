/*
 * Keeps the first temperature label on StartRoast showing the value of its seek bar.
 */
package alex.cofferoaster;

import android.widget.SeekBar;

class FirstTempSeekListener implements SeekBar.OnSeekBarChangeListener {

	final StartRoast startRoast;

	FirstTempSeekListener(StartRoast startRoast) {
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
	 * Fires for user drags and for setProgress calls alike, such as those from
	 * FirstSeekBarHandler, so the label follows both.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// change the displayed value
		startRoast.temperatureText.setText(startRoast.formatFirstTemp());
	}
}
