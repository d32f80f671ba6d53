/*
 * Opens Edit prefilled with the first-crack end time and temperature; request code 3 identifies
 * this event when the result comes back to the roast activity.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class FirstCrackEndEditListener implements View.OnClickListener {
	final Roast roast;

	FirstCrackEndEditListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(roast, Edit.class);
		i.putExtra("action",
				roast.getResources().getString(R.string.btnEndFirstCrack));
		i.putExtra("time", roast.firstCrackEndTime);
		i.putExtra("temp", roast.firstCrackEndTemp);
		roast.startActivityForResult(i,
				3);
	}
}
