/*
 * Opens RoasterLst from CoffeeRoaster when the bound view is clicked, using a plain intent that
 * carries no extras.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class OpenRoasterListClickListener implements View.OnClickListener {
	
	final CoffeeRoaster roaster;

	OpenRoasterListClickListener(CoffeeRoaster roaster) {
		super();
		this.roaster = roaster;
	}

	public void onClick(View v) {
		Intent intent = new Intent(roaster, RoasterLst.class);
		roaster.startActivity(intent);
	}
}
