/*
 * Opens the coffee selection list and passes the current roaster id as idR.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class StartOpenCoffeeListener implements View.OnClickListener {
	final Start start;

	StartOpenCoffeeListener(Start start) {
		this.start = start;
	}

	@Override
	public void onClick(View arg0) {
		//Auswahlliste	
		Intent intent = new Intent(start, CoffeeLst.class);
		intent.putExtra("idR", start.roasterId);
		start.startActivity(intent);
	}
}
