/*
 * Opens Edit prefilled with the roast's end time and temperature; request code 5 tells the roast
 * activity that this result belongs to the end event.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class TimerEndEditListener implements View.OnClickListener {
	final Roast roast;

	TimerEndEditListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(roast, Edit.class);
		i.putExtra("action", roast.getResources()
				.getString(R.string.btnEndTimer));
		i.putExtra("time", roast.endTime);
		i.putExtra("temp", roast.endTemp);
		roast.startActivityForResult(i, 5);
	}
}
