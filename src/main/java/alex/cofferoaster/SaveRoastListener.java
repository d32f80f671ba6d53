/*
 * Stores the finished roast: it picks a roaster id, inserts one roast row inside a transaction
 * from the activity's recorded times, temperatures, preferences and log, reads back the new row id
 * and opens the roast screen for it. If an exception escapes, the finally block ends the
 * transaction that is still open, which rolls the insert back.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

class SaveRoastListener implements View.OnClickListener {
	final StartRoast startRoast;

	SaveRoastListener(StartRoast startRoast) {
		this.startRoast = startRoast;
	}

	@Override
	public void onClick(View arg0) {
		try {
			Cursor roasterCursor = startRoast.dbHelper.getReadableDatabase().query(
					"roaster",
					RoasterColumns.roasterColumns, null, null, null, null, null);
			startRoast.startManagingCursor(roasterCursor);
			roasterCursor.moveToFirst();
			// Falls back to 0 when the roaster table has no rows; otherwise the first row's _id is
			// used.
			int roasterId = 0;
			if (roasterCursor != null && roasterCursor.isFirst()) {
				roasterId = roasterCursor.getInt(0);
			}

			startRoast.dbHelper.getWritableDatabase().beginTransaction();
			// Values bind by position to the column list, and SQLite's datetime('now') fills
			// createdate; reordering either list moves values into other columns. Columns this
			// screen has no value for, such as ainfo and taste, are stored as null.
			startRoast.dbHelper
					.getWritableDatabase()
					.execSQL(
							"INSERT INTO roast (createdate,coffeeid,startroasttemp,startcoffeeroast,startcoffeeroasttemp,startfirstcrack,startfirstcracktemp,endfirstcrack,endfirstcracktemp,startsecondcrack,startsecondcracktemp,endcoffeeroast,endcoffeeroasttemp,ainfo,name,roaster,atemp,extcooling,taste,ainfotaste,batchsize,roastdegree,measuringpoints,einbrand ) VALUES (datetime('now'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {
									startRoast.coffeeId,
									startRoast.startTemp,
									startRoast.addBeansTime,
									startRoast.addBeansTemp,
									startRoast.firstCrackTime,
									startRoast.firstCrackTemp,
									startRoast.endFirstCrackTime,
									startRoast.endFirstCrackTemp,
									startRoast.secondCrackTime,
									startRoast.secondCrackTemp,
									startRoast.endTime,
									startRoast.endTemp,
									null,
									startRoast.prefs.getString(
											"name", ""),
									roasterId,
									startRoast.prefs.getString(
											"aTemperature", ""),
									startRoast.prefs.getBoolean(
											"extCooling", false), null, null,
									startRoast.prefs.getString(
											"batchsize", ""), null,
									startRoast.roastLog });
			// Marked successful only after execSQL returns, so the following endTransaction
			// commits.
			startRoast.dbHelper.getWritableDatabase()
					.setTransactionSuccessful();
			startRoast.dbHelper.getWritableDatabase().endTransaction();

			// Reads back the rowid of the latest insert so the roast screen opens the row just
			// written.
			Cursor curId = startRoast.dbHelper.getReadableDatabase().rawQuery(
					"SELECT last_insert_rowid()", null);
			startRoast.startManagingCursor(curId);
			curId.moveToFirst();
			long roastId = curId.getLong(0);

			Intent i = new Intent(startRoast, Roast.class);
			i.putExtra("id", roastId);
			startRoast.startActivity(i);
		} finally {
			if (startRoast.dbHelper.getWritableDatabase().inTransaction()) {
				startRoast.dbHelper.getWritableDatabase().endTransaction();
			}
		}
	}
}
