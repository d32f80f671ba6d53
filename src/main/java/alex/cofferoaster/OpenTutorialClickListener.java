/*
 * Opens Tutorial from CoffeeRoaster when the bound view is clicked, using a plain intent that
 * carries no extras.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class OpenTutorialClickListener implements View.OnClickListener {

	final CoffeeRoaster roaster;

	OpenTutorialClickListener(CoffeeRoaster roaster) {
		super();
		this.roaster = roaster;
	}

	public void onClick(View v) {
		Intent intent = new Intent(roaster, Tutorial.class);
		roaster.startActivity(intent);
	}
}
