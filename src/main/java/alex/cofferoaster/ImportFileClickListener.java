/*
 * Handles a pick in the import file dialog by looking up the chosen file name on RoastLst and
 * importing it.
 */
package alex.cofferoaster;

import android.content.DialogInterface;

class ImportFileClickListener implements DialogInterface.OnClickListener {
	final RoastLst roastLst;

	ImportFileClickListener(RoastLst roastLst) {
		this.roastLst = roastLst;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The value of which is the position in the dialog list, so fileNames must be in the same
		// order as the dialog's items.
		roastLst.fileToImport = roastLst.fileNames[which];
		roastLst.importRoast(roastLst.fileToImport);
	}
}
