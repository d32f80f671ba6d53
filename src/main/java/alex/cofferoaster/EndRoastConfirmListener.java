package alex.cofferoaster;

import android.content.DialogInterface;

class EndRoastConfirmListener implements DialogInterface.OnClickListener {
	final StartRoastEndListener clickListener;

	EndRoastConfirmListener(StartRoastEndListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		clickListener.startRoast.measuringPoints = clickListener.startRoast.measuringPoints
				+ clickListener.startRoast.timerText.getText()
				+ " @ "
				+ clickListener.startRoast.getTemperatureText()
				+ " "
				+ clickListener.startRoast.getNoteText(true)
				+ " "
				+ clickListener.startRoast.getResources().getString(
						R.string.measurePointsRoastEnd) + ";";
		clickListener.startRoast.roastEndButton
				.setText(clickListener.startRoast.roastEndButton
						.getText()
						+ ": "
						+ clickListener.startRoast.timerText
								.getText()
						+ " @ "
						+ clickListener.startRoast
								.getTemperatureText());
		clickListener.startRoast.roastEndTime = clickListener.startRoast.elapsedSeconds;
		clickListener.startRoast.roastEndTemp = clickListener.startRoast.getTemperature();
		// disable buttons
		clickListener.startRoast.startButton.setEnabled(false);
		clickListener.startRoast.pauseButton.setEnabled(false);
		clickListener.startRoast.measurePoint1Button.setEnabled(false);
		clickListener.startRoast.measurePoint2Button.setEnabled(false);
		clickListener.startRoast.roastEndButton.setEnabled(false);
		clickListener.startRoast.measurePoint3Button.setEnabled(false);
		clickListener.startRoast.saveButton.setEnabled(true);
		clickListener.startRoast.timer.stop();
	}
}
