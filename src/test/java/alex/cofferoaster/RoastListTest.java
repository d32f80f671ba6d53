/*
 * Tests the roast list and the read-only roast screen under Robolectric, using the database and
 * activity helpers inherited from AppTest. Each test seeds rows with SQL or the insert helpers,
 * starts an activity with an Intent, and drives it by menu clicks and item taps. It then uses
 * follow to check which activity was started next. One test exports a roast, wipes the tables and
 * imports the file picked from a dialog, checking that the coffee, roaster and roast columns come
 * back. Another reaches the list from Start, where a tap leads back to Start with the chosen
 * roast.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RoastListTest extends AppTest {

	/**
	 * Simulates a tap on a row by passing its position and the adapter's id for that position, the
	 * same pair a real tap delivers; the clicked view itself is passed as null.
	 */
	private static void tap(RoastLst list, int position) {
		ListView lv = list.getListView();
		lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
	}

	@Test
	public void listShowsRoastsAndOpensThemToViewOrEdit() {
		// Makes the formatted date in the first row independent of the host machine's time zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		long first = insertRoast(insertCoffee("Mocha", "Yemen"), "");
		long second = insertRoast(insertCoffee("Kona", "USA"), "");
		// Gives the second roast a fixed date so its row text can be asserted exactly; before any
		// sort is chosen it is expected at position 0.
		db().execSQL("UPDATE roast SET createdate = '2024-02-03 08:00:00' WHERE _id = ?", new Object[] { second });
		RoastLst list = start(RoastLst.class, new Intent());
		ListView lv = list.getListView();
		// A row reads as year, short month name, day, then hours:minutes, a colon and the coffee
		// name.
		assertEquals("2024-Feb-03 08:00: Kona", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());

		// After either sort choice the first roast is expected at the top of the list.
		shadowOf(list).clickMenuItem(R.id.menuSortA);
		assertEquals(first, lv.getAdapter().getItemId(0));
		shadowOf(list).clickMenuItem(R.id.menuSortD);
		assertEquals(first, list.getListView().getAdapter().getItemId(0));

		// In the normal mode a tap opens the read-only RoastView.
		tap(list, 0);
		RoastView view = follow(list, RoastView.class);
		// The year and shop are not passed to insertCoffee here, so they come from the coffee row
		// the helper creates.
		assertEquals("Mocha, Yemen, 2023 @ Shop", text(view, R.id.etCoffee));
		// After the edit-mode menu item, the same tap opens the editable Roast screen instead.
		shadowOf(list).clickMenuItem(R.id.menuStartEditMode);
		tap(list, 0);
		follow(list, Roast.class);
	}

	@Test
	public void roastViewShowsDeletesAndCharts() throws Exception {
		// Seeds a roast whose measuring points are the shared POINTS string, so the view and chart
		// can be checked against it.
		long roastId = insertRoast(insertCoffee("Mocha", "Yemen"), RoastTest.POINTS);
		RoastView view = start(RoastView.class, new Intent().putExtra("id", roastId));
		// Temperatures are shown with a degree sign, and crack marks as mm:ss @ temperature; 08:00
		// is 480 seconds.
		assertEquals("180\u00B0", text(view, R.id.etStartRoast));
		// The add-beans row is expected hidden for the seeded roast.
		assertEquals(View.GONE, view.findViewById(R.id.etAddBeans).getVisibility());
		assertEquals("08:00 @ 196\u00B0", text(view, R.id.etStartFirstCrack));
		assertEquals("Full City", text(view, R.id.spRoastDegree));
		assertEquals("Gene", text(view, R.id.etRoaster));
		assertEquals("21\u00B0", text(view, R.id.etATemperature));
		assertTrue(((CheckBox) view.findViewById(R.id.cbxExtCooling)).isChecked());
		assertEquals("7", text(view, R.id.spTaste));
		// The stored points are separated by ';' and shown one per line; because POINTS ends with
		// ';', the text ends with a newline.
		assertEquals(RoastTest.POINTS.replace(";", "\n"), text(view, R.id.tfAddMPoint));

		// The chart button starts an activity whose "mpoints" extra carries the stored point
		// string unchanged.
		view.findViewById(R.id.btnViewChart).performClick();
		Intent chart = shadowOf(view).getNextStartedActivity();
		assertEquals(RoastTest.POINTS, chart.getStringExtra("mpoints"));

		// an export that can't be written leaves the roast as it was
		RoastUtils.photoDirectory = tmp.newFile("notAFolder").getPath() + "/";
		// The path is a regular file followed by "/", so nothing can be created beneath it; the
		// view is started again after the change.
		view = start(RoastView.class, new Intent().putExtra("id", roastId));
		view.findViewById(R.id.btnSaveAndExport).performClick();
		// Even with the failed export, the screen still moves on to the home activity.
		follow(view, CoffeeRoaster.class);

		view.findViewById(R.id.btnDelete).performClick();
		follow(view, CoffeeRoaster.class);
		// Deleting from the view removes the only roast row.
		assertEquals(0, db().query("roast", null, null, null, null, null, null).getCount());
	}

	@Test
	public void aRoastExportedByTheAppIsImportedWithItsCoffeeAndRoaster() throws Exception {
		// The export writes next to the xml a .txt copy and the shared roast.css into the photo
		// directory.
		long roastId = insertRoast(insertCoffee("Mocha", "Yemen"), RoastTest.POINTS);
		RoastView view = start(RoastView.class, new Intent().putExtra("id", roastId));
		view.findViewById(R.id.btnSaveAndExport).performClick();
		follow(view, CoffeeRoaster.class);
		assertTrue(new File(photos, "roast_" + roastId + ".txt").exists());
		assertTrue(new File(photos, "roast.css").exists());
		// Removes the roast, its coffee and the roaster it uses, so the import has to recreate all
		// three.
		db().execSQL("DELETE FROM roast");
		db().execSQL("DELETE FROM coffee");
		db().execSQL("DELETE FROM roaster WHERE name = 'Gene'");

		RoastLst list = start(RoastLst.class, new Intent());
		shadowOf(list).clickMenuItem(R.id.menuIDImport);
		AlertDialog files = (AlertDialog) ShadowDialog.getLatestDialog();
		// Of the three files written, only the .xml is offered, so the picker filters on the file
		// name.
		assertEquals(1, files.getListView().getAdapter().getCount());
		assertEquals("roast_" + roastId + ".xml", files.getListView().getAdapter().getItem(0));
		// a file added since shows when the picker opens again
		files.dismiss();
		// An empty second xml file makes the list grow to two on the next opening.
		assertTrue(new File(photos, "roast_0.xml").createNewFile());
		shadowOf(list).clickMenuItem(R.id.menuIDImport);
		files = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, files.getListView().getAdapter().getCount());
		// The test does not rely on the picker's order, so it clicks whichever entry is the
		// exported file.
		shadowOf(files).clickOnItem(files.getListView().getAdapter().getItem(0).equals("roast_0.xml") ? 1 : 0);

		// Exactly one coffee comes back, with its name and origin.
		Cursor coffee = db().query("coffee", CoffeeColumns.columns, null, null, null, null, null);
		assertEquals(1, coffee.getCount());
		coffee.moveToFirst();
		assertEquals("Mocha", coffee.getString(1));
		assertEquals("Yemen", coffee.getString(2));
		Cursor roaster = db().query("roaster", RoasterColumns.roasterColumns, "name = 'Gene'", null, null, null, null);
		assertEquals(1, roaster.getCount());
		roaster.moveToFirst();

		Cursor roast = db().query("roast", RoastColumns.roastColumns, null, null, null, null, null);
		assertEquals(1, roast.getCount());
		roast.moveToFirst();
		// The roast's coffee column (2) must point to the newly created coffee's id.
		assertEquals(coffee.getLong(0), roast.getLong(2));
		// Column indexes pair with expected values: 3 start temperature, 6 and 7 first crack start
		// time and temperature, 8 and 9 first crack end, 12 and 13 end time and temperature; times
		// are seconds, so 570 is 09:30.
		int[] expected = { 180, 480, 196, 570, 205, 720, 225 };
		int[] columns = { 3, 6, 7, 8, 9, 12, 13 };
		for (int i = 0; i < columns.length; i++) {
			// Passing the column name as the message makes a failure name the column.
			assertEquals(RoastColumns.roastColumns[columns[i]], expected[i], roast.getInt(columns[i]));
		}
		// Column 16 must reference the recreated roaster's new id.
		assertEquals(roaster.getLong(0), roast.getLong(16));
		assertEquals(21, roast.getInt(17));
		assertEquals(7, roast.getInt(19));
		assertEquals("sweet", roast.getString(20));
		assertEquals(3, roast.getInt(22));
		// Column 23 holds the point string; its first entry, "02:00", parses to 120 seconds.
		RoastEntryList points = new RoastEntryList(roast.getString(23));
		assertEquals(2, points.size());
		assertEquals(120, points.get(0).getTimeSeconds());
		assertEquals(150, points.get(0).getTemp());
		assertEquals(180, points.get(1).getTemp());
	}

	@Test
	public void selectRoastPicksARoastForStartRoast() {
		// Start is opened for the coffee, its select button opens the list, and a tap returns to
		// Start.
		long coffee = insertCoffee("Mocha", "Yemen");
		long roastId = insertRoast(coffee, "");
		Start start = start(Start.class, new Intent().putExtra("id", coffee));
		start.selectRoastButton.performClick();
		RoastLst list = follow(start, RoastLst.class);
		tap(list, 0);
		Start picked = follow(list, Start.class);
		// The button label changes once a roast has been picked.
		assertEquals("Select a different roast", picked.selectRoastButton.getText().toString());
		picked.startRoastButton.performClick();
		Intent roast = shadowOf(picked).getNextStartedActivity();
		assertEquals(StartRoast.class.getName(), roast.getComponent().getClassName());
		// The -1 defaults make a missing extra fail rather than match; StartRoast gets the coffee
		// as "id" and the roast as "idR".
		assertEquals(coffee, roast.getLongExtra("id", -1));
		assertEquals(roastId, roast.getLongExtra("idR", -1));
	}
}
