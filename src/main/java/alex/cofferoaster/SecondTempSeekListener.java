package alex.cofferoaster;

import android.widget.SeekBar;

class SecondTempSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final StartRoast roast;
	
	SecondTempSeekListener(StartRoast roast) {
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
		roast.temperatureText2.setText(roast.formatSecondTemp(false));
	}
}
