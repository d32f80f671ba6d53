/*
 * Stores the installed versionCode as a string under "version" in CoffeeRoaster's prefs when the
 * dialog button is pressed. commit writes synchronously before returning.
 */
package alex.cofferoaster;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class SaveVersionClickListener implements android.content.DialogInterface.OnClickListener {

	final CoffeeRoaster roaster;

	SaveVersionClickListener(CoffeeRoaster roaster) {
		super();
		this.roaster = roaster;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Store the current version code
		SharedPreferences.Editor ed = (roaster.prefs).edit();
		ed.putString("version", roaster.packageInfo.versionCode + "");
		ed.commit();
	}
}
