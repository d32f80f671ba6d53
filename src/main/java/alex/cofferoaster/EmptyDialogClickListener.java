package alex.cofferoaster;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final CoffeeRoaster roaster;

	EmptyDialogClickListener(CoffeeRoaster roaster) {
		super();
		this.roaster = roaster;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do, the button only closes the dialog
	}
}
