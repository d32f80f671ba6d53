/*
 * Shows one stored coffee roast, lets the user edit it, and saves or exports it. onCreate reads
 * the row whose id arrives as the "id" intent extra from a join of the roast, coffee and roaster
 * tables. It copies the step times and temperatures into string fields and the other values into
 * widgets. loadFromIntent then lets any matching extras override those values. Edit screens return
 * through onActivityResult, keyed by request code, and update the shared step strings,
 * measuringPointsText and its split list measuringPoints. saveRoast writes the fields and widget
 * values back in one transaction, and exportToXml and exportToCsv write roast_<id> files plus a
 * stylesheet into the photo directory.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * The activity is also the click listener for the image-delete confirmation dialog, so onClick
 * below receives that dialog's button presses.
 */
public class Roast extends Activity implements DialogInterface.OnClickListener {

	
	private Button takePictureButton; 
	private Button saveButton; 
	private Button deleteButton;
	private Button saveAndExportButton; 
	
	private ImageView pictureView; 
	
	/**
	 * Row key taken from the "id" extra; used in the WHERE clause of saveRoast and deleteRoast and
	 * in the image, XML and text file names.
	 */
	long roastId;
	
	CoffeeDbHelper dbHelper;
	/**
	 * Holds the single joined row for this roast; every read below addresses its columns by fixed
	 * position, so those positions must match RoastColumns.roastDetailColumns.
	 */
	Cursor roastCursor;
	/**
	 * Lists every roaster row for the spinner; the roaster stored with a roast is matched against
	 * these row ids.
	 */
	Cursor roasterCursor;
	private SimpleCursorAdapter roasterAdapter;
	
	// UI Elements
	private TextView coffeeView;
	private Button startRoastButton;
	private TextView addBeansLabel;
	private Button addBeansButton;
	private TextView firstCrackLabel;
	private Button firstCrackButton;
	private TextView firstCrackEndLabel;
	private Button firstCrackEndButton;
	private TextView secondCrackLabel;
	private Button secondCrackButton;
	private Button endTimerButton;
	private LinearLayout measuringPointsLayout;
	private Button roastDateButton;
	EditText batchSizeEdit;
	EditText weightLossEdit;
	Spinner roastDegreeSpinner; 
	EditText additionalInfoEdit; 
	Spinner tasteSpinner;
	EditText nameEdit;
	CheckBox externalCoolingBox;
	Spinner roasterSpinner;
	EditText ambientTempEdit;
	EditText tasteInfoEdit;
	
	// temperature variables
	String startTemp;
	/**
	 * Each step keeps a time and a temperature as decimal strings, filled from the cursor, from
	 * intent extras or from edit results. A step whose time and temperature are both "0" counts as
	 * unused.
	 */
	String addBeansTemp;
	String addBeansTime;
	String firstCrackTemp;
	String firstCrackTime;
	String firstCrackEndTemp;
	String firstCrackEndTime;
	String secondCrackTemp;
	String secondCrackTime;
	String endTemp;
	String endTime;
	
	/**
	 * Measuring points are entries joined with ';'. measuringPoints is always rebuilt by splitting
	 * this text, so every change must go through the text first and then re-split to keep the two
	 * in step.
	 */
	String measuringPointsText;
	private List<String> measuringPoints;
	/**
	 * Read from the "scaleType" preference (default "1"); 1 labels new measuring points in °C, any
	 * other value labels them in °F.
	 */
	private int scaleType;
	
	/**
	 * Handed to the date picker built in onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this); 
	
	/**
	 * Cleared by hideUnusedSteps; a false flag leaves that step button without an edit listener
	 * and leaves the step out of both exports.
	 */
	private Boolean showAddBeans = true;
	private Boolean showFirstCrack = true;
	private Boolean showFirstCrackEnd = true;
	private Boolean showSecondCrack = true;
	
	// my local file for saving image
	private String photoDirectory;
	/**
	 * Set only when the intent carries an id, as "roast_" + id + ".jpg" under
	 * RoastUtils.photoDirectory; the camera result is copied to this name.
	 */
	private String imageFileName;
	File imageFile = null;
	
	/**
	 * Points at the image to read when the camera returns; a null value there makes the result
	 * handler report failure.
	 */
	Uri imageUri;
	
	// Date variables
	int year;
	/**
	 * month is 0-based, as Calendar and DatePickerDialog use it. When dateChanged is true,
	 * saveRoast also writes createdate from the date button.
	 */
	int month;
	int dayOfMonth;
	boolean dateChanged;
	
	/**
	 * Text of the measuring point chosen for editing, or "" for none; the edit result appends a
	 * new entry when it is empty and replaces this text otherwise.
	 */
	String selectedMeasuringPoint = "";
	
