/*
 * Moves the flipper back one page with the mirrored animations: the new page enters from the left
 * and the old page leaves to the right.
 */
package alex.cofferoaster;

import android.view.View;

class PreviousFlipperListener implements View.OnClickListener {
	final StartRoast startRoast;

	PreviousFlipperListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		startRoast.flipper.setInAnimation(startRoast.slideInFromLeft());
		startRoast.flipper.setOutAnimation(startRoast.slideOutToRight());
		startRoast.flipper.showPrevious();
	}
}
