package alex.cofferoaster;

import android.view.View;

class AddBeansClickListener implements View.OnClickListener {
	
	final StartRoast startRoast;
	
	AddBeansClickListener(StartRoast startRoast) {
		super();
		this.startRoast = startRoast;
	}

	public void onClick(View v) {
		// write note to roastsavelog
		startRoast.pendingText = startRoast.timerText.getText() + " @ " + startRoast.formatFirstTemp() + " " + startRoast.formatSecondTemp(true) + " " + startRoast.getResources().getString(R.string.measurePointsAddBeans) + ";";
		startRoast.pendingButton = startRoast.btnAddBeans;
		startRoast.roastLog += startRoast.pendingText;
		// set add beans button to the setting
		(startRoast.btnAddBeans).setText(startRoast.btnAddBeans.getText() + ": " + startRoast.timerText.getText() + " @ " + startRoast.formatFirstTemp());
		(startRoast.btnAddBeans).setEnabled(false);
		// Remember the elapsed time when the beans were added
		startRoast.addBeansTime = startRoast.elapsedSeconds;
		// Remember the temperature
		startRoast.addBeansTemp = startRoast.getFirstTemp();
	}
}