	//onCreate is populating your view with the data from database
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.roast);
		
		// Database
		dbHelper = new CoffeeDbHelper(this);
		
		// Wie werden Messpunkte dargestellt
		scaleType = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
				.getString("scaleType", "1"));
		
		// lookup text edit objects
		coffeeView = (TextView) this.findViewById(R.id.etCoffee);
		// Look up the widgets once; later methods use these fields and never search the layout
		// again.
		startRoastButton = (Button) this.findViewById(R.id.etStartRoast);
		addBeansLabel = (TextView) this.findViewById(R.id.tfAddBeans);
		addBeansButton = (Button) this.findViewById(R.id.etAddBeans);
		firstCrackLabel = (TextView) this.findViewById(R.id.tfStartFirstCrack);
		firstCrackButton = (Button) this.findViewById(R.id.etStartFirstCrack);
		firstCrackEndLabel = (TextView) this.findViewById(R.id.tfEndFirstCrack);
		firstCrackEndButton = (Button) this.findViewById(R.id.etEndFirstCrack);
		secondCrackLabel = (TextView) this.findViewById(R.id.tfStartSecondCrack);
		secondCrackButton = (Button) this.findViewById(R.id.etStartSecondCrack);
		endTimerButton = (Button) this.findViewById(R.id.etEndTimer);
		measuringPointsLayout = (LinearLayout) this.findViewById(R.id.layoutAP);
		batchSizeEdit = (EditText) this.findViewById(R.id.etBatchSize);
		weightLossEdit = (EditText) this.findViewById(R.id.etEinbrand);
		additionalInfoEdit = (EditText) this.findViewById(R.id.etAInfo);
		nameEdit = (EditText) this.findViewById(R.id.etName);
		roasterSpinner = (Spinner) this.findViewById(R.id.etRoaster);
		// All roaster rows, with no filter or ordering, feed the roaster spinner.
		roasterCursor =
			dbHelper.getReadableDatabase().query("roaster", RoasterColumns.roasterColumns,
					null, null, null, null, null);
		// Lets the activity manage this cursor's lifecycle together with its own.
		startManagingCursor(roasterCursor);
		// Only the _id column is mapped to the row view; RoasterSpinnerBinder decides what text is
		// actually shown for each roaster.
		roasterAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, roasterCursor,
				new String[]{"_id"}, new int[]{android.R.id.text1});
		roasterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roasterAdapter.setViewBinder(new RoasterSpinnerBinder(this));
		roasterSpinner.setAdapter(roasterAdapter);
		
		ambientTempEdit = (EditText) this.findViewById(R.id.etATemperature);
		externalCoolingBox = (CheckBox) this.findViewById(R.id.cbxExtCooling);
		tasteInfoEdit = (EditText) this.findViewById(R.id.etAInfoTaste);
		roastDegreeSpinner = (Spinner) this.findViewById(R.id.spRoastDegree); 
		// The spinner position is what gets stored as roastdegree, so the order of
		// R.array.roastdegree defines the stored values.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.roastdegree, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roastDegreeSpinner.setAdapter(adapter);
		tasteSpinner = (Spinner) this.findViewById(R.id.spTaste); 
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.taste, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tasteSpinner.setAdapter(adapter2);
		
		takePictureButton = (Button) this.findViewById(R.id.btnTakePicture);
		takePictureButton.setOnClickListener(new TakePictureListener(this));
		
		saveButton = (Button) this.findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new RoastHomeListener(this));
		
		saveAndExportButton = (Button) this.findViewById(R.id.btnSaveAndExport);
		saveAndExportButton.setOnClickListener(new RoastExportListener(this));
		
		deleteButton = (Button) this.findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(new RoastPictureDeleteListener(this));
		
		// Load the roast from the database
		if (getIntent().hasExtra("id")) {
			// The image name and directory are derived here, so they stay null when the activity
			// starts without an id.
			roastId = getIntent().getExtras().getLong("id");
			imageFileName = "roast_" + roastId + ".jpg";
			photoDirectory = RoastUtils.photoDirectory;
			
			// The inner joins return a row only if the roast has a matching coffee and a matching
			// roaster.
			roastCursor =
				dbHelper.getReadableDatabase().query(
						"(roast INNER JOIN coffee ON roast.coffeeid = coffee._id) INNER JOIN roaster ON roast.roaster = roaster._id ",
						RoastColumns.roastDetailColumns, "roast._id = ?", new String[] {String.valueOf(roastId)}, null, null, null);
			startManagingCursor(roastCursor);
			// isFirst is true only if moveToFirst found a row; for a missing roast the fields stay
			// unset and no step listeners are attached.
			roastCursor.moveToFirst();
			
			if (roastCursor != null && roastCursor.isFirst()) {
				// get temperature values
				startTemp = roastCursor.getString(4);
				addBeansTime = roastCursor.getString(5);
				addBeansTemp = roastCursor.getString(6);
				firstCrackTime = roastCursor.getString(7);
				firstCrackTemp = roastCursor.getString(8);
				firstCrackEndTime = roastCursor.getString(9);
				firstCrackEndTemp = roastCursor.getString(10);
				secondCrackTime = roastCursor.getString(11);
				secondCrackTemp = roastCursor.getString(12);
				endTime = roastCursor.getString(13);
				endTemp = roastCursor.getString(14);
				// String.split drops trailing empty strings, so a text ending in ';' gives no
				// empty last entry. For example, "A;B;" splits into two entries.
				measuringPoints = Arrays.asList(roastCursor.getString(28).split(";"));
				measuringPointsText = roastCursor.getString(28);
				
				// Must run after the step strings are read, because it compares them against "0".
				hideUnusedSteps(roastCursor);
				
				coffeeView.setText(RoastUtils.describeRoastLine(roastCursor));
				// Every step button shows its formatted time, " @ ", then its temperature and a
				// degree sign.
				startRoastButton.setText(startTemp + "°");
				addBeansButton.setText(RoastUtils.formatSecondsText(addBeansTime)
						+ " @ " + addBeansTemp + "°");
				firstCrackButton.setText(RoastUtils.formatSecondsText(firstCrackTime)
						+ " @ " + firstCrackTemp + "°");
				firstCrackEndButton.setText(RoastUtils.formatSecondsText(firstCrackEndTime)
						+ " @ " + firstCrackEndTemp + "°");
				secondCrackButton.setText(RoastUtils.formatSecondsText(secondCrackTime)
						+ " @ " + secondCrackTemp + "°");
				endTimerButton.setText(RoastUtils.formatSecondsText(endTime)
						+ " @ " + endTemp + "°");
				
				// Column 26 is the batch size, 31 the weight loss, 27 the roast degree position,
				// 15 the roast note and 20 the name.
				batchSizeEdit.setText(roastCursor.getString(26));
				weightLossEdit.setText(roastCursor.getString(31));
				roastDegreeSpinner.setSelection(roastCursor.getInt(27), true);
				additionalInfoEdit.setText(roastCursor.getString(15));
				nameEdit.setText(roastCursor.getString(20));

				// Finds the spinner position whose row id equals the stored roaster id in column
				// 21. For example, adapter ids 3, 5, 8 with stored 5 give position 1; no match
				// falls back to position 0.
				int selectionId = 0;
				for (int i = 0; i < roasterAdapter.getCount(); i++) {
					if (roasterAdapter.getItemId(i) == roastCursor.getInt(21)) {
						selectionId = i;
						break;
					}
				}
				roasterSpinner.setSelection(selectionId);
				ambientTempEdit.setText(roastCursor.getString(22));
				// saveRoast stores the checkbox as 1 or 0, so only "1" checks it; the box is left
				// as it is otherwise.
				if (roastCursor.getString(23).equals("1")) {
					externalCoolingBox.setChecked(true);
				}
				
				tasteSpinner.setSelection(roastCursor.getInt(24), true);
				tasteInfoEdit.setText(roastCursor.getString(25));
				
				roastDateButton = (Button) this.findViewById(R.id.btnRoastDate);
				roastDateButton.setOnClickListener(new RoastShowDialogListener(this));
				String timestamp = roastCursor.getString(2);
				// Keeps the timestamp up to two characters after its last hyphen, which for a
				// "yyyy-MM-dd HH:mm:ss" value leaves just the yyyy-MM-dd part.
				roastDateButton.setText(timestamp.substring(0, timestamp.lastIndexOf('-') + 3));
				
				// The current date is used only if the date text turned out empty.
				final Calendar c = Calendar.getInstance();
				if (roastDateButton.getText().length() > 0) {
					String dateString = roastDateButton.getText().toString();
					int monthPos = dateString.indexOf('-');
					int dayPos = dateString.lastIndexOf('-');
					// Parses the yyyy-MM-dd text back into numbers: day after the last hyphen,
					// month between the hyphens converted to 0-based, year before the first
					// hyphen.
					dayOfMonth = Integer.parseInt(dateString.substring(dayPos + 1, dayPos + 3));
					month = Integer.parseInt(dateString.substring(monthPos + 1, dayPos)) - 1;
					year = Integer.parseInt(dateString.substring(0, monthPos));	
				} else {
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
				}
				
				// Needs the show flags that hideUnusedSteps has just set.
				setClickListeners();
			}
			
		}
		// overwrite with now values from intent
		loadFromIntent(getIntent());
		
		// build measuring point buttons
		if (measuringPoints != null) {
			buildMeasuringPointButtons();
		}
		
		pictureView = (ImageView) this.findViewById(R.id.ivImage);
		
		// Without mounted external storage, the picture and the save-and-export button are hidden.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			pictureView.setVisibility(View.GONE);
			takePictureButton.setVisibility(View.GONE);
			saveAndExportButton.setVisibility(View.GONE);
		} else {
			// The path is a plain string concatenation, so photoDirectory has to end with a
			// separator.
			imageFile = new File(photoDirectory + imageFileName);
			if (imageFile.exists()) { 
				imageUri = Uri.fromFile(imageFile);

				takePictureButton.setText(R.string.btnTakeNewPicture);
				
				Bitmap b = BitmapFactory.decodeFile(photoDirectory + imageFileName);

			    // Scales the image to the screen width while keeping its aspect ratio. For
			    // example, a 2000x1500 bitmap on an 800-pixel-wide display gives scale 2.5 and an
			    // 800x600 result.
			    float scale = b.getWidth()/(float) getWindowManager().getDefaultDisplay().getWidth();
				Bitmap out = Bitmap.createScaledBitmap(b, (int)(b.getWidth()/scale), (int)(b.getHeight()/scale), true);
			    
				pictureView.setImageBitmap(out);
			}
		}
		
		// The picture click listener is set even when the view is hidden.
		pictureView.setOnClickListener(new PictureClickListener(this));
	}

	/**
	 * Rebuilds the point buttons from measuringPoints: one button per entry longer than one
	 * character, which also skips empty pieces left by split. A "+" button always comes last. It
	 * also clears selectedMeasuringPoint, so the next edit result appends unless a point is
	 * selected again.
	 */
	private void buildMeasuringPointButtons() {
		
		selectedMeasuringPoint = "";
		
		// Removes every previous button, including the old "+", before adding the new set.
		measuringPointsLayout.removeViews(0, measuringPointsLayout.getChildCount());
		
		for (int i = 0; i < measuringPoints.size(); i++) {
			if (measuringPoints.get(i).length() > 1) {
				Button addButton = new Button(this);
				addButton.setText(measuringPoints.get(i));
				
				addButton.setOnClickListener(new EditMeasuringPointListener(this));
				measuringPointsLayout.addView(addButton);
			}
		}
		
		Button addButton = new Button(this);
		addButton.setText("+");
		addButton.setOnClickListener(new AddMeasuringPointListener(this));
		measuringPointsLayout.addView(addButton);
	}
	
	/**
	 * The start and end buttons always get edit listeners; the four optional steps get one only if
	 * hideUnusedSteps left them shown.
	 */
	private void setClickListeners() {
		
		startRoastButton.setOnClickListener(new StartEditListener(this));
		
		if (showAddBeans) {
			addBeansButton.setOnClickListener(new AddBeansEditListener(this));
		}
		if (showFirstCrack) {
			firstCrackButton.setOnClickListener(new FirstCrackStartEditListener(this));
		}
		if (showFirstCrackEnd) {
			firstCrackEndButton.setOnClickListener(new FirstCrackEndEditListener(this));
		}
		
		if (showSecondCrack) {
			secondCrackButton.setOnClickListener(new SecondCrackStartEditListener(this));
		}
		
		endTimerButton.setOnClickListener(new TimerEndEditListener(this));
	}
	
	/**
	 * Each extra is optional and is applied only if present. "taste", "roastdegree" and "roaster"
	 * are spinner positions, not stored ids. The step texts are rebuilt unconditionally, even
	 * without any step extras.
	 */
	private void loadFromIntent(Intent intent) {
		if (intent.hasExtra("ainfo")) {
			additionalInfoEdit.setText(intent.getExtras().getString("ainfo"));
		}
		
		if (intent.hasExtra("taste")) {
			tasteSpinner.setSelection(intent.getExtras().getInt("taste"));
		}
		
		if (intent.hasExtra("ainfotaste")) {
			tasteInfoEdit.setText(intent.getExtras().getString("ainfotaste"));
		}
		
		if (intent.hasExtra("roastdegree")) {
			roastDegreeSpinner.setSelection(intent.getExtras().getInt("roastdegree"));
		}
		
		if (intent.hasExtra("batchsize")) {
			batchSizeEdit.setText(intent.getExtras().getString("batchsize"));
		}
		
		if (intent.hasExtra("einbrand")) {
			weightLossEdit.setText(intent.getExtras().getString("einbrand"));
		}
		
		if (intent.hasExtra("startTemp")) {
			startTemp = intent.getExtras().getString("startTemp");
		}
		if (intent.hasExtra("addBeansTime")) {
			addBeansTime = intent.getExtras().getString("addBeansTime");
		}
		if (intent.hasExtra("addBeansTemp")) {
			addBeansTemp = intent.getExtras().getString("addBeansTemp");
		}
		if (intent.hasExtra("firstTime")) {
			firstCrackTime = intent.getExtras().getString("firstTime");
		}
		if (intent.hasExtra("firstTemp")) {
			firstCrackTemp = intent.getExtras().getString("firstTemp");
		}
		if (intent.hasExtra("firstEndTime")) {
			firstCrackEndTime = intent.getExtras().getString("firstEndTime");
		}
		if (intent.hasExtra("firstEndTemp")) {
			firstCrackEndTemp = intent.getExtras().getString("firstEndTemp");
		}
		if (intent.hasExtra("secondTime")) {
			secondCrackTime = intent.getExtras().getString("secondTime");
		}
		if (intent.hasExtra("secondTemp")) {
			secondCrackTemp = intent.getExtras().getString("secondTemp");
		}
		if (intent.hasExtra("endTime")) {
			endTime = intent.getExtras().getString("endTime");
		}
		if (intent.hasExtra("endTemp")) {
			endTemp = intent.getExtras().getString("endTemp");
		}
		if (intent.hasExtra("mPoints")) {
			// Replaces both the text and the list, keeping them consistent.
			measuringPointsText = intent.getExtras().getString("mPoints");
			measuringPoints = Arrays.asList(measuringPointsText.split(";"));
		}
		
		// Re-renders all step buttons so the labels reflect both database values and any overrides
		// above.
		startRoastButton.setText(startTemp + "°");
		addBeansButton.setText(RoastUtils.formatSecondsText(addBeansTime)
				+ " @ " + addBeansTemp + "°");
		firstCrackButton.setText(RoastUtils.formatSecondsText(firstCrackTime)
				+ " @ " + firstCrackTemp + "°");
		firstCrackEndButton.setText(RoastUtils.formatSecondsText(firstCrackEndTime)
				+ " @ " + firstCrackEndTemp + "°");
		secondCrackButton.setText(RoastUtils.formatSecondsText(secondCrackTime)
				+ " @ " + secondCrackTemp + "°");
		endTimerButton.setText(RoastUtils.formatSecondsText(endTime)
				+ " @ " + endTemp + "°");
		
		if (intent.hasExtra("name")) {
			nameEdit.setText(intent.getExtras().getString("name"));
		}
		if (intent.hasExtra("extcooling")) {
			externalCoolingBox.setChecked(intent.getExtras().getBoolean("extcooling"));
		}
		if (intent.hasExtra("roaster")) {
			roasterSpinner.setSelection(intent.getExtras().getInt("roaster"));
		}
		if (intent.hasExtra("atemp")) {
			ambientTempEdit.setText(intent.getExtras().getString("atemp"));
		}
	}
	
	/**
	 * A step is hidden only if both its time and its temperature are "0". For example, time "0"
	 * with temperature "180" stays visible. Label and button are hidden together and the matching
	 * show flag is cleared.
	 */
	private void hideUnusedSteps(Cursor cursor) {
		if (addBeansTime.equals("0") && addBeansTemp.equals("0")) {
			showAddBeans = false;
			
			addBeansButton.setVisibility(View.GONE);
			addBeansLabel.setVisibility(View.GONE);
		}
		if (firstCrackTemp.equals("0") && firstCrackTime.equals("0")) {
			showFirstCrack = false;
			
			firstCrackButton.setVisibility(View.GONE);
			firstCrackLabel.setVisibility(View.GONE);
		}
		if (firstCrackEndTemp.equals("0") && firstCrackEndTime.equals("0")) {
			showFirstCrackEnd = false;
			
			firstCrackEndButton.setVisibility(View.GONE);
			firstCrackEndLabel.setVisibility(View.GONE);
		}
		if (secondCrackTemp.equals("0") && secondCrackTime.equals("0")) {
			showSecondCrack = false;
			
			secondCrackButton.setVisibility(View.GONE);
			secondCrackLabel.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 0 is the date picker, seeded with the current year, 0-based month and day; any
		// other id yields no dialog.
		switch (id) {
		case 0:
			return new DatePickerDialog(this, dateListener, year, month, dayOfMonth);
		}
		return null;
	}
	
	final void updateDateButton() {
		// Writes the date as yyyy-MM-dd, converting the 0-based month back and zero-padding. For
		// example, month 2 and day 7 give "-03-07" after the year.
		roastDateButton.setText(new StringBuilder()
			.append(year).append("-")
			.append(((month + 1) < 10) ? "0" : "").append(month + 1).append("-")
			.append((dayOfMonth < 10) ? "0" : "").append(dayOfMonth).toString());
	}
	
	final void saveRoast() {
		// The two UPDATE variants differ only in createdate: with dateChanged, the date button
		// text plus " 00:00:00" is stored, so the time of day becomes midnight. Arguments bind by
		// position, so their order must match the placeholders (24 values with the date, 23
		// without, roastId last). The add-beans pair goes to startcoffeeroast and its temperature
		// column, and the end pair goes to endcoffeeroast and its temperature column. Roaster
		// stores the selected row's id, while taste and roast degree store spinner positions.
		try {
			dbHelper.getWritableDatabase().beginTransaction();
			
			if (dateChanged) {
				dbHelper.getWritableDatabase().execSQL("UPDATE roast"
						+ " SET ainfo= ?"
						+ " , taste= ?"
						+ " , ainfotaste= ?"
						+ " , batchsize= ?"
						+ " , roastdegree= ?"
						+ " , name= ? "
						+ " , extcooling= ?"
						+ " , atemp= ?"
						+ " , roaster= ?"
						+ " , startroasttemp= ?"
						+ " , startcoffeeroast= ?"
						+ " , startcoffeeroasttemp= ?"
						+ " , startfirstcrack= ?"
						+ " , startfirstcracktemp= ?"
						+ " , endfirstcrack= ?"
						+ " , endfirstcracktemp= ?"
						+ " , startsecondcrack= ?"
						+ " , startsecondcracktemp= ?"
						+ " , endcoffeeroast= ?"
						+ " , endcoffeeroasttemp= ?"
						+ " , measuringpoints= ?"
						+ " , createdate= ?"
						+ " , einbrand= ?"
						+ " WHERE _id = ? ",
						new Object[] {
							additionalInfoEdit.getText(), tasteSpinner.getSelectedItemPosition(),
							tasteInfoEdit.getText(), batchSizeEdit.getText(),
							roastDegreeSpinner.getSelectedItemPosition(), nameEdit.getText(),
							externalCoolingBox.isChecked() ? 1 : 0, ambientTempEdit.getText(),
							roasterSpinner.getAdapter().getItemId(roasterSpinner.getSelectedItemPosition()),
							startTemp, addBeansTime, addBeansTemp,
							firstCrackTime, firstCrackTemp, firstCrackEndTime, firstCrackEndTemp,
							secondCrackTime, secondCrackTemp, endTime, endTemp, 
							measuringPointsText, roastDateButton.getText() + " 00:00:00", weightLossEdit.getText(),
							roastId
							}
						);
			} else {
				dbHelper.getWritableDatabase().execSQL("UPDATE roast"
						+ " SET ainfo= ?"
						+ " , taste= ?"
						+ " , ainfotaste= ?"
						+ " , batchsize= ?"
						+ " , roastdegree= ?"
						+ " , name= ? "
						+ " , extcooling= ?"
						+ " , atemp= ?"
						+ " , roaster= ?"
						+ " , startroasttemp= ?"
						+ " , startcoffeeroast= ?"
						+ " , startcoffeeroasttemp= ?"
						+ " , startfirstcrack= ?"
						+ " , startfirstcracktemp= ?"
						+ " , endfirstcrack= ?"
						+ " , endfirstcracktemp= ?"
						+ " , startsecondcrack= ?"
						+ " , startsecondcracktemp= ?"
						+ " , endcoffeeroast= ?"
						+ " , endcoffeeroasttemp= ?"
						+ " , measuringpoints= ?"
						+ " , einbrand= ?"
						+ " WHERE _id = ? ",
						new Object[] {
							additionalInfoEdit.getText(), tasteSpinner.getSelectedItemPosition(),
							tasteInfoEdit.getText(), batchSizeEdit.getText(),
							roastDegreeSpinner.getSelectedItemPosition(), nameEdit.getText(),
							externalCoolingBox.isChecked() ? 1 : 0, ambientTempEdit.getText(),
							roasterSpinner.getAdapter().getItemId(roasterSpinner.getSelectedItemPosition()),
							startTemp, addBeansTime, addBeansTemp,
							firstCrackTime, firstCrackTemp, firstCrackEndTime, firstCrackEndTemp,
							secondCrackTime, secondCrackTemp, endTime, endTemp, 
							measuringPointsText, weightLossEdit.getText(),
							roastId
							}
						);
			}
			
			// Reached only if the UPDATE did not throw; endTransaction in finally then commits, or
			// rolls back when this line was skipped.
			dbHelper.getWritableDatabase().setTransactionSuccessful();
		}finally{
		    dbHelper.getWritableDatabase().endTransaction();
		}
	}
	
	/**
	 * Removes the roast row in a transaction and then returns to CoffeeRoaster.
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing CoffeeRoaster instance in
	 * the task instead of stacking a new one.
	 */
	final void deleteRoast() {
		try {
			dbHelper.getWritableDatabase().beginTransaction();
			
			dbHelper.getWritableDatabase().execSQL("DELETE FROM roast WHERE _id = ? ",
					new Object[] {
							roastId
						}
					);
			
			dbHelper.getWritableDatabase().setTransactionSuccessful();
		}finally{
		    dbHelper.getWritableDatabase().endTransaction();
		}
		
		Intent intent = new Intent(this, CoffeeRoaster.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			// The positive button also deletes the photo file and asks the media scanner to rescan
			// its path, so the media index drops it.
			imageFile.delete();
			RoastUtils.scanMediaFile(this, imageFile);
			break;
		}
		// the roast is deleted whichever button was pressed
		deleteRoast();
	}
	
	/**
	 * Writes the stylesheet for the XML export to the SD card.
	 */
	private void saveCss() {
	    // Writes the R.string.css text to roast.css in the photo directory, replacing any earlier
	    // copy; the XML export links to it by relative name, so both files must share this
	    // directory.
	    FileOutputStream fos = null;

	    File dirs = new File(photoDirectory);
	    if (!dirs.exists()) {
	        // mkdir creates only the last directory level; a missing parent directory means
	        // nothing is created.
	        dirs.mkdir();
	    }

	    File file = new File(photoDirectory + "roast.css");
	    if (file.exists()) {
	        file.delete();
	    }
	    
	    try {
	        file.createNewFile();
	    } catch (IOException e) {
	        Log.e("IOException", "exception in saveCSS() method");
	    }

	    try {
	        fos = new FileOutputStream(file);
	    } catch (FileNotFoundException e) {
	        Log.e("FileNotFoundException", "can't create FileOutputStream");
	        return;
	    }

	    // Closing the PrintStream also closes fos.
	    PrintStream ps = new PrintStream(fos);

	    try {
	        ps.println(getResources().getString(R.string.css));

	        ps.close();
	        RoastUtils.scanMediaFile(this, file);
	    } catch (Exception e) {
	        Log.e("Exception", "error occurred while creating css file");
	    } finally {
	    	if( ps != null)
	    		ps.close();
	    }
	}
	
	
	/**
	 * Builds an XML file and saves it to the SD card.
	 */
	protected void exportToXml() {
		// The stylesheet is written first, so it exists beside the XML file that references it.
		saveCss();
	    FileOutputStream fos = null;
	    String filename = "roast_" + roastId + ".xml";
	    File dirs = new File(photoDirectory);
	    if (!dirs.exists()) {
	        dirs.mkdir();
	    }

	    File file = new File(photoDirectory + filename);
	    if (file.exists()) {
	        file.delete();
	    }
	    
	    try {
	        file.createNewFile();
	    } catch (IOException e) {
	        Log.e("IOException", "exception in exportToXML() method");
	    }

	    try {
	        fos = new FileOutputStream(file);
	    } catch (FileNotFoundException e) {
	        Log.e("FileNotFoundException", "can't create FileOutputStream");
	    }
	    
	    XmlSerializer serializer = Xml.newSerializer();	    
	    
	    try {
	    	// Every cursor column read below comes from the roast's single row.
	    	roastCursor.moveToFirst();
        
	        serializer.setOutput(fos, "UTF-8");
	    
	        // Emits the XML declaration with standalone="yes"; indentation is turned on after
	        // that.
	        serializer.startDocument(null, Boolean.valueOf(true));
	        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	        // The flush puts the declaration into the stream before the stylesheet instruction is
	        // written straight to fos; without it, the raw bytes could land ahead of the
	        // declaration.
	        serializer.flush();
	        
	        fos.write("<?xml-stylesheet type=\"text/css\" href=\"roast.css\" ?>".getBytes());

	        // root element
	        serializer.startTag(null, "roast");
	        // The root element and a nested section are both named "roast"; the root carries the
	        // roast id.
	        serializer.attribute(null, "id", String.valueOf(roastId));
	        
	        // coffee
	        serializer.startTag(null, "coffee");
	        
	        // Coffee id and name come from columns 0 and 1 and are always written.
	        serializer.attribute(null, "id", roastCursor.getString(0));
	        
	        	serializer.startTag(null, "name");
	        	serializer.text(roastCursor.getString(1));
	        	serializer.endTag(null, "name");
	        	
	        	// Country, year, shop, processing and note elements appear only when their columns
	        	// are non-null.
	        	if (roastCursor.getString(17) != null) {
		        	serializer.startTag(null, "country");
		        	serializer.text(roastCursor.getString(17));
		        	serializer.endTag(null, "country");
	        	}
	        	
	        	if (roastCursor.getString(18) != null) {
		        	serializer.startTag(null, "year");
		        	serializer.text(roastCursor.getString(18));
		        	serializer.endTag(null, "year");
	        	}
	        	
	        	if (roastCursor.getString(19) != null) {
		        	serializer.startTag(null, "shop");
		        	serializer.text(roastCursor.getString(19));
		        	serializer.endTag(null, "shop");
	        	}
	        	
	        	if (roastCursor.getString(30) != null) {
		        	serializer.startTag(null, "processing");
		        	serializer.text(
		        					getResources().getStringArray(R.array.processing)[roastCursor.getInt(30)]);
		        	serializer.endTag(null, "processing");
	        	}
	        	
	        	if (roastCursor.getString(29) != null) {
		        	serializer.startTag(null, "additional_information");
		        	serializer.text(roastCursor.getString(29));
		        	serializer.endTag(null, "additional_information");
	        	}
	        
	        serializer.endTag(null, "coffee");
	        
	        // roast
	        serializer.startTag(null, "roast");
	        
	        	// The date comes from the stored timestamp, not from the possibly changed date
	        	// button.
	        	serializer.startTag(null, "roast_date");
	        	serializer.text(RoastUtils.formatTimestamp(roastCursor.getString(2)));
	        	serializer.endTag(null, "roast_date");
	        	
	        	serializer.startTag(null, "roaster");
	        	serializer.text(RoastUtils.describeRoaster(roastCursor));
	        	serializer.endTag(null, "roaster");
	        	
	        	serializer.startTag(null, "external_cooling");
	        	serializer.text(roastCursor.getString(23));
	        	serializer.endTag(null, "external_cooling");
	        	
	        	// Batch size, weight loss, roast degree, roast note and taste come from the
	        	// current widgets, so unsaved edits are exported. External cooling and ambient
	        	// temperature come from the stored row.
	        	serializer.startTag(null, "batch_size");
	        	serializer.text(batchSizeEdit.getText().toString());
	        	serializer.endTag(null, "batch_size");
	        	// einbrand
	        	serializer.startTag(null, "weight_loss");
	        	serializer.text(weightLossEdit.getText().toString());
	        	serializer.endTag(null, "weight_loss");
	        	
	        	// Null-ness of the stored column decides whether the element appears; its text is
	        	// the spinner's currently selected label.
	        	if (roastCursor.getString(27) != null) {
		        	serializer.startTag(null, "degree_of_roast");
		        	serializer.text(roastDegreeSpinner.getSelectedItem().toString());
		        	serializer.endTag(null, "degree_of_roast");
	        	}
	        	
	        	serializer.startTag(null, "ambient_temperature");
	        	serializer.text(roastCursor.getString(22) + "°");
	        	serializer.endTag(null, "ambient_temperature");
	        	
	        	if (roastCursor.getString(15) != null) {
		        	serializer.startTag(null, "additional_roast_information");
		        	serializer.text(additionalInfoEdit.getText().toString());
		        	serializer.endTag(null, "additional_roast_information");
	        	}
	        	
	        	// temperature curve
	        	serializer.startTag(null, "temperature_curve");
	        	
		        	// Step values come from the in-memory strings, so edits made on this screen
		        	// appear even before saving.
		        	serializer.startTag(null, "start_roast");
		        	serializer.attribute(null, "temperature", startTemp + "°");
		        	serializer.endTag(null, "start_roast");
		        	
		        	// Each optional step is written only if hideUnusedSteps kept it shown.
		        	if (showAddBeans) {
			        	serializer.startTag(null, "add_beans");
			        	serializer.attribute(null, "time", RoastUtils.formatSecondsText(addBeansTime).toString());
			        	serializer.attribute(null, "temperature", addBeansTemp + "°");
			        	serializer.endTag(null, "add_beans");
		        	}
		        	
		        	if (showFirstCrack) {
			        	serializer.startTag(null, "start_1st_crack");
			        	serializer.attribute(null, "time", RoastUtils.formatSecondsText(firstCrackTime).toString());
			        	serializer.attribute(null, "temperature", firstCrackTemp + "°");
			        	serializer.endTag(null, "start_1st_crack");
		        	}
		        	
		        	if (showFirstCrackEnd) {
			        	serializer.startTag(null, "end_1st_crack");
			        	serializer.attribute(null, "time", RoastUtils.formatSecondsText(firstCrackEndTime).toString());
			        	serializer.attribute(null, "temperature", firstCrackEndTemp + "°");
			        	serializer.endTag(null, "end_1st_crack");
		        	}
		        	
		        	if (showSecondCrack) {
			        	serializer.startTag(null, "start_2nd_crack");
			        	serializer.attribute(null, "time", RoastUtils.formatSecondsText(secondCrackTime).toString());
			        	serializer.attribute(null, "temperature", secondCrackTemp + "°");
			        	serializer.endTag(null, "start_2nd_crack");
		        	}
		        	
		        	serializer.startTag(null, "end_roast");
		        	serializer.attribute(null, "time", RoastUtils.formatSecondsText(endTime).toString());
		        	serializer.attribute(null, "temperature", endTemp + "°");
		        	serializer.endTag(null, "end_roast");
	        	
		        	// Each stored entry is parsed by RoastEntry into time, temperature, target
		        	// temperature and note. Elements are numbered from 1, so the third entry
		        	// becomes measuring_point_3.
		        	if (measuringPoints != null) {
		        		
		        		serializer.startTag(null, "additonal_measuring_points");
		        		for (int i = 0; i < measuringPoints.size(); i++) {
		        			
		        			RoastEntry entry = new RoastEntry(measuringPoints.get(i));
		        			
		        			serializer.startTag(null, "measuring_point_" + (i + 1));
		        			serializer.attribute(null, "time", entry.getTimeSeconds() + "");
		        			serializer.attribute(null, "temperature", entry.getTemp() + "");
		        			serializer.attribute(null, "temperature_target", entry.getSecondTemp() + "");
		        			serializer.attribute(null, "action", entry.getNote());
		        			serializer.endTag(null, "measuring_point_" + (i + 1));
		        		}
		        		serializer.endTag(null, "additonal_measuring_points");
		        	}
	        	
	        	serializer.endTag(null, "temperature_curve");
	        
	        serializer.endTag(null, "roast");
	        
	        // taste
	        serializer.startTag(null, "taste");
	        	// The score is the selected spinner label, not its position; the taste notes
	        	// become the element text.
	        	serializer.attribute(null, "score", tasteSpinner.getSelectedItem().toString());
	        	serializer.text(tasteInfoEdit.getText().toString());
	        serializer.endTag(null, "taste");	        
	        
	        serializer.endTag(null, "roast");
	        
	        // endDocument closes any tags still open; the flush pushes buffered output before fos
	        // is closed.
	        serializer.endDocument();
	        serializer.flush();
	        fos.close();	    

	        // Scanning makes the new file visible through the media index.
	        RoastUtils.scanMediaFile(this, file);
	    } catch (Exception e) {
	        Log.e("Exception", "error occurred while creating xml file");
	    }		
	}
	
	/**
	 * Creates a text file.
	 */
	protected void exportToCsv() {
	    // Writes a semicolon-separated text file with sections roast, coffee, roast,
	    // temperature_curve and taste, divided by blank lines. Unlike the XML export, the step
	    // rows read the stored cursor columns, so unsaved step edits are not included.
	    FileOutputStream fos = null;
	    String filename = "roast_" + roastId + ".txt";
	    File dirs = new File(photoDirectory);
	    if (!dirs.exists()) {
	        dirs.mkdir();
	    }

	    File file = new File(photoDirectory + filename);
		if (file.exists()) {
		    file.delete();
		}
	    
	    try {
	        file.createNewFile();
	    } catch (IOException e) {
	        Log.e("IOException", "exception in exportToCSV() method");
	    }

	    try {
	        fos = new FileOutputStream(file);
	    } catch (FileNotFoundException e) {
	        Log.e("FileNotFoundException", "can't create FileOutputStream");
	        // Without a stream nothing can be written, so the method stops here.
	        return;
	    }

	    PrintStream ps = new PrintStream(fos);

	    try {
	    	roastCursor.moveToFirst();
	        
	        ps.println("roast");
	        ps.println("id;" + String.valueOf(roastId));
	        ps.println("");
	        
	        //Kaffee
	        ps.println("coffee");
	        // Each line is a key, a ';', then the value; optional coffee fields are written only
	        // when non-null.
	        ps.println("id;" + roastCursor.getString(0));
	        ps.println("name;" + roastCursor.getString(1));
	        
	        if (roastCursor.getString(17) != null) {
	        	ps.println("country;" + roastCursor.getString(17));
	        }
	        
	        if (roastCursor.getString(18) != null) {
	        	ps.println("year;" + roastCursor.getString(18));
	        }

	        if (roastCursor.getString(19) != null) {
	        	ps.println("shop;" + roastCursor.getString(19));
	        }
	        
        	if (roastCursor.getString(30) != null) {
	        	ps.println("processing;" + 
	        					getResources().getStringArray(R.array.processing)[roastCursor.getInt(30)]);
        	}        	
        	
			if (roastCursor.getString(29) != null) {
	        	ps.println("additional_information;" + roastCursor.getString(29));
			}
	        
	        ps.println("");
	        //Roast
	        ps.println("roast");
	        ps.println("roast_date;" + RoastUtils.formatTimestamp(roastCursor.getString(2)));
	        ps.println("roaster;" + RoastUtils.describeRoaster(roastCursor));
	        ps.println("external_cooling;" + roastCursor.getString(23));
	        ps.println("batch_size;" + batchSizeEdit.getText().toString());
	        ps.println("weight_loss;" + weightLossEdit.getText().toString());
	        if (roastCursor.getString(27) != null) {
	        	ps.println("degree_of_roast;" + roastDegreeSpinner.getSelectedItem().toString());
	        }
		        
	        ps.println("ambient_temperature;" + roastCursor.getString(22));
	        
	        if (roastCursor.getString(15) != null) {
	        	ps.println("additional_roast_information;" + additionalInfoEdit.getText().toString());
	        }
	        
	        // temperature curve
	        ps.println("");
	        ps.println("temperature_curve");
	        // This header names the columns of the step rows: label, time in seconds, temperature,
	        // target temperature.
	        ps.println(";time_in_seconds;temperature;target temperature");
	        
        	// The start row has only a temperature, so its time field stays empty. For example, a
        	// stored 20 gives "start_roast;;20".
        	ps.println("start_roast;;" + roastCursor.getString(4));
        	
        	if (showAddBeans) {
        		// Columns 5 and 6 give the add-beans time and temperature. For example, 90 and 150
        		// give "add_beans;90;150".
        		ps.println("add_beans;" + roastCursor.getString(5) +
        							";" + roastCursor.getString(6));
        	}
        	if (showFirstCrack) {
        		ps.println("start_1st_crack;" + roastCursor.getString(7) +
        							";" + roastCursor.getString(8));
        	}
        	if (showFirstCrackEnd) {
        		ps.println("end_1st_crack;" + roastCursor.getString(9) +
							";" + roastCursor.getString(10));
        	}
        	if (showSecondCrack) {
        		ps.println("start_2nd_crack;" + roastCursor.getString(11) +
							";" + roastCursor.getString(12));
        	}
        	ps.println("end_roast;" + roastCursor.getString(13) +
							";" + roastCursor.getString(14));
        	// Each measuring point row is note, time in seconds, temperature and target
        	// temperature, in the order given by the header above.
        	if (measuringPoints != null) {
        		ps.println("additonal_measuring_points");
        		for (int i = 0; i < measuringPoints.size(); i++) {
        			RoastEntry entry = new RoastEntry(measuringPoints.get(i));
        			ps.println(entry.getNote() + ";" + entry.getTimeSeconds() + ";" + entry.getTemp() + ";" + entry.getSecondTemp());
        		}
        	}
        	
	        // Taste
	        ps.println("");
	        ps.println("taste");
	        // The taste score is the selected spinner label, as in the XML export.
	        ps.println("score;" + tasteSpinner.getSelectedItem().toString());
	        ps.println("additional_information;" + tasteInfoEdit.getText().toString());
	        
	        ps.close();
	        
	        RoastUtils.scanMediaFile(this, file);
	    } catch (Exception e) {
	        Log.e("Exception", "error occurred while creating csv file");
	    } finally {
	    	if( ps != null)
	    		ps.close();
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result from the camera
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
            	if (imageUri == null) {
            		Toast.makeText(this, "Sorry. Taking picture didn't work.", Toast.LENGTH_SHORT).show();
            	} else {
                	Uri selectedImage = imageUri;
                	
                	// The photo is read from the file behind imageUri; the notifyChange call tells
                	// observers of that URI that its content has changed.
                	imageFile = new File(imageUri.getPath());
                	
                    getContentResolver().notifyChange(selectedImage, null);
                	ContentResolver cr = this.getContentResolver();
                	Bitmap bitmap = null;

                	// Load a downsampled bitmap
                	try {
                		AssetFileDescriptor fileDescriptor = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at roughly one fifth of the width and height to keep memory low.
                        options.inSampleSize = 5;
                        try
                        {
                                fileDescriptor =
                                        cr.openAssetFileDescriptor(selectedImage, "r");
                                bitmap = BitmapFactory.decodeFileDescriptor(
                                                fileDescriptor.getFileDescriptor(), null, options);

                        } catch (FileNotFoundException e) {
                                e.printStackTrace();
                        } finally{
                                try {
                                        fileDescriptor.close();
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }
                        }

                    	
                		if (bitmap != null) {
                			takePictureButton.setText(R.string.btnTakeNewPicture);
                			
                    	    // The scale fits the preview to the display width; a reported width of
                    	    // 0 falls back to 200. For example, a 600-pixel-wide bitmap on a
                    	    // 300-pixel display gives scale 2.
                    	    float scale = (float) bitmap.getWidth() / (getWindowManager().getDefaultDisplay().getWidth() == 0 ? 200 :
                    	    		getWindowManager().getDefaultDisplay().getWidth());
                    	    
                    		Bitmap out = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()/scale), (int)(bitmap.getHeight()/scale), true);
                    		pictureView.setImageBitmap(out);
                		}
                	} catch (Exception e) {
                		Toast.makeText(this, "Failed to load image", Toast.LENGTH_SHORT).show();
                	}
                        
                    if (imageFile != null && imageFile.exists()) {
                    	try {
							// Copies the photo to roast_<id>.jpg in the photo directory, the name
							// onCreate looks for when it reopens this roast.
							RoastUtils.copyFile(imageFile, new File(photoDirectory + imageFileName));
						} catch (IOException e) {
		                	Toast.makeText(this, "Renaming image failed.", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
                    }
                    
                    RoastUtils.scanMediaFile(this, imageFile);
            	}
            }
            else {
        		Toast.makeText(this, "Sorry. Taking photo didn't work.", Toast.LENGTH_SHORT).show();
            }
        }
        else {
        	// The outer switch is on the result code, so code 10 means delete the selected
        	// measuring point whatever the request was. RESULT_OK dispatches on the request code.
        	switch (resultCode)
    		{
    			case Activity.RESULT_OK: 
	    			switch (requestCode) {
		    			// Request codes 0 to 5 are the six steps: start, add beans, first crack
		    			// start, first crack end, second crack start and end. Each stores the
		    			// returned ints as strings and re-renders its button.
		    			case 0: 
	    					roastCursor.moveToFirst();
		    				startTemp = "" + data.getExtras().getInt("temp");
		    				startRoastButton.setText(startTemp + "°");
		    				
		    			break;
		    			case 1:
	    					roastCursor.moveToFirst();
		    					addBeansTime = "" + data.getExtras().getInt("time");
		    					addBeansTemp = "" + data.getExtras().getInt("temp");
		    					addBeansButton.setText(RoastUtils.formatSecondsText(addBeansTime)
		    							+ " @ " + addBeansTemp + "°");
	    				
		    			break;
		    			case 2: 
	    					roastCursor.moveToFirst();
	    					firstCrackTime = "" + data.getExtras().getInt("time");
		    				firstCrackTemp = "" + data.getExtras().getInt("temp");
		    				firstCrackButton.setText(RoastUtils.formatSecondsText(firstCrackTime)
		    						+ " @ " + firstCrackTemp + "°");
    				
		    			break;
		    			case 3:
	    					roastCursor.moveToFirst();
	    					firstCrackEndTime = "" + data.getExtras().getInt("time");
		    				firstCrackEndTemp = "" + data.getExtras().getInt("temp");
		    				firstCrackEndButton.setText(RoastUtils.formatSecondsText(firstCrackEndTime)
		    						+ " @ " + firstCrackEndTemp + "°");
		    				
		    	        
		    			break;
		    			case 4: 
	    					roastCursor.moveToFirst();
		    				secondCrackTime = "" + data.getExtras().getInt("time");
		    				secondCrackTemp = "" + data.getExtras().getInt("temp");
		    				secondCrackButton.setText(RoastUtils.formatSecondsText(secondCrackTime)
		    						+ " @ " + secondCrackTemp + "°");
	    				
		    			break;
		    			
		    			case 5: 
	    					roastCursor.moveToFirst();
		    					endTime = "" + data.getExtras().getInt("time");
		    					endTemp = "" + data.getExtras().getInt("temp");
		    					endTimerButton.setText(RoastUtils.formatSecondsText(endTime)
		    							+ " @ " + endTemp + "°");
	    					
		    			break;
		    			
		    			case 6: 
	    					roastCursor.moveToFirst();
		    					// Builds an entry like "<time> @ 200 °C Gas down", inserting "/
		    					// <temp2> °C " before the action when a temp2 extra is present;
		    					// the unit follows scaleType.
		    					String entryText = RoastUtils.formatMinutesSeconds(data.getExtras().getInt("time")) 
		    												+ " @ "
		    												+ data.getExtras().getInt("temp") 
		    												+ (scaleType == 1 ? " °C " : " °F ")
		    												+ (data.hasExtra("temp2") ? "/ " + data.getExtras().getInt("temp2") + 
		    													(scaleType == 1 ? " °C " : " °F ") : "")
		    												+ data.getExtras().getString("action");
		    					// With no point selected, the entry is appended with its ';'
		    					// terminator; otherwise every occurrence of the selected text is
		    					// replaced, so identical entries change together.
		    					if (selectedMeasuringPoint.equals("")) {
		    						measuringPointsText += entryText + ";";
		    					} else {
		    						measuringPointsText = measuringPointsText.replace(selectedMeasuringPoint, entryText);
		    					}
		    					// Re-split and rebuild so the buttons match the updated text; the
		    					// rebuild also clears the selection.
		    					measuringPoints = Arrays.asList(measuringPointsText.split(";"));
		    					buildMeasuringPointButtons();
				    		break;
		    		}
	    		break;
	    		
	    		case 10:
	    			if (!selectedMeasuringPoint.equals("")) {
	    				// Removes the selected entry together with its ';', every occurrence of
	    				// it, then re-splits and rebuilds the buttons.
	    				measuringPointsText = measuringPointsText.replace(selectedMeasuringPoint + ";", "");
	    				measuringPoints = Arrays.asList(measuringPointsText.split(";"));
	    				buildMeasuringPointButtons();
	    			}
	    		break;
    		}
        }
	}
}
