/*
 * Passes a click on the delete button straight to RoasterView, which performs the deletion.
 */
package alex.cofferoaster;

import android.view.View;

class RoasterViewDeleteListener implements View.OnClickListener {
	final RoasterView roasterView;

	RoasterViewDeleteListener(RoasterView roasterView) {
		this.roasterView = roasterView;
	}

	@Override
	public void onClick(View v) {
		roasterView.deleteRoaster();
	}
}
