package alex.cofferoaster;

import android.view.View;

class RoasterViewDoneListener implements View.OnClickListener {
	final RoasterView roasterView;

	RoasterViewDoneListener(RoasterView roasterView) {
		this.roasterView = roasterView;
	}

	@Override
	public void onClick(View v) {
		roasterView.deleteRoaster();
	}
}
