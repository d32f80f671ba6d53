package alex.cofferoaster;

import android.widget.SeekBar;

class FirstTempSeekListener implements SeekBar.OnSeekBarChangeListener {

	final StartRoast roast;

	FirstTempSeekListener(StartRoast roast) {
		super();
		this.roast = roast;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// change the displayed value
		roast.temperatureText.setText(roast.formatFirstTemp());
	}
}
