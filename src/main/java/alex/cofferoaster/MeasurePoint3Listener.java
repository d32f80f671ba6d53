package alex.cofferoaster;

import android.view.View;

class MeasurePoint3Listener implements View.OnClickListener {
	final StartRoast startRoast;

	MeasurePoint3Listener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		startRoast.currentMeasuringEntry = startRoast.timerText.getText()
				+ " @ " + startRoast.getTemperatureText() + " "
				+ startRoast.getNoteText(true) + ";";
		startRoast.currentButton = startRoast.measurePoint3Button;
		startRoast.measuringPoints = startRoast.measuringPoints
				+ startRoast.currentMeasuringEntry;
	}
}
