package alex.cofferoaster;

import android.view.View;

class NextFlipperListener implements View.OnClickListener {
	final StartRoast startRoast;

	NextFlipperListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		startRoast.flipper.setInAnimation(startRoast.nextInAnimation());
		startRoast.flipper.setOutAnimation(startRoast.nextOutAnimation());
		startRoast.flipper.showNext();
	}
}
