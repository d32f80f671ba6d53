/*
 * Tests the live roasting screen StartRoast under Robolectric. The open helper writes default
 * shared preferences from name/value pairs, inserts a coffee and starts the screen for it. The
 * wait helper advances the main looper and then fires the chronometer tick by hand, so elapsed
 * seconds and marks line up with the time waited. The mark helper sets the main temperature bar
 * and presses a mark button. Tests read StartRoast's fields (bars, buttons, wake lock, roastLog,
 * mark times) directly, and one follows the results button to Roast to check the saved row and its
 * log.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

public class StartRoastTest extends AppTest {

	private long coffee;

	/**
	 * Takes name/value pairs: the value "true" is stored as a boolean and any other value as a
	 * string, so numbers such as aTemperature are strings; an odd count would run past the array.
	 */
	private StartRoast open(String... prefs) {
		android.content.SharedPreferences.Editor e = PreferenceManager
				.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < prefs.length; i += 2) {
			if (prefs[i + 1].equals("true")) e.putBoolean(prefs[i], true);
			else e.putString(prefs[i], prefs[i + 1]);
		}
		// Committed before the screen starts, so the activity sees the settings.
		e.commit();
		coffee = insertCoffee("Mocha", "Yemen");
		return start(StartRoast.class, new Intent().putExtra("id", coffee));
	}

	/* Robolectric never shows the window, so the Chronometer's own ticks don't run: the test delivers the tick */
	private static void wait(StartRoast roast, int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		// Invokes the listener StartRoast registered, as one real tick would.
		roast.chrono.getOnChronometerTickListener().onChronometerTick(roast.chrono);
	}

	/**
	 * The bar's progress becomes the mark's temperature; each mark button works once and is
	 * disabled afterwards.
	 */
	private static void mark(StartRoast roast, int progress, Button button) {
		roast.firstSeekBar.setProgress(progress);
		button.performClick();
		assertFalse(button.isEnabled());
	}

	@Test
	public void aWholeRoastIsTimedMarkedAndSaved() {
		// preHeat brings the add-beans button and secondSeekBar the second bar; name and batchsize
		// end up in the saved row.
		StartRoast roast = open("preHeat", "true", "secondSeekBar", "true", "name", "Alex", "batchsize", "250");
		assertFalse(roast.btnStartFirstCrack.isEnabled());
		roast.firstSeekBar.setProgress(180);
		roast.btnStartTimer.performClick();
		// The screen holds a wake lock while the timer runs.
		assertTrue(roast.mWakeLock.isHeld());
		wait(roast, 60);
		// Timeline in seconds: beans at 60, first crack at 60+420 = 480, its end at 570, second
		// crack at 660, a manual point at 690 and the end at 720.
		mark(roast, 150, roast.btnAddBeans);
		assertEquals("Add beans: 01:00 @ 150 \u00B0C", roast.btnAddBeans.getText().toString());
		wait(roast, 420);
		mark(roast, 196, roast.btnStartFirstCrack);
		wait(roast, 90);
		mark(roast, 205, roast.btnEndFirstCrack);
		wait(roast, 90);
		mark(roast, 220, roast.btnStartSecondCrack);
		wait(roast, 30);
		roast.secondSeekBar.setProgress(240);
		// The manual point records both bars: 222 on the first and 240 on the second.
		roast.firstSeekBar.setProgress(222);
		roast.btnAddMPoint.performClick();
		wait(roast, 30);
		roast.firstSeekBar.setProgress(225);
		roast.btnEndTimer.performClick();
		assertFalse(roast.mWakeLock.isHeld());
		// Ending releases the wake lock, but results stay disabled until the confirmation dialog
		// is accepted.
		assertFalse(roast.resultsButton.isEnabled());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(roast.btnEndTimer.isEnabled());
		assertFalse(roast.btnAddMPoint.isEnabled());
		assertTrue(roast.resultsButton.isEnabled());

		roast.resultsButton.performClick();
		Roast saved = follow(roast, Roast.class);
		assertEquals("01:00 @ 150\u00B0", ((TextView) saved.findViewById(R.id.etAddBeans)).getText().toString());

		Cursor c = db().query("roast", RoastColumns.roastColumns, null, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(coffee, c.getLong(2));
		// Columns 3 to 13 in order: start temperature, add-beans time and temperature, first crack
		// start time and temperature, first crack end, second crack start, and end time and
		// temperature.
		int[] expected = { 180, 60, 150, 480, 196, 570, 205, 660, 220, 720, 225 };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("column " + RoastColumns.roastColumns[i + 3], expected[i], c.getInt(i + 3));
		}
		assertEquals("Alex", c.getString(15));
		// The batch size is read back as the string "250".
		assertEquals("250", c.getString(21));
		assertEquals(0, c.getInt(18));

		RoastEntryList log = new RoastEntryList(c.getString(23));
		// The log starts with a "Roast start" entry at 0 and adds one entry per mark; the manual
		// point has an empty note.
		int[] times = { 0, 60, 480, 570, 660, 690, 720 };
		String[] notes = { "Roast start", "Beans added", "1st crack start", "1st crack end", "2nd crack start", "", "Roast end" };
		assertEquals(times.length, log.size());
		for (int i = 0; i < times.length; i++) {
			assertEquals(times[i], log.get(i).getTimeSeconds());
			assertEquals(notes[i], log.get(i).getNote());
		}
		assertEquals(222, log.get(5).getTemp());
		assertEquals(240, log.get(5).getSecondTemp());
	}

	@Test
	public void undoTakesTheLastMarkBack() {
		StartRoast roast = open();
		roast.btnStartTimer.performClick();
		wait(roast, 300);
		// Snapshot of the log before the mark, to check that undo restores it exactly.
		String before = roast.roastLog;
		mark(roast, 200, roast.btnStartFirstCrack);
		shadowOf(roast).clickMenuItem(R.id.menuUndo);
		assertEquals(before, roast.roastLog);
		// Undo also clears the mark's time and temperature and re-enables its button with the
		// original label.
		assertEquals(0, roast.firstCrackTime);
		assertEquals(0, roast.firstCrackTemp);
		assertTrue(roast.btnStartFirstCrack.isEnabled());
		assertEquals("1st crack start", roast.btnStartFirstCrack.getText().toString());
		// a second undo has nothing left to take back
		shadowOf(roast).clickMenuItem(R.id.menuUndo);
		assertEquals(before, roast.roastLog);
	}

	@Test
	public void startingAgainWhileRunningAsksToRestart() {
		StartRoast roast = open();
		roast.btnStartTimer.performClick();
		wait(roast, 120);
		mark(roast, 190, roast.btnStartFirstCrack);

		roast.btnStartTimer.performClick();
		// Declining the restart keeps the first crack mark taken at 120 seconds.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(120, roast.firstCrackTime);

		roast.btnStartTimer.performClick();
		// Accepting the restart clears the marks and leaves a log with only the new start entry.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, roast.firstCrackTime);
		assertTrue(roast.btnStartFirstCrack.isEnabled());
		assertEquals(1, new RoastEntryList(roast.roastLog).size());
		// leaving the screen lets it sleep again, however often the roast was started
		roast.onPause();
		assertFalse(roast.mWakeLock.isHeld());
	}

	@Test
	public void temperatureScalesAndOffsets() {
		// Celsius below zero moves the bar's zero point to -20
		StartRoast roast = open("aTemperature", "-5");
		assertEquals("-5 \u00B0C", roast.temperatureText.getText().toString());
		// With its zero point at -20, the -5 ambient is the starting value on a bar whose max is
		// 295.
		assertEquals(295, roast.firstSeekBar.getMax());
		// Fahrenheit: an ambient value out of range becomes 70, on a bar from 30 to 500
		roast = open("scaleType", "2", "aTemperature", "200");
		// In Fahrenheit an ambient of 200 is out of range and falls back to 70; the bar's max is
		// 500-30 = 470.
		assertEquals("70 \u00B0F", roast.temperatureText.getText().toString());
		assertEquals(470, roast.firstSeekBar.getMax());
		// a set minimum becomes the zero point
		roast = open("scaleType", "2", "aTemperature", "70", "minTemp", "50");
		// With minTemp 50 the max is 500-50 = 450, and progress 20 is the 70 ambient minus 50.
		assertEquals(450, roast.firstSeekBar.getMax());
		assertEquals(20, roast.firstSeekBar.getProgress());
		// the second bar only shows with its setting
		assertEquals(View.GONE, roast.secondSeekBar.getVisibility());
		// Without preHeat the add-beans button is hidden too.
		assertEquals(View.GONE, roast.btnAddBeans.getVisibility());
	}

	@Test
	public void plusAndMinusStepAndRepeatWhileHeld() throws Exception {
		StartRoast roast = open();
		// Two steps up and one down from the default give 21.
		roast.btnMore.performClick();
		roast.btnMore.performClick();
		roast.btnLess.performClick();
		assertEquals("21 \u00B0C", roast.temperatureText.getText().toString());

		long now = SystemClock.uptimeMillis();
		// Holding the button repeats the step; the loop polls for up to 30 rounds of 100 ms and
		// stops once the bar reaches 23.
		roast.btnMore.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int i = 0; i < 30 && roast.firstSeekBar.getProgress() < 23; i++) {
			Thread.sleep(100);
			idle();
		}
		roast.btnMore.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(roast.firstSeekBar.getProgress() >= 23);
		// a release that no press began, as when the press was on the other button
		roast.btnLess.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void backAsksBeforeLeaving() {
		StartRoast roast = open();
		// Back only opens a dialog; the screen finishes once it is confirmed.
		roast.onBackPressed();
		assertFalse(roast.isFinishing());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(roast.isFinishing());
	}

	@Test
	public void aRoastPickedFromTheListShowsOnTheSecondPage() {
		long coffeeId = insertCoffee("Kona", "USA");
		long roastId = insertRoast(coffeeId, "08:00 @ 196 \u00B0C  1st crack start;12:00 @ 225 \u00B0C  Roast end;");
		// With a roast id in "idR", the second page shows that roast's values.
		StartRoast roast = start(StartRoast.class, new Intent().putExtra("id", coffeeId).putExtra("idR", roastId));
		assertTrue(roast.btnFlipperButton.isEnabled());
		roast.btnFlipperButton.performClick();
		assertEquals(1, roast.flipper.getDisplayedChild());
		assertEquals("08:00 @ 196\u00B0", text(roast, R.id.etStartFirstCrack));
		assertEquals(View.GONE, roast.findViewById(R.id.etAddBeans).getVisibility());
		assertEquals("Gene", text(roast, R.id.etRoaster));
		assertEquals("Full City", text(roast, R.id.spRoastDegree));
		assertEquals("7", text(roast, R.id.spTaste));
		// The stored points are shown one per line, with ';' replaced by a newline.
		assertEquals("08:00 @ 196 \u00B0C  1st crack start\n12:00 @ 225 \u00B0C  Roast end\n", text(roast, R.id.tfAddMPoint));
		// The back button returns the flipper to the first page.
		roast.btnBackButton.performClick();
		assertEquals(0, roast.flipper.getDisplayedChild());
	}
}
