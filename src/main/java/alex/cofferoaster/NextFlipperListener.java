/*
 * Advances the flipper to its next page, setting the slide-in-from-right and slide-out-to-left
 * animations first so the page change uses them.
 */
package alex.cofferoaster;

import android.view.View;

class NextFlipperListener implements View.OnClickListener {
	final StartRoast startRoast;

	NextFlipperListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		startRoast.flipper.setInAnimation(startRoast.slideInFromRight());
		startRoast.flipper.setOutAnimation(startRoast.slideOutToLeft());
		startRoast.flipper.showNext();
	}
}
