/*
 * Opens the roast list for the currently selected coffee, passing its id as the id extra.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class StartRoastLstListener implements View.OnClickListener {
	final Start start;

	StartRoastLstListener(Start start) {
		this.start = start;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(start, RoastLst.class);
		intent.putExtra("id",start.coffeeId);
		start.startActivity(intent);
	}
}
