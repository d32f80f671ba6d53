/*
 * Opens Edit prefilled with the second-crack start time and temperature; request code 4 identifies
 * this event when the result returns to the roast activity.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class SecondCrackStartEditListener implements View.OnClickListener {
	final Roast roast;

	SecondCrackStartEditListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(roast, Edit.class);
		i.putExtra(
				"action",
				roast.getResources().getString(
						R.string.btnStartSecondCrack));
		i.putExtra("time", roast.secondCrackTime);
		i.putExtra("temp", roast.secondCrackTemp);
		roast.startActivityForResult(i,
				4);
	}
}
