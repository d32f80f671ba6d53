/*
 * Dialog button handler that finishes the roast activity, whichever button id it receives.
 */
package alex.cofferoaster;

import android.content.DialogInterface;

class ExitRoastDialogListener implements DialogInterface.OnClickListener {
	final StartRoast startRoast;

	ExitRoastDialogListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		startRoast.finish();
	}
}
