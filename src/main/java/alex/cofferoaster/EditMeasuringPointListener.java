/*
 * Opens the Edit screen for a measuring point that was pressed on the Roast screen. The button's
 * label is parsed by RoastEntry, and its note, temperatures and time are passed to Edit as string
 * extras under request code 6.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class EditMeasuringPointListener implements View.OnClickListener {
	final Roast roast;

	EditMeasuringPointListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View arg0) {
		Button b = (Button) arg0;
		// The label is stored unchanged on Roast, where it outlives this click, and the same
		// string is what RoastEntry parses.
		roast.selectedMeasuringPoint = b.getText().toString();
		RoastEntry re = new RoastEntry(roast.selectedMeasuringPoint);
		Intent i = new Intent(roast, Edit.class);
		i.putExtra("action", re.getNote());
		i.putExtra("temp", "" + re.getTemp());
		i.putExtra("time", "" + re.getTimeSeconds());
		i.putExtra("temp2", "" + re.getSecondTemp());
		i.putExtra("mp", true);
		roast.startActivityForResult(i, 6);
	}
}
