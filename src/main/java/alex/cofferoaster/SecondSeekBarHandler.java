/*
 * Moves the second temperature seek bar by one step per message, mirroring FirstSeekBarHandler for
 * the second sensor's bar.
 */
package alex.cofferoaster;

import android.os.Handler;
import android.os.Message;

class SecondSeekBarHandler extends Handler {
	final StartRoast startRoast;

	SecondSeekBarHandler(StartRoast startRoast) {
		super();
		this.startRoast = startRoast;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// A what of 0 raises progress by one and 1 lowers it by one; any other code goes to the
		// base Handler.
		case 0:
			startRoast.secondSeekBar
					.setProgress(startRoast.secondSeekBar
							.getProgress() + 1);
			break;
		case 1:
			startRoast.secondSeekBar
					.setProgress(startRoast.secondSeekBar
							.getProgress() - 1);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
