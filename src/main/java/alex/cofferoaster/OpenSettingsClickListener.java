/*
 * Opens DefaultSettings from CoffeeRoaster when the bound view is clicked, using a plain intent
 * that carries no extras.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
	
	final CoffeeRoaster roaster;
	
	OpenSettingsClickListener(CoffeeRoaster roaster) {
		super();
		this.roaster = roaster;
	}

	public void onClick(View v) {
		Intent intent = new Intent(roaster, DefaultSettings.class);
		roaster.startActivity(intent);
	}
}
