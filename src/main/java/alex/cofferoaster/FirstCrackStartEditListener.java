/*
 * Opens Edit prefilled with the first-crack start time and temperature; request code 2 identifies
 * this event when the result returns to the roast activity.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class FirstCrackStartEditListener implements View.OnClickListener {
	final Roast roast;

	FirstCrackStartEditListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(roast, Edit.class);
		i.putExtra("action",
				roast.getResources().getString(R.string.btnStartFirstCrack));
		i.putExtra("time", roast.firstCrackTime);
		i.putExtra("temp", roast.firstCrackTemp);
		roast.startActivityForResult(i, 2);
	}
}
