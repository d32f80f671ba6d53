/*
 * Opens Edit for the roast's start temperature; the time is fixed to the string "0" for the start
 * event, and request code 0 marks this result.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class StartEditListener implements View.OnClickListener {
	final Roast roast;

	StartEditListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(roast, Edit.class);
		i.putExtra("action", roast.getResources().getString(R.string.btnStart));
		i.putExtra("temp",roast.startTemp);
		i.putExtra("time","0");
		roast.startActivityForResult(i, 0);
	}
}
