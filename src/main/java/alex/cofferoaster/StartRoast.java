/*
 * Runs a single roast session screen: it shows the details of a saved roast when one is passed in,
 * and it times a new roast with a chronometer so that events such as adding beans and the cracks
 * can be marked at the current temperature. Temperatures are picked on one or two SeekBars whose
 * progress is a temperature minus a scale offset. Plus and minus buttons step the bars once per
 * click, or repeat every 100 ms while held. Confirming the start dialog acquires the wake lock,
 * resets all marks and begins the roast log, and the mark buttons stay disabled until then.
 */
package alex.cofferoaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StartRoast extends Activity implements DialogInterface.OnClickListener,
		View.OnClickListener, View.OnTouchListener, View.OnKeyListener {

	Button btnFlipperButton, btnBackButton, btnStartTimer, btnAddBeans,
			btnStartFirstCrack, btnEndFirstCrack, btnStartSecondCrack,
			btnEndTimer, resultsButton, btnLess, btnMore, btnLess2, btnMore2,
			btnAddMPoint;
	ViewFlipper flipper;
	/**
	 * Handlers that receive the step messages, 0 to increase and 1 to decrease, sent by the repeat
	 * runnables for the first and second SeekBar.
	 */
	private Handler firstSeekBarHandler, secondSeekBarHandler;
	/**
	 * Each one is non-null exactly while a press-and-hold repeat runs for its SeekBar. onClick
	 * checks this, and the start methods refuse to create a second executor while one exists.
	 */
	private ScheduledExecutorService firstRepeatExecutor,
			secondRepeatExecutor;

	CoffeeDbHelper dbHelper;
	SharedPreferences prefs;
	/**
	 * roastLog collects entries of the form "time @ temperatures label", each closed by ";".
	 * pendingText and pendingButton describe the most recent mark, which undoLastMark strips from
	 * roastLog and re-enables.
	 */
	String pendingText, roastLog = "";
	Button pendingButton;
	PowerManager.WakeLock mWakeLock;
	/**
	 * coffeeId always comes from the "id" extra; roastId is set only when an "idR" extra asks for a
	 * saved roast.
	 */
	long roastId, coffeeId, elapsedSeconds = 0;
	/**
	 * A value of 0 means the mark is unset, which is what restartTimer and undoLastMark restore.
	 * scaleType 1 selects Celsius; any other value selects Fahrenheit.
	 */
	int startTemp, currentTemp, addBeansTemp, firstCrackTemp, secondCrackTemp,
			endFirstCrackTemp, endTemp, scaleType;
	/**
	 * Marked times, paired with the temperatures above and also reset to 0 when unset.
	 */
	long addBeansTime, firstCrackTime, secondCrackTime, endFirstCrackTime,
			endTime;

	private Cursor roastCursor;
	private TextView coffeeText, startRoastText, addBeansLabel, addBeansText,
			startFirstCrackLabel, startFirstCrackText, endFirstCrackLabel,
			endFirstCrackText, startSecondCrackLabel, startSecondCrackText,
			endTimerText, mpLabel, mpText, roastDegreeText, batchSizeText,
			infoText, nameText, roasterText, tasteText, tasteInfoText,
			aTemperatureText;
	private CheckBox extCoolingBox;
	SeekBar firstSeekBar;
	TextView temperatureText, temperatureText2, timerText;
	SeekBar secondSeekBar;
	/**
	 * Measure points of a saved roast, split from its ";"-separated column. It stays null when
	 * that column is empty.
	 */
	private List<String> mpList;

	Chronometer chrono;

	/**
	 * Animation for sliding in from the right
	 */
	final Animation slideInFromRight() {
		// X moves from one full parent width to the right (+1.0) to its resting place (0.0) over
		// 500 ms, speeding up, while Y stays put. A fresh Animation is built on every call.
		Animation slideInFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideInFromRight.setDuration(500);
		slideInFromRight.setInterpolator(new AccelerateInterpolator());
		return slideInFromRight;
	}

	/**
	 * Animation for sliding out to the left
	 */
	final Animation slideOutToLeft() {
		// X moves from the resting place to one parent width to the left (-1.0), with the same
		// timing.
		Animation slideOutToLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideOutToLeft.setDuration(500);
		slideOutToLeft.setInterpolator(new AccelerateInterpolator());
		return slideOutToLeft;
	}

	/**
	 * Animation for sliding in from the left
	 */
	final Animation slideInFromLeft() {
		// X starts one parent width to the left (-1.0) and ends in place.
		Animation slideInFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideInFromLeft.setDuration(500);
		slideInFromLeft.setInterpolator(new AccelerateInterpolator());
		return slideInFromLeft;
	}

	/**
	 * Animation for sliding out to the right
	 */
	final Animation slideOutToRight() {
		// X moves from its place to one parent width to the right (+1.0).
		Animation slideOutToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideOutToRight.setDuration(500);
		slideOutToRight.setInterpolator(new AccelerateInterpolator());
		return slideOutToRight;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startroast);
		dbHelper = new CoffeeDbHelper(this);
		// Get a reference to the power manager and create a new wake lock
		PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while held. It is only acquired when a
		// roast is started, and onPause releases it.
		mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"start roast");
		// Restarting the roast acquires it again, and one release must still free it.
		mWakeLock.setReferenceCounted(false);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The launching intent must carry extras; without them getExtras() returns null and this
		// line throws.
		coffeeId = getIntent().getExtras().getLong("id");

		// These handlers are fed by FirstSeekBarRepeater and SecondSeekBarRepeater below.
		firstSeekBarHandler = new FirstSeekBarHandler(this);
		secondSeekBarHandler = new SecondSeekBarHandler(this);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		btnFlipperButton = (Button) findViewById(R.id.btnShowMP);
		btnBackButton = (Button) findViewById(R.id.btnBack);
		// roast details
		coffeeText = (TextView) findViewById(R.id.etCoffee);
		startRoastText = (TextView) findViewById(R.id.etStartRoast);
		addBeansLabel = (TextView) findViewById(R.id.tfAddBeans);
		addBeansText = (TextView) findViewById(R.id.etAddBeans);
		// FC
		startFirstCrackLabel = (TextView) findViewById(R.id.tfStartFirstCrack);
		startFirstCrackText = (TextView) findViewById(R.id.etStartFirstCrack);
		// FE
		endFirstCrackLabel = (TextView) findViewById(R.id.tfEndFirstCrack);
		endFirstCrackText = (TextView) findViewById(R.id.etEndFirstCrack);
		// SC
		startSecondCrackLabel = (TextView) findViewById(R.id.tfStartSecondCrack);
		startSecondCrackText = (TextView) findViewById(R.id.etStartSecondCrack);
		endTimerText = (TextView) findViewById(R.id.etEndTimer);
		// mp
		mpLabel = (TextView) findViewById(R.id.tfAMP);
		mpText = (TextView) findViewById(R.id.tfAddMPoint);
		// Five lines by default; this is reset to the number of measure points when a saved roast
		// has some.
		mpText.setLines(5);
		batchSizeText = (TextView) findViewById(R.id.etBatchSize);
		infoText = (TextView) findViewById(R.id.etAInfo);

		nameText = (TextView) findViewById(R.id.etName);

		roasterText = (TextView) findViewById(R.id.etRoaster);

		aTemperatureText = (TextView) findViewById(R.id.etATemperature);
		// cooling
		extCoolingBox = (CheckBox) findViewById(R.id.cbxExtCooling);

		tasteInfoText = (TextView) findViewById(R.id.etAInfoTaste);

		roastDegreeText = (TextView) findViewById(R.id.spRoastDegree);
		tasteText = (TextView) findViewById(R.id.spTaste);

		btnFlipperButton.setOnClickListener(new NextFlipperListener(this));
		btnBackButton.setOnClickListener(new PreviousFlipperListener(this));
		// A saved roast is loaded and shown only when an "idR" extra is present; otherwise the
		// screen is used to time a new roast.
		if (getIntent().hasExtra("idR")) {
			roastId = getIntent().getExtras().getLong("idR");

			// get roast data
			roastCursor = dbHelper.getReadableDatabase().query(
					"(roast INNER JOIN coffee ON roast.coffeeid = coffee._id) INNER JOIN roaster ON roast.roaster = roaster._id ",
					RoastColumns.roastDetailColumns,
					"roast._id = ?", new String[] { String.valueOf(roastId)},
					null, null, null);
			// From here on, the activity manages the cursor's lifecycle.
			startManagingCursor(roastCursor);
			roastCursor.moveToFirst();
			// isFirst() is true only when the query returned at least one row, so a missing roast
			// leaves the detail fields untouched.
			if (roastCursor != null && roastCursor.isFirst()) {
				// This must run before the texts are filled, because it also builds mpList from
				// column 28, which the measure point block below relies on.
				hideEmptyFields(roastCursor);

				coffeeText.setText(RoastUtils.describeRoastLine(roastCursor));

				startRoastText.setText(roastCursor.getString(4) + "°");
				// Each mark is shown as "time @ temperature°", with the time column passed through
				// RoastUtils.formatSecondsText.
				addBeansText.setText(RoastUtils.formatSecondsText(roastCursor.getString(5))
						+ " @ " + roastCursor.getString(6) + "°");
				startFirstCrackText
						.setText(RoastUtils.formatSecondsText(roastCursor.getString(7))
								+ " @ " + roastCursor.getString(8) + "°");
				endFirstCrackText
						.setText(RoastUtils.formatSecondsText(roastCursor.getString(9))
								+ " @ " + roastCursor.getString(10) + "°");
				startSecondCrackText.setText(RoastUtils
						.formatSecondsText(roastCursor.getString(11))
						+ " @ "
						+ roastCursor.getString(12) + "°");
				endTimerText.setText(RoastUtils.formatSecondsText(roastCursor.getString(13)) + " @ "
						+ roastCursor.getString(14) + "°");

				batchSizeText.setText(roastCursor.getString(26));

				// Columns 27 and 24 hold indexes into the roastdegree and taste string arrays.
				roastDegreeText.setText(getResources().getStringArray(
						R.array.roastdegree)[roastCursor.getInt(27)]);
				infoText.setText(roastCursor.getString(15));

				nameText.setText(roastCursor.getString(20));

				roasterText.setText(RoastUtils.describeRoaster(roastCursor));

				aTemperatureText.setText(roastCursor.getString(22) + "°");

				// Column 23 stores the external cooling flag as the string "1" when it is set.
				if (roastCursor.getString(23).equals("1")) {
					extCoolingBox.setChecked(true);
				}

				tasteText.setText(getResources().getStringArray(R.array.taste)[roastCursor
						.getInt(24)]);

				tasteInfoText.setText(roastCursor.getString(25));
				// show the measure points, one per line
				if (mpList != null) {
					mpText.setLines(mpList.size());
					mpText.setText(roastCursor.getString(28).replace(";", "\n"));
				}
			}
		} else {
			// no saved roast, so there are no measure points to show
			btnFlipperButton.setEnabled(false);
		}
		// The checkbox only displays the stored flag; the user cannot toggle it here.
		extCoolingBox.setClickable(false);
		// timer stuff
		chrono = (Chronometer) findViewById(R.id.chrono);
		timerText = (TextView) findViewById(R.id.tfTimer);
		// temp and move button
		temperatureText = (TextView) findViewById(R.id.tfTemperature);
		temperatureText2 = (TextView) findViewById(R.id.tfTemperature2);
		firstSeekBar = (SeekBar) findViewById(R.id.sbTemperature);
		secondSeekBar = (SeekBar) findViewById(R.id.sbTemperature2);
		// Preferences hold the numbers as strings. An empty string falls back to the same default
		// as a missing key, so parseInt is not handed "".
		String cTemp = prefs.getString("aTemperature", "20");
		if (cTemp.equals("")) {
			cTemp = "20";
		}
		currentTemp = Integer.parseInt(cTemp);
		// With the defaults of 1000 and -1000, minTemp fails both minimum checks below, and
		// maxTemp always falls to the built-in maximum.
		String minv = prefs.getString("minTemp", "1000");
		if (minv.equals("")) {
			minv = "1000";
		}
		int minTemp = Integer.parseInt(minv);
		String maxv = prefs.getString("maxTemp", "-1000");
		if (maxv.equals("")) {
			maxv = "-1000";
		}
		int maxTemp = Integer.parseInt(maxv);
		// A value of 1 means Celsius; any other value takes the Fahrenheit branch.
		scaleType = Integer.parseInt(prefs.getString("scaleType", "1"));
		// set temperatures to seekbar values and get or set average value in
		// case it's not set
		if (scaleType == 1) {
			// Celsius
			if ((currentTemp < -20) || (currentTemp > 50)) {
				// An ambient temperature outside -20..50 °C falls back to 20.
				currentTemp = 20;
			}
			if (currentTemp < 0) {
				// Below 0 °C the bar's zero point moves to -20, so the negative ambient value can
				// still be set, unless the minTemp check below overrides it.
				celsiusOffset = -20;
			}
			// set minimum
			if (minTemp < 100) {
				// A configured minimum under 100 becomes the bar's zero point.
				celsiusOffset = minTemp;
			}
			// set maximum
			if ((maxTemp <= 150)) {
				// Any maximum of 150 or less, including the -1000 default, is replaced by 275.
				maxTemp = 275;
			}

			// Progress runs from 0 to max, so temperature = progress + celsiusOffset. With all
			// defaults the offset is 0 and max is 275, so the bar covers 0..275 °C.
			firstSeekBar.setMax(maxTemp - celsiusOffset);
			secondSeekBar.setMax(maxTemp - celsiusOffset);
		} else {
			// Fahrenheit
			if ((currentTemp < 0) || (currentTemp > 120)) {
				// An ambient temperature outside 0..120 °F becomes 70.
				currentTemp = 70;
			}
			// set minimum
			if (currentTemp < 30) {
				// fahrenheitOffset starts at 30; an ambient value below 30 lowers the zero point
				// to 0.
				fahrenheitOffset = 0;
			}
			if (minTemp < 150) {
				fahrenheitOffset = minTemp;
			}
			// set maximum
			if ((maxTemp <= 250)) {
				// A maximum of 250 or less becomes 500.
				maxTemp = 500;
			}

			// With the defaults the offset is 30 and max is 470, so the bar spans 30..500 °F and
			// the ambient 70 °F sits at progress 40.
			firstSeekBar.setMax(maxTemp - fahrenheitOffset);
			secondSeekBar.setMax(maxTemp - fahrenheitOffset);
		}
		// The listeners are attached before the initial progress is set, so they also see that
		// first value whenever it differs from the bar's current progress.
		firstSeekBar.setOnSeekBarChangeListener(new FirstTempSeekListener(this));
		secondSeekBar
				.setOnSeekBarChangeListener(new SecondTempSeekListener(this));
		// set roast temperature
		if (scaleType == 1) {
			firstSeekBar.setProgress(currentTemp - celsiusOffset);
			secondSeekBar.setProgress(currentTemp - celsiusOffset);
		} else {
			firstSeekBar.setProgress(currentTemp - fahrenheitOffset);
			secondSeekBar.setProgress(currentTemp - fahrenheitOffset);
		}

		// Each plus or minus button gets click, touch and key listeners. A click steps by one; a
		// held touch or a held Enter/D-pad press repeats the step.
		btnLess = (Button) findViewById(R.id.btnLess);
		btnLess.setOnClickListener(this);
		btnLess.setOnTouchListener(this);
		btnLess.setOnKeyListener(this);
		btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		btnMore.setOnTouchListener(this);
		btnMore.setOnKeyListener(this);
		btnLess2 = (Button) findViewById(R.id.btnLess2);
		btnLess2.setOnClickListener(this);
		btnLess2.setOnTouchListener(this);
		btnLess2.setOnKeyListener(this);
		btnMore2 = (Button) findViewById(R.id.btnMore2);
		btnMore2.setOnClickListener(this);
		btnMore2.setOnTouchListener(this);
		btnMore2.setOnKeyListener(this);

		// start timer button
		btnStartTimer = (Button) findViewById(R.id.btnStartTimer);
		btnStartTimer.setOnClickListener(new RestartTimerClickListener(this));
		// Without the "secondSeekBar" preference, the second temperature control and its label are
		// hidden, and formatSecondTemp returns "".
		if (!prefs.getBoolean("secondSeekBar", false)) {
			btnLess2.setVisibility(Button.GONE);
			btnMore2.setVisibility(Button.GONE);
			temperatureText2.setVisibility(TextView.GONE);
			secondSeekBar.setVisibility(SeekBar.GONE);
		}
		// add beans button
		btnAddBeans = (Button) findViewById(R.id.btnAddBeans);
		// The add beans mark is only offered when pre-heating is enabled.
		if (!prefs.getBoolean("preHeat", false)) {
			btnAddBeans.setVisibility(Button.GONE);
		}
		// This button and the mark buttons below start disabled and are enabled by restartTimer.
		// The results button stays disabled even after restartTimer runs.
		btnAddBeans.setEnabled(false);
		btnAddBeans.setOnClickListener(new AddBeansClickListener(this));
		// start first crack button
		btnStartFirstCrack = (Button) findViewById(R.id.btnStartFirstCrack);
		btnStartFirstCrack.setEnabled(false);
		btnStartFirstCrack.setOnClickListener(new FirstCrackClickListener(this));
		// first crack end button
		btnEndFirstCrack = (Button) findViewById(R.id.btnEndFirstCrack);
		btnEndFirstCrack.setEnabled(false);
		btnEndFirstCrack
				.setOnClickListener(new FirstCrackEndClickListener(this));
		// start second crack button
		btnStartSecondCrack = (Button) findViewById(R.id.btnStartSecondCrack);
		btnStartSecondCrack.setEnabled(false);
		btnStartSecondCrack.setOnClickListener(new SecondCrackClickListener(this));
		// end timer button
		btnEndTimer = (Button) findViewById(R.id.btnEndTimer);
		btnEndTimer.setEnabled(false);
		btnEndTimer.setOnClickListener(new StartRoastEndListener(this));
		// add mp-button
		btnAddMPoint = (Button) findViewById(R.id.btnAddMPoint);
		btnAddMPoint.setEnabled(false);
		btnAddMPoint.setOnClickListener(new MeasuringPointClickListener(this));
		// save button
		resultsButton = (Button) findViewById(R.id.btnResults);
		resultsButton.setEnabled(false);
		resultsButton.setOnClickListener(new SaveRoastListener(this));
		chrono.setOnChronometerTickListener(new RoastTimerTickListener(this));
	}

	/**
	 * Returns the first bar's temperature with its unit. For example, progress 180 with
	 * celsiusOffset 20 gives "200 °C", because the two ints are added before the string is
	 * appended.
	 */
	final String formatFirstTemp() {
		return scaleType == 1 ? firstSeekBar.getProgress()
				+ celsiusOffset + " \u00B0C" : firstSeekBar.getProgress()
				+ fahrenheitOffset + " \u00B0F";
	}
	
	/**
	 * Gives the same value as formatFirstTemp without the unit; it is stored as the roast start
	 * temperature.
	 */
	final int getFirstTemp() {
		return scaleType == 1 ? firstSeekBar.getProgress()
				+ celsiusOffset : firstSeekBar.getProgress() + fahrenheitOffset;
	}
	
	/**
	 * Returns "" when the second bar is hidden. Otherwise it returns that bar's temperature with
	 * its unit, prefixed by "/ " when firstSpace is set; for example, progress 5 and offset 20
	 * give "/ 25 °C". The parentheses keep the sum numeric, since a string already precedes it.
	 */
	String formatSecondTemp(boolean firstSpace) {
		return (prefs.getBoolean("secondSeekBar", false) ? (scaleType == 1 ? (firstSpace ? "/ " : "")
				+ (secondSeekBar.getProgress() + celsiusOffset) + " \u00B0C"
				: (firstSpace ? "/ " : "") + (secondSeekBar.getProgress() + fahrenheitOffset) + " \u00B0F")
				: "");
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.startroastmenu, menu);
		return true;

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuRestartTimer:
			restartTimer();
		case R.id.menuUndo:
			undoLastMark();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reverts only the latest mark. Every occurrence of pendingText is removed from roastLog, the
	 * matching time and temperature go back to 0, and the button label is reset. Both pending
	 * fields are then cleared, so another undo does nothing until a new mark is made.
	 */
	private void undoLastMark() {
		// look for last clicked button and undo the last timebutton click
		if (pendingButton != null && pendingText != null) {
			// undo
			roastLog = roastLog.replace(pendingText, "");
			if (pendingButton.equals(btnAddBeans)) {
				addBeansTime = 0;
				addBeansTemp = 0;
				btnAddBeans.setText(R.string.btnAddBeans);
			} else if (pendingButton.equals(btnStartFirstCrack)) {
				firstCrackTime = 0;
				firstCrackTemp = 0;
				btnStartFirstCrack.setText(R.string.btnStartFirstCrack);
			} else if (pendingButton.equals(btnEndFirstCrack)) {
				endFirstCrackTime = 0;
				endFirstCrackTemp = 0;
				btnEndFirstCrack.setText(R.string.btnEndFirstCrack);
			} else if (pendingButton.equals(btnStartSecondCrack)) {
				secondCrackTime = 0;
				secondCrackTemp = 0;
				btnStartSecondCrack.setText(R.string.btnStartSecondCrack);
			}
			pendingButton.setEnabled(true);
			pendingButton = null;
			pendingText = null;
		}
	}

	/**
	 * (re)starts the timer and resets all marked times and temperatures
	 * 
	 */
	final void restartTimer() {
		// Setting the base to the current elapsed time makes the chronometer count up from zero
		// starting now.
		chrono.setBase(SystemClock.elapsedRealtime());
		chrono.start();
		btnStartFirstCrack.setEnabled(true);
		btnAddBeans.setEnabled(true);
		btnAddBeans.setText(R.string.btnAddBeans);
		btnStartFirstCrack.setText(R.string.btnStartFirstCrack);
		btnEndFirstCrack.setEnabled(true);
		btnEndFirstCrack.setText(R.string.btnEndFirstCrack);
		btnStartSecondCrack.setEnabled(true);
		btnStartSecondCrack.setText(R.string.btnStartSecondCrack);
		btnEndTimer.setEnabled(true);
		btnEndTimer.setText(R.string.btnEndTimer);
		btnAddMPoint.setEnabled(true);
		// The log is cleared here, so any start entry must be appended after this call, as
		// onClick(DialogInterface, int) does.
		roastLog = "";
		resultsButton.setEnabled(false);
		// Zero marks every value as unset, matching how hideEmptyFields treats "0" in saved marks.
		startTemp = 0;
		addBeansTime = 0;
		addBeansTemp = 0;
		firstCrackTime = 0;
		firstCrackTemp = 0;
		endFirstCrackTime = 0;
		endFirstCrackTemp = 0;
		secondCrackTime = 0;
		secondCrackTemp = 0;
		endTime = 0;
		endTemp = 0;
	}

	protected void onPause() {
		super.onPause();
		// The wake lock is only held once a roast has been started, hence the isHeld check before
		// releasing it.
		if (mWakeLock.isHeld())
			mWakeLock.release();
	}

	/**
	 * The shown temperature is SeekBar progress plus the offset for the active scale; onCreate may
	 * change these offsets before setting up the bars.
	 */
	private int celsiusOffset = 0, fahrenheitOffset = 30;

	/**
	 * Only the positive button acts. The order matters: restartTimer clears roastLog before the
	 * start temperature is stored and an entry of timerText, " @ ", both temperatures and the
	 * start label, closed by ";", is appended.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			mWakeLock.acquire();
			restartTimer();
			startTemp = getFirstTemp();
			roastLog = roastLog + timerText.getText() + " @ "
					+ formatFirstTemp() + " " + formatSecondTemp(true) + " "
					+ getResources().getString(R.string.measurePointsRoastStart)
					+ ";";
			break;
		}
	}

	/**
	 * Runs on the executor thread every 100 ms and only sends message 0 (increase) or 1 (decrease)
	 * to firstSeekBarHandler; this thread never touches the SeekBar itself.
	 */
	private class FirstSeekBarRepeater implements Runnable {
		private boolean increasing;

		public FirstSeekBarRepeater(boolean increase) {
			increasing = increase;
		}

		public void run() {
			if (increasing) {
				firstSeekBarHandler.sendEmptyMessage(0);
			} else {
				firstSeekBarHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Starts a single-thread scheduler that fires the repeater after 100 ms and then every 100 ms.
	 * A second call while one runs is logged and ignored, so the direction stays that of the first
	 * press.
	 */
	private void startFirstRepeat(boolean increase) {
		if (firstRepeatExecutor != null) {
			// Executor is already running - just don't start another thread
			Log.e(this.getClass().getSimpleName(), "Another executor is still active");
		} else {
			firstRepeatExecutor = Executors.newSingleThreadScheduledExecutor();
			firstRepeatExecutor
					.scheduleAtFixedRate(new FirstSeekBarRepeater(increase),
							100, 100, TimeUnit.MILLISECONDS);
		}
	}

	private class SecondSeekBarRepeater implements Runnable {
		private boolean increasing;

		public SecondSeekBarRepeater(boolean increase) {
			increasing = increase;
		}

		public void run() {
			if (increasing) {
				secondSeekBarHandler.sendEmptyMessage(0);
			} else {
				secondSeekBarHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Works like startFirstRepeat, but for the second SeekBar and its handler.
	 */
	private void startSecondRepeat(boolean increase) {
		if (secondRepeatExecutor != null) {
			// Executor is already running - just don't start another thread
			Log.e(this.getClass().getSimpleName(), "Another executor is still active");
		} else {
			secondRepeatExecutor = Executors.newSingleThreadScheduledExecutor();
			secondRepeatExecutor.scheduleAtFixedRate(new SecondSeekBarRepeater(
					increase), 100, 100, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * shutdownNow stops further runs of a running executor (a release may come without a press),
	 * and clearing the field lets onClick step again and lets a new repeat start.
	 */
	private void stopFirstRepeat() {
		if (firstRepeatExecutor != null) firstRepeatExecutor.shutdownNow();
		firstRepeatExecutor = null;
	}

	private void stopSecondRepeat() {
		if (secondRepeatExecutor != null) secondRepeatExecutor.shutdownNow();
		secondRepeatExecutor = null;
	}

	/**
	 * Steps the matching bar by one, but only when no repeat executor is running for that bar.
	 */
	public void onClick(View view) {
		// Do something on a single click
		if ((firstRepeatExecutor == null)
				&& ((view == btnMore) || (view == btnLess))) {
			if (view == btnMore) {
				firstSeekBar.setProgress(firstSeekBar.getProgress() + 1);
			} else {
				firstSeekBar.setProgress(firstSeekBar.getProgress() - 1);
			}
		}
		if ((secondRepeatExecutor == null)
				&& ((view == btnMore2) || (view == btnLess2))) {
			if (view == btnMore2) {
				secondSeekBar.setProgress(secondSeekBar.getProgress() + 1);
			} else {
				secondSeekBar.setProgress(secondSeekBar.getProgress() - 1);
			}
		}
	}

	public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
		// See if one of the object's we're watching
		// is causing this event
		boolean keyTriggered = (keycode == KeyEvent.KEYCODE_ENTER)
				|| (keycode == KeyEvent.KEYCODE_DPAD_CENTER);
		boolean keyUp = keyEvent.getAction() == KeyEvent.ACTION_UP;
		boolean keyDown = keyEvent.getAction() == KeyEvent.ACTION_DOWN
				&& keyEvent.getAction() != KeyEvent.ACTION_MULTIPLE;
		if (keyTriggered && keyUp) {
			if ((view == btnMore) || (view == btnLess)) {
				stopFirstRepeat();
			}
			if ((view == btnMore2) || (view == btnLess2)) {
				stopSecondRepeat();
			}
		} else if (keyTriggered && keyDown) {
			if ((view == btnMore) || (view == btnLess)) {
				startFirstRepeat(view == btnMore);
			}
			if ((view == btnMore2) || (view == btnLess2)) {
				startSecondRepeat(view == btnMore2);
			}
		}

		// We are not interested... pass the event on to the next listener.
		// The first listener that returns true stops the propagation.
		return false;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		// ACTION_CANCEL is treated like a release, so the repeat also stops when the gesture is
		// taken away from the button.
		boolean touchUp = (motionEvent.getAction() == MotionEvent.ACTION_UP)
				|| (motionEvent.getAction() == MotionEvent.ACTION_CANCEL);
		boolean touchDown = motionEvent.getAction() == MotionEvent.ACTION_DOWN;
		if (touchUp) {
			if ((view == btnMore) || (view == btnLess)) {
				stopFirstRepeat();
			}
			if ((view == btnMore2) || (view == btnLess2)) {
				stopSecondRepeat();
			}
		} else if (touchDown) {
			if ((view == btnMore) || (view == btnLess)) {
				startFirstRepeat(view == btnMore);
			}
			if ((view == btnMore2) || (view == btnLess2)) {
				startSecondRepeat(view == btnMore2);
			}
		}

		// We are not interested... pass the event on to the next listener.
		// The first listener that returns true stops the propagation.
		return false;

	}

	/**
	 * Column pairs 5/6, 7/8, 9/10 and 11/12 hold the time and temperature of each mark. When both
	 * values of a pair read "0" the mark was never set, so its label and text are hidden.
	 */
	private void hideEmptyFields(Cursor cursor) {
		// hide marks that were never set
		if (cursor.getString(5).equals("0") && cursor.getString(6).equals("0")) {
			addBeansText.setVisibility(TextView.GONE);
			addBeansLabel.setVisibility(TextView.GONE);
		}
		if (cursor.getString(7).equals("0") && cursor.getString(8).equals("0")) {
			startFirstCrackText.setVisibility(TextView.GONE);
			startFirstCrackLabel.setVisibility(TextView.GONE);
		}
		if (cursor.getString(9).equals("0") && cursor.getString(10).equals("0")) {
			endFirstCrackText.setVisibility(TextView.GONE);
			endFirstCrackLabel.setVisibility(TextView.GONE);
		}
		if (cursor.getString(11).equals("0")
				&& cursor.getString(12).equals("0")) {
			startSecondCrackText.setVisibility(TextView.GONE);
			startSecondCrackLabel.setVisibility(TextView.GONE);
		}
		// mp stuff
		if ((cursor.getString(28) == null)
				|| cursor.getString(28).equals("")) {
			mpLabel.setVisibility(TextView.GONE);
			mpText.setVisibility(TextView.GONE);
		} else {
			// load mps
			mpList = Arrays.asList(cursor.getString(28).split(";"));
		}
	}

	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Before ECLAIR the framework does not call onBackPressed, so the first back press (repeat
		// count 0) is routed to it by hand. All other keys get the default handling.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void onBackPressed() {
		// Leaving asks for confirmation: "yes" hands over to ExitRoastDialogListener, and "no"
		// just closes the dialog.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.goBack)
				.setPositiveButton(R.string.yes, new ExitRoastDialogListener(this))
				.setNegativeButton(R.string.no, null).show();
	}
}
