/*
 * Marks the roast date as changed, then opens the activity's dialog with id 0.
 */
package alex.cofferoaster;

import android.view.View;

class RoastShowDialogListener implements View.OnClickListener {
	final Roast roast;

	RoastShowDialogListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View view) {
		roast.dateChanged = true;
		roast.showDialog(0);
	}
}
