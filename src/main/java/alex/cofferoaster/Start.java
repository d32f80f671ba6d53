/*
 * Home screen that loads the coffee and roast tables, newest first, and enables its buttons
 * according to what they hold. A coffee passed as the "id" extra is looked up and shown through
 * showCoffee. showCoffee also records the coffee's id and is the only place that enables Start
 * Roast. An "idR" extra is stored in roasterId and changes the label of the select-roast button.
 * Button clicks go to listener objects that are built with this activity.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class Start extends Activity {

	private CoffeeDbHelper dbHelper;
	/**
	 * These buttons, the coffee cursor and the ids below are package-visible, so other classes in
	 * this package can read them.
	 */
	Button loadLastCoffeeButton, loadCoffeeButton, newCoffeeButton,
	startRoastButton, selectRoastButton;

	Cursor coffeeCursor;
	private Cursor roastCursor;

	long coffeeId;
	/**
	 * -1 means no "idR" extra was passed.
	 */
	long roasterId = -1;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.start);

		dbHelper = new CoffeeDbHelper(this);

		coffeeCursor = dbHelper.getReadableDatabase().query(
				"coffee", CoffeeColumns.columns, null, null,
				null, null, 
				"createdate DESC");
		startManagingCursor(coffeeCursor);
		
		roastCursor = dbHelper.getReadableDatabase().query(
				"roast", RoastColumns.roastColumns, null, null,
				null, null, 
				"createdate DESC");
		startManagingCursor(roastCursor);

		loadLastCoffeeButton = (Button) findViewById(R.id.btnLoadLastCoffee);
		loadLastCoffeeButton.setOnClickListener(new StartSelectListener(this));

		loadCoffeeButton = (Button) findViewById(R.id.btnLoadCoffee);
		loadCoffeeButton.setOnClickListener(new StartOpenCoffeeListener(this));

		newCoffeeButton = (Button) findViewById(R.id.btnNewCoffee);
		newCoffeeButton.setOnClickListener(new StartNewCoffeeListener(this));

		startRoastButton = (Button) findViewById(R.id.btnStartRoast);
		startRoastButton.setEnabled(false);
		startRoastButton
				.setOnClickListener(new StartRoastListener(this));

		// An empty coffee table leaves nothing to load, so both load buttons are disabled.
		if (!coffeeCursor.moveToFirst()) {
			loadCoffeeButton.setEnabled(false);
			loadLastCoffeeButton.setEnabled(false);
		}

		// Show the coffee passed in the intent
		if (getIntent().hasExtra("id")) {
			coffeeId = getIntent().getExtras().getLong("id");
			// A local cursor holding just this one coffee; the coffeeCursor field keeps the full
			// list.
			Cursor coffeeCursor = dbHelper.getReadableDatabase().query(
					"coffee", CoffeeColumns.columns,
					"_id = ?",
					new String[] { String.valueOf(coffeeId) }, null, null, null);
			startManagingCursor(coffeeCursor);
			showCoffee(coffeeCursor);
		}
		
		// Keep the id passed as "idR"
		if (getIntent().hasExtra("idR")) {
			roasterId = getIntent().getExtras().getLong("idR");
		}

		selectRoastButton = 
				(Button) findViewById(R.id.btnSelectRoast);
		// Enabled only when at least one roast exists.
		selectRoastButton.setEnabled(roastCursor.moveToFirst());
		selectRoastButton
				.setOnClickListener(new StartRoastLstListener(this));
		if (roasterId != -1)
			selectRoastButton.setText(R.string.btnSelectDifferentRoast);
	}

	final void showCoffee(Cursor c) {
		c.moveToFirst();
		if (c != null && c.isFirst()) {
			((TextView) findViewById(R.id.tfCurrentCoffee))
					.setText(RoastUtils.describeCoffee(c));
			// Column 0 is read as text and parsed, so "7" gives 7.
			coffeeId = Long
					.valueOf(c.getString(0));
			startRoastButton.setEnabled(true);
		}
	}

}
