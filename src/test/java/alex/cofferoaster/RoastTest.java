/*
 * Tests the roast edit screen Roast against a single roast that is seeded before each test with
 * POINTS as its measuring points. Mark fields and point buttons open Edit for a result. The edit
 * helper plays both sides of that exchange: it clicks, starts Edit from the captured intent, fills
 * the fields, presses save or delete, and hands Edit's result back to Roast. Save tests then read
 * the only roast row back by column index and compare it with what was entered. Export tests read
 * the xml, txt and css files that save-and-export writes into the photo directory.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RoastTest extends AppTest {
	/**
	 * Two points in the stored form "mm:ss @ temp °C note", each ended by ';': 02:00 at 150 with
	 * the note " Beans added" (two spaces after C, so the note keeps a leading space, as the
	 * export checks show) and 05:00 at 180 with no note.
	 */
	static final String POINTS = "02:00 @ 150 \u00B0C  Beans added;05:00 @ 180 \u00B0C ;";
	private long roastId;
	private Roast roast;

	@Before
	public void openRoast() {
		// Runs before every test, so roastId and roast always refer to a new row and a new
		// activity.
		roastId = insertRoast(insertCoffee("Mocha", "Yemen"), POINTS);
		roast = start(Roast.class, new Intent().putExtra("id", roastId));
	}

	/**
	 * Holds one button per measuring point followed by a final "+" button.
	 */
	private LinearLayout points() {
		return (LinearLayout) roast.findViewById(R.id.layoutAP);
	}

	/* Opens the Edit that the roast asked for, lets the test fill it, saves or deletes, and hands the result back */
	private void edit(View button, int expectedRequest, int pressed, String... fields) {
		button.performClick();
		ShadowActivity.IntentForResult asked = shadowOf(roast).getNextStartedActivityForResult();
		// The request code tells which field was opened; these tests expect 2 for first crack
		// start, 5 for the end timer and 6 for any measuring point.
		assertEquals(expectedRequest, asked.requestCode);
		Edit edit = start(Edit.class, asked.intent);
		// Fields are filled in this order; fewer may be given, as a delete passes none.
		int[] ids = { R.id.etTimeM, R.id.etTimeS, R.id.etTemp, R.id.etAction };
		for (int i = 0; i < fields.length; i++) {
			type(edit, ids[i], fields[i]);
		}
		edit.findViewById(pressed).performClick();
		// Edit must finish after either save or delete.
		assertTrue(edit.isFinishing());
		// The result is delivered with Roast's own request intent, as if Edit had returned
		// normally.
		shadowOf(roast).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private Cursor saved() {
		// The table holds just the one roast, so the first row is always it.
		Cursor c = db().query("roast", RoastColumns.roastColumns, null, null, null, null, null);
		c.moveToFirst();
		return c;
	}

	@Test
	public void showsTheSavedRoast() {
		assertEquals("Mocha, Yemen, 2023 @ Shop", text(roast, R.id.etCoffee));
		assertEquals("180\u00B0", text(roast, R.id.etStartRoast));
		assertEquals(View.GONE, roast.findViewById(R.id.etAddBeans).getVisibility());
		assertEquals(View.GONE, roast.findViewById(R.id.tfStartSecondCrack).getVisibility());
		assertEquals("08:00 @ 196\u00B0", text(roast, R.id.etStartFirstCrack));
		assertEquals("09:30 @ 205\u00B0", text(roast, R.id.etEndFirstCrack));
		assertEquals("12:00 @ 225\u00B0", text(roast, R.id.etEndTimer));
		assertEquals("250", text(roast, R.id.etBatchSize));
		assertEquals("15", text(roast, R.id.etEinbrand));
		assertEquals("Full City", ((Spinner) roast.findViewById(R.id.spRoastDegree)).getSelectedItem().toString());
		assertEquals("even", text(roast, R.id.etAInfo));
		assertEquals("Alex", text(roast, R.id.etName));
		// The roaster spinner is expected to select the row with id 2.
		assertEquals(2, ((Spinner) roast.findViewById(R.id.etRoaster)).getSelectedItemId());
		assertEquals("21", text(roast, R.id.etATemperature));
		assertTrue(((CheckBox) roast.findViewById(R.id.cbxExtCooling)).isChecked());
		assertEquals("7", ((Spinner) roast.findViewById(R.id.spTaste)).getSelectedItem().toString());
		assertEquals("sweet", text(roast, R.id.etAInfoTaste));
		// Three children: the two stored points plus the "+" button.
		assertEquals(3, points().getChildCount());
		assertEquals("02:00 @ 150 \u00B0C  Beans added", ((Button) points().getChildAt(0)).getText().toString());
		assertEquals("+", ((Button) points().getChildAt(2)).getText().toString());
	}

	@Test
	public void editingAMarkBringsTheNewValuesBack() {
		roast.findViewById(R.id.etStartFirstCrack).performClick();
		// Started directly instead of through edit, so the prefilled fields can be checked: 08:00
		// splits into minutes "8" and seconds "0", without padding.
		Edit edit = start(Edit.class, shadowOf(roast).getNextStartedActivityForResult().intent);
		assertEquals("8", text(edit, R.id.etTimeM));
		assertEquals("0", text(edit, R.id.etTimeS));
		assertEquals("196", text(edit, R.id.etTemp));
		assertEquals("1st crack start", text(edit, R.id.tfAction));
		// Fixed marks cannot be deleted; the delete button only serves measuring points.
		assertEquals(View.GONE, edit.findViewById(R.id.btnDelete).getVisibility());
		edit.findViewById(R.id.btnSave).performClick();
		// Saving without changes still returns the mark's action name.
		assertEquals("1st crack start", shadowOf(edit).getResultIntent().getStringExtra("action"));

		// 8 minutes 30 seconds is saved later as 8*60+30 = 510 in column 6.
		edit(roast.findViewById(R.id.etStartFirstCrack), 2, R.id.btnSave, "8", "30", "199");
		assertEquals("08:30 @ 199\u00B0", text(roast, R.id.etStartFirstCrack));
		// empty fields read as 0
		edit(roast.findViewById(R.id.etEndTimer), 5, R.id.btnSave, "", "", "");
		assertEquals("00:00 @ 0\u00B0", text(roast, R.id.etEndTimer));

		roast.findViewById(R.id.btnSave).performClick();
		follow(roast, CoffeeRoaster.class);
		Cursor c = saved();
		assertEquals(510, c.getInt(6));
		assertEquals(199, c.getInt(7));
		// The emptied end timer saves 0 for both its time (12) and temperature (13).
		assertEquals(0, c.getInt(12));
		assertEquals(0, c.getInt(13));
	}

	@Test
	public void measuringPointsAreReplacedAddedAndDeleted() {
		// Replaces the point at 05:00; its label has a single space between "°C" and the new note.
		edit(points().getChildAt(1), 6, R.id.btnSave, "5", "10", "185", "stir 1/2");
		assertEquals("05:10 @ 185 \u00B0C stir 1/2", ((Button) points().getChildAt(1)).getText().toString());
		// a point opened and left with Back stays when "+" adds a new one
		points().getChildAt(1).performClick();
		Intent opened = shadowOf(roast).getNextStartedActivityForResult().intent;
		assertEquals("stir 1/2", opened.getStringExtra("action"));
		// A cancel carries no data, and the point must survive it.
		shadowOf(roast).receiveResult(opened, Activity.RESULT_CANCELED, null);
		// Tapping "+" (now child 2) adds a point before the "+" button, giving four children.
		edit(points().getChildAt(2), 6, R.id.btnSave, "7", "0", "190", "smoke");
		assertEquals(4, points().getChildCount());
		assertEquals("07:00 @ 190 \u00B0C smoke", ((Button) points().getChildAt(2)).getText().toString());
		// Deletes the first point with no fields typed, leaving two points and "+".
		edit(points().getChildAt(0), 6, R.id.btnDelete);
		assertEquals(3, points().getChildCount());

		roast.findViewById(R.id.btnSave).performClick();
		// The stored string keeps the order shown and ends each point with ';'.
		assertEquals("05:10 @ 185 \u00B0C stir 1/2;07:00 @ 190 \u00B0C smoke;", saved().getString(23));
	}

	@Test
	public void thePickedDateIsTheRoastsDate() {
		// The button shows only the date part of the stored roast date.
		assertEquals("2024-01-02", text(roast, R.id.btnRoastDate));
		roast.findViewById(R.id.btnRoastDate).performClick();
		// Month 2 is March, because the picker counts months from 0.
		pickDate(2024, 2, 5);
		assertEquals("2024-03-05", text(roast, R.id.btnRoastDate));
		roast.findViewById(R.id.btnSave).performClick();
		// A picked date is saved with time 00:00:00, while an untouched date keeps its stored time
		// (10:00:00, see below).
		assertEquals("2024-03-05 00:00:00", saved().getString(1));
	}

	@Test
	public void saveWritesEveryFieldBack() {
		type(roast, R.id.etBatchSize, "300");
		type(roast, R.id.etEinbrand, "16");
		((Spinner) roast.findViewById(R.id.spRoastDegree)).setSelection(5);
		type(roast, R.id.etAInfo, "fast");
		type(roast, R.id.etName, "Kim");
		((Spinner) roast.findViewById(R.id.etRoaster)).setSelection(2);
		type(roast, R.id.etATemperature, "18");
		((CheckBox) roast.findViewById(R.id.cbxExtCooling)).setChecked(false);
		((Spinner) roast.findViewById(R.id.spTaste)).setSelection(9);
		type(roast, R.id.etAInfoTaste, "bitter");
		roast.findViewById(R.id.btnSave).performClick();
		follow(roast, CoffeeRoaster.class);

		Cursor c = saved();
		assertEquals("fast", c.getString(14));
		assertEquals("Kim", c.getString(15));
		assertEquals(3, c.getInt(16));
		assertEquals(18, c.getInt(17));
		// The unchecked cooling box is stored as 0 in column 18.
		assertEquals(0, c.getInt(18));
		assertEquals(9, c.getInt(19));
		assertEquals("bitter", c.getString(20));
		assertEquals(300, c.getInt(21));
		assertEquals(5, c.getInt(22));
		assertEquals(16, c.getInt(24));
		assertEquals("2024-01-02 10:00:00", c.getString(1));
	}

	@Test
	public void saveAndExportWritesXmlCsvAndCss() throws Exception {
		type(roast, R.id.etAInfoTaste, "chocolate");
		roast.findViewById(R.id.btnSaveAndExport).performClick();
		follow(roast, CoffeeRoaster.class);

		// The xml links roast.css as its stylesheet; marks use mm:ss plus a degree sign, while
		// measuring points give their time in seconds (120), a temperature_target of 0 and the
		// note with its leading space.
		String xml = new String(Files.readAllBytes(new File(photos, "roast_" + roastId + ".xml").toPath()), "UTF-8");
		assertTrue(xml.contains("<?xml-stylesheet type=\"text/css\" href=\"roast.css\" ?>"));
		assertTrue(xml.contains("<name>Mocha</name>"));
		assertTrue(xml.contains("<degree_of_roast>Full City</degree_of_roast>"));
		assertTrue(xml.contains("<start_1st_crack time=\"08:00\" temperature=\"196\u00B0\""));
		// No add_beans element is written for a roast without that mark.
		assertFalse(xml.contains("<add_beans"));
		assertTrue(xml.contains("<measuring_point_1 time=\"120\" temperature=\"150\" temperature_target=\"0\" action=\" Beans added\""));
		assertTrue(xml.contains("<taste score=\"7\">chocolate</taste>"));

		// The text file uses "name;seconds;temperature" lines, so the first crack appears as 480
		// seconds.
		String csv = new String(Files.readAllBytes(new File(photos, "roast_" + roastId + ".txt").toPath()), "UTF-8");
		assertTrue(csv.contains("start_1st_crack;480;196\n"));
		assertTrue(csv.contains(" Beans added;120;150;0\n"));
		assertTrue(csv.contains("score;7\n"));

		String css = new String(Files.readAllBytes(new File(photos, "roast.css").toPath()), "UTF-8");
		// The css file is the string resource followed by one newline.
		assertEquals(roast.getString(R.string.css) + "\n", css);
	}

	@Test
	public void anExportThatCantBeWrittenStillSavesTheRoast() throws Exception {
		// Points the photo directory at a path beneath a regular file, so the export cannot be
		// written; the screen is restarted after the change.
		RoastUtils.photoDirectory = tmp.newFile("notAFolder").getPath() + "/";
		roast = start(Roast.class, new Intent().putExtra("id", roastId));
		type(roast, R.id.etName, "Kim");
		roast.findViewById(R.id.btnSaveAndExport).performClick();
		follow(roast, CoffeeRoaster.class);
		// The typed name is saved even though the export failed.
		assertEquals("Kim", saved().getString(15));
	}

	@Test
	public void deleteRemovesTheRoast() {
		// Deleting returns to the home activity and leaves the table empty.
		roast.findViewById(R.id.btnDelete).performClick();
		follow(roast, CoffeeRoaster.class);
		assertEquals(0, db().query("roast", null, null, null, null, null, null).getCount());
	}
}
