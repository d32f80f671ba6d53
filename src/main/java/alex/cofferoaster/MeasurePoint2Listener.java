package alex.cofferoaster;

import android.view.View;

class MeasurePoint2Listener implements View.OnClickListener {
	final StartRoast startRoast;

	MeasurePoint2Listener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		startRoast.currentMeasuringEntry = startRoast.timerText.getText()
				+ " @ "
				+ startRoast.getTemperatureText()
				+ " "
				+ startRoast.getNoteText(true)
				+ " "
				+ startRoast.getResources().getString(
						R.string.measurePoints2CrackStart) + ";";
		startRoast.currentButton = startRoast.measurePoint2Button;
		startRoast.measuringPoints = startRoast.measuringPoints
				+ startRoast.currentMeasuringEntry;
		startRoast.measurePoint2Button
				.setText(startRoast.measurePoint2Button
						.getText()
						+ ": "
						+ startRoast.timerText.getText()
						+ " @ " + startRoast.getTemperatureText());
		startRoast.measurePoint2Button.setEnabled(false);
		startRoast.secondCrackStartTime = startRoast.elapsedSeconds;
		startRoast.secondCrackStartTemp = startRoast.getTemperature();
	}
}
