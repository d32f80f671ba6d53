/*
 * Saves the roast, reloads it joined with its coffee and roaster, and writes XML and CSV exports
 * from that cursor. It then returns to the home screen and clears the activities above it.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class RoastExportListener implements View.OnClickListener {
	final Roast roast;

	RoastExportListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View v) {
		// Saving first means the query reads the values just edited on screen.
		roast.saveRoast();
		SQLiteDatabase db = roast.dbHelper.getReadableDatabase();

		roast.roastCursor = db.query(
				"(roast INNER JOIN coffee ON roast.coffeeid = coffee._id) INNER JOIN roaster ON roast.roaster = roaster._id ",
				RoastColumns.roastDetailColumns,
				"roast._id = ?",
				new String[] { String.valueOf(roast.roastId) }, null, null,
				null);
		roast.startManagingCursor(roast.roastCursor);
		roast.roastCursor.moveToFirst();
		// Export runs only when the query found the roast's row; on an empty cursor moveToFirst
		// fails and isFirst stays false.
		if (roast.roastCursor != null && roast.roastCursor.isFirst()) {
			roast.exportToXml();
			roast.exportToCsv();
		}
		Intent i = new Intent(roast, CoffeeRoaster.class);
		// CLEAR_TOP finishes the screens that lie between here and the existing CoffeeRoaster
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		roast.startActivity(i);
	}
}
