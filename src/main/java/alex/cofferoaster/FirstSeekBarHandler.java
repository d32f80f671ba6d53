/*
 * Moves the first temperature seek bar by one step for each message, so other code can nudge it
 * through the main thread's queue.
 */
package alex.cofferoaster;

import android.os.Handler;
import android.os.Message;

class FirstSeekBarHandler extends Handler {
	final StartRoast startRoast;

	FirstSeekBarHandler(StartRoast startRoast) {
		super();
		this.startRoast = startRoast;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// A what of 0 raises progress by one and 1 lowers it by one; any other code is handed to
		// the base Handler.
		case 0:
			startRoast.firstSeekBar.setProgress(startRoast.firstSeekBar
					.getProgress() + 1);
			break;
		case 1:
			startRoast.firstSeekBar.setProgress(startRoast.firstSeekBar
					.getProgress() - 1);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
