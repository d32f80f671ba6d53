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
		roast.pendingText = roast.timerText.getText() + " @ " + roast.formatFirstTemp() + " " + roast.formatSecondTemp(true) + " " + roast.getResources().getString(R.string.measurePointsAddBeans) + ";";
		roast.pendingButton = roast.btnAddBeans;
		roast.roastLog += roast.pendingText;
		// set add beans button to the setting
		(roast.btnAddBeans).setText(roast.btnAddBeans.getText() + ": " + roast.timerText.getText() + " @ " + roast.formatFirstTemp());
		(roast.btnAddBeans).setEnabled(false);
		// Remember the elapsed time when the beans were added
		roast.addBeansTime = roast.pendingTime;
		// Remember the temperature
		roast.addBeansTemp = roast.getFirstTemp();
	}
}
