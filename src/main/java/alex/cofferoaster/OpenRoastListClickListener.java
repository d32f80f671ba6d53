/*
 * Opens RoastLst from CoffeeRoaster when the bound view is clicked, using a plain intent that
 * carries no extras.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class OpenRoastListClickListener implements View.OnClickListener {
	
	final CoffeeRoaster roaster;
	
	OpenRoastListClickListener(CoffeeRoaster roaster) {
		super();
		this.roaster = roaster;
	}

	public void onClick(View v) {
		Intent intent = new Intent(roaster, RoastLst.class);
		roaster.startActivity(intent);
	}
}
