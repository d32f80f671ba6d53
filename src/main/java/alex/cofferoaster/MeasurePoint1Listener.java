package alex.cofferoaster;

import android.view.View;

class MeasurePoint1Listener implements View.OnClickListener {
	final StartRoast startRoast;

	MeasurePoint1Listener(StartRoast startRoast) {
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
						R.string.measurePoints1CrackEnd) + ";";
		startRoast.currentButton = startRoast.measurePoint1Button;
		startRoast.measuringPoints = startRoast.measuringPoints
				+ startRoast.currentMeasuringEntry;
		startRoast.measurePoint1Button
				.setText(startRoast.measurePoint1Button
						.getText()
						+ ": "
						+ startRoast.timerText.getText()
						+ " @ " + startRoast.getTemperatureText());
		startRoast.measurePoint1Button.setEnabled(false);
		startRoast.firstCrackEndTime = startRoast.elapsedSeconds;
		startRoast.firstCrackEndTemp = startRoast.getTemperature();
	}
}
