/*
 * Asks for confirmation before ending the roast; yes runs the end-of-roast handler, and no goes to
 * the activity's own dialog handler.
 */
package alex.cofferoaster;

import android.app.AlertDialog;
import android.view.View;

class StartRoastEndListener implements View.OnClickListener {
	final StartRoast startRoast;

	StartRoastEndListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		// ask for confirmation
		new AlertDialog.Builder(startRoast)
				.setMessage(R.string.endRoast)
				.setPositiveButton(R.string.yes, new EndRoastConfirmListener(this))
				.setNegativeButton(R.string.no, startRoast)
				.show();
		// Runs as soon as the dialog is shown, whatever the answer; isHeld guards against
		// releasing a lock that is not held, which would throw.
		if (startRoast.mWakeLock.isHeld()) {
			startRoast.mWakeLock.release();
		}
	}
}
