/*
 * Runs the form for creating or editing one row of the SQLite "coffee" table. The form has a
 * purchase date picker, autocomplete over earlier sellers and an optional photo on external
 * storage. onCreate finds the views and hands listener objects a reference to this activity. It
 * then loads the row named by an "id" extra, overlays values from intent extras, and parses the
 * date button text into year, month and day. The photo file is named after coffeeId, with
 * coffee_tmp.jpg used for a new coffee, which saveCoffee copies to the id-based name after insert.
 * Deletion is refused while any roast refers to the coffee.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

public class NewCoffee extends Activity implements DialogInterface.OnClickListener {
	/**
	 * Set to 1 only when a row with coffeeId was found in onCreate; saveCoffee uses it to choose
	 * UPDATE or INSERT, and it decides whether the delete button is shown.
	 */
	private int isEditing = 0;

	EditText coffeeEdit;
	EditText countryEdit;
	EditText cropYearEdit;
	EditText additionalInfoEdit;
	AutoCompleteTextView boughtFromEdit;
	EditText varietalEdit;
	Button purchaseDateButton;
	Spinner processingSpinner;
	Button saveButton;

	private Button takePictureButton;
	private Button deleteButton;
	private ImageView imageView;
	private String imageDir;
	private String imageName;
	File imageFile = null;
	Uri imageUri = null;

	private CoffeeDbHelper db;
	/**
	 * Stays at its default 0 when the intent has no "id" extra; an explicit -1 selects the
	 * new-coffee branch with the temporary photo name.
	 */
	long coffeeId;

	/**
	 * month is zero-based, as Calendar and DatePickerDialog use it, so the text shown adds 1.
	 */
	int year;
	int month;
	int day;

	private DatePickerDialog.OnDateSetListener dateSetListener = new NewCoffeeDateListener(this);

	/**
	 * Produces month-day-year with a trailing space, e.g. month 2, day 7 and year Y give "3-7-Y ";
	 * onCreate's parser relies on that last extra character.
	 */
	final void updatePurchaseDateText() {
		purchaseDateButton.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-")
				.append(year).append(" "));
	}

	/**
	 * Only id 0 is handled, opening the picker at the current year, month and day fields; any
	 * other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
			break;
		}
		return dialog;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcoffee);

		db = new CoffeeDbHelper(NewCoffee.this);

		processingSpinner = (Spinner) findViewById(R.id.spProcessing);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> processingAdapter = ArrayAdapter.createFromResource(this, R.array.processing,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		processingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		processingSpinner.setAdapter(processingAdapter);

		coffeeEdit = (EditText) findViewById(R.id.etCoffee);
		coffeeEdit.addTextChangedListener(new CoffeeTextWatcher(this));

		countryEdit = (EditText) findViewById(R.id.etCountry);
		cropYearEdit = (EditText) findViewById(R.id.etCropYear);

		boughtFromEdit = (AutoCompleteTextView) findViewById(R.id.etBoughtFrom);
		// Fetches the seller of every coffee row, repeats included, for the autocomplete list.
		Cursor boughtFromCursor = db.getReadableDatabase().query("coffee",
				new String[] { "boughtfrom" }, null, null, null, null, null);
		startManagingCursor(boughtFromCursor);
		boughtFromCursor.moveToFirst();

		// isFirst is false for an empty table, so no adapter is attached when there are no rows.
		if (boughtFromCursor != null && boughtFromCursor.isFirst()) {
			ArrayAdapter<String> boughtFromAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, getBoughtFromValues(boughtFromCursor));
			boughtFromEdit.setAdapter(boughtFromAdapter);
		}

		additionalInfoEdit = (EditText) findViewById(R.id.etAInfo);
		varietalEdit = (EditText) findViewById(R.id.etCoffeeVarietal);

		purchaseDateButton = (Button) findViewById(R.id.btnPurchaseDate);
		purchaseDateButton.setOnClickListener(new ShowDatePickerClickListener(this));

		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new StartWithIdClickListener(this));
		// Save starts disabled while the name field is empty.
		if (coffeeEdit.getText().length() == 0) {
			saveButton.setEnabled(false);
		}

		imageDir = RoastUtils.photoDirectory;
		
		if (getIntent().hasExtra("id")) {
			coffeeId = getIntent().getExtras().getLong("id");
		}
		if (coffeeId != -1 ) {
			// Tying the photo name to the id lets an existing coffee find its saved picture.
			imageName = "coffee_" + coffeeId + ".jpg";
			Cursor coffeeCursor = db.getReadableDatabase().query("coffee", CoffeeColumns.columns,
					"_id = ?", new String[] { String.valueOf(coffeeId) }, null, null, null);
			startManagingCursor(coffeeCursor);
			coffeeCursor.moveToFirst();

			// Column indexes 1 to 8 follow the order of CoffeeColumns.columns; processing (index
			// 3) is stored as a spinner position.
			if (coffeeCursor != null && coffeeCursor.isFirst()) {
				isEditing = 1;
				coffeeEdit.setText(coffeeCursor.getString(1));
				countryEdit.setText(coffeeCursor.getString(2));
				processingSpinner.setSelection(coffeeCursor.getInt(3), true);
				cropYearEdit.setText(coffeeCursor.getString(4));
				boughtFromEdit.setText(coffeeCursor.getString(5));
				additionalInfoEdit.setText(coffeeCursor.getString(6));
				purchaseDateButton.setText(coffeeCursor.getString(7));
				varietalEdit.setText(coffeeCursor.getString(8));
			}
		} else {
			imageName = "coffee_tmp.jpg";
		}
		
		// Runs after the database load, so any extras present override the stored values.
		loadFromIntent(getIntent());

		// get the current date and initialize the date picker with current
		// date
		final Calendar c = Calendar.getInstance();
		// Expects "M-D-Y " text: for "3-7-Y " the first dash is at 1 and the last at 3, giving
		// month 2, day 7, and a year read from index 4 up to the last character, which drops the
		// trailing space. Text lacking numbers between dashes throws NumberFormatException.
		if (purchaseDateButton.getText().length() > 0) {
			String pdate = purchaseDateButton.getText().toString();
			int firstIndex = pdate.indexOf('-');
			int lastIndex = pdate.lastIndexOf('-');
			month = Integer.parseInt(pdate.substring(0, firstIndex)) - 1;
			day = Integer.parseInt(pdate.substring(firstIndex + 1, lastIndex));
			year = Integer.parseInt(pdate.substring(lastIndex + 1, pdate.length() - 1));
		} else {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}

		takePictureButton = (Button) findViewById(R.id.btnTakePicture);
		takePictureButton.setOnClickListener(new TakePictureClickListener(this));

		deleteButton = (Button) findViewById(R.id.btnDelete);
		// Deleting makes sense only for a row that already exists.
		if (isEditing != 1) {
			deleteButton.setVisibility(Button.GONE);
		}
		deleteButton.setOnClickListener(new DeletePictureClickListener(this));

		imageView = (ImageView) findViewById(R.id.ivImage);
		String ext = Environment.getExternalStorageState();
		// Without mounted external storage the photo controls are hidden and imageFile stays null.
		if (!ext.equals(Environment.MEDIA_MOUNTED)) {
			imageView.setVisibility(ImageView.GONE);
			takePictureButton.setVisibility(Button.GONE);
		} else {
			imageFile = new File(imageDir + imageName);
			if (imageFile.exists()) {
				imageUri = Uri.fromFile(imageFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
			    // A sample size of 2 decodes at half width and half height to save memory.
			    options.inSampleSize = 2;
	            Bitmap bitmap = BitmapFactory.decodeFile(imageDir + imageName, options);
				if (bitmap != null) {
					takePictureButton.setText(R.string.btnTakeNewPicture);
		            int width = getWindowManager().getDefaultDisplay().getWidth(); 
		            if (width == 0) width = 200; // fallback width when the display reports none
		      	  	// Fits the bitmap to screen width while keeping its shape: a 1000-pixel-wide
		      	  	// bitmap on a 500-pixel screen gives scale 2, so both sides are halved.
		      	  	float scale =  (float) bitmap.getWidth() / (float) width;
		            Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap,
		                   (int)(bitmap.getWidth() / scale),
		                   (int)(bitmap.getHeight() / scale), true);
					imageView.setImageBitmap(bitmapScaled);
				}
			}
		}
		imageView.setOnClickListener(new CoffeeImageClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 99 is the photo capture; imageUri gives the location of the captured file,
		// and null means there is nothing to show.
		case 99:
			if (resultCode == Activity.RESULT_OK) {
				if (imageUri == null) {
					Toast.makeText(this, "Sorry. Taking picture didn't work.",
							Toast.LENGTH_SHORT).show();
				} else {
					Uri selectedImage = imageUri;
					imageFile = new File(selectedImage.getPath());
					getContentResolver().notifyChange(selectedImage, null);
					ContentResolver cr = getContentResolver();
					Bitmap bitmap = null;
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// A sample size of 5 decodes at one fifth of each dimension.
						options.inSampleSize = 5;
						AssetFileDescriptor fileDescriptor = null;
						try {
							fileDescriptor = cr.openAssetFileDescriptor(selectedImage,"r");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							// This finally block still runs after a FileNotFoundException;
							// fileDescriptor is then null, and the resulting exception reaches the
							// outer catch, which shows "Failed to load image".
							try {
								bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
								fileDescriptor.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (bitmap != null) {
							takePictureButton.setText(R.string.btnTakeNewPicture);
							
				            int width = getWindowManager().getDefaultDisplay().getWidth(); 
			                if (width == 0) width = 200; // fallback width when the display reports none

							float scale =  (float) bitmap.getWidth() / (float) width;
				            Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap,
				                   (int)(bitmap.getWidth() / scale),
				                   (int)(bitmap.getHeight() / scale), true);
				            imageView.setImageBitmap(bitmapScaled);
						}
					} catch (Exception e) {
						Toast.makeText(this, "Failed to load image", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, "Sorry. Taking photo didn't work.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns one slot per cursor row so the array length equals getCount, with a repeated seller
	 * stored as "": rows A, B, A give ["A", "B", ""]. The cursor must already be on its first row.
	 */
	private String[] getBoughtFromValues(Cursor c) {
		String[] values = new String[c.getCount()];
		int i = 0;
		while (!c.isAfterLast()) {
			if (!containsValue(values, c.getString(0))) {
				values[i] = c.getString(0);
			} else {
				values[i] = "";
			}
			c.moveToNext();
			i++;
		}
		return values;
	}

	/**
	 * Slots not yet filled are null and are skipped, so only earlier rows are compared.
	 */
	private boolean containsValue(String[] values, String value) {
		boolean result = false;
		for (int i=0; i<values.length; i++) {
			if (values[i] != null && values[i].equals(value)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Each extra is optional and applied only if present; "processing" is an int spinner position,
	 * and the rest are strings.
	 */
	protected void loadFromIntent(Intent intent) {
		if (intent.hasExtra("coffee")) {
			coffeeEdit.setText(intent.getExtras().getString("coffee"));
		}
		if (intent.hasExtra("country")) {
			countryEdit.setText(intent.getExtras().getString("country"));
		}
		if (intent.hasExtra("processing")) {
			processingSpinner.setSelection(intent.getExtras().getInt("processing"));
		}
		if (intent.hasExtra("year")) {
			cropYearEdit.setText(intent.getExtras().getString("year"));
		}
		if (intent.hasExtra("boughtfrom")) {
			boughtFromEdit.setText(intent.getExtras().getString("boughtfrom"));
		}
		if (intent.hasExtra("ainfo")) {
			additionalInfoEdit.setText(intent.getExtras().getString("ainfo"));
		}
		if (intent.hasExtra("var")) {
			varietalEdit.setText(intent.getExtras().getString("var"));
		}
		if (intent.hasExtra("pdate")) {
			purchaseDateButton.setText(intent.getExtras().getString("pdate"));
		}
	}

	/**
	 * Both branches run inside one transaction and return the row id; an UPDATE also resets
	 * createdate to the current time.
	 */
	final long saveCoffee() {
		try {
			db.getWritableDatabase().beginTransaction();
			if (isEditing == 1) {
				db.getWritableDatabase().execSQL("UPDATE coffee SET "
						+ "sort= ? , country= ? , "
						+ "processing= ? , cropyear= ? , "
						+ "boughtfrom= ? , ainfo= ? , "
						+ "createdate= datetime('now') , "
						+ "purchasedate= ? , varietal= ?  "
						
						+ "WHERE _id = ? ",
						new Object[] { coffeeEdit.getText(), countryEdit.getText(),
								processingSpinner.getSelectedItemPosition(), cropYearEdit.getText().toString(),
								boughtFromEdit.getText(), additionalInfoEdit.getText(),
								purchaseDateButton.getText(), varietalEdit.getText(), coffeeId });
			} else {
				db.getWritableDatabase().execSQL("INSERT INTO coffee ("
						+ "sort,country,"
						+ "processing,cropyear,"
						+ "boughtfrom,ainfo,"
						+ "createdate,purchasedate,"
						+ "varietal) VALUES (?,?,?,?,?,?,datetime('now'),?,?)",
						new Object[] { coffeeEdit.getText(), countryEdit.getText(),
								processingSpinner.getSelectedItemPosition(), cropYearEdit.getText().toString(),
								boughtFromEdit.getText(), additionalInfoEdit.getText(),
								purchaseDateButton.getText(), varietalEdit.getText() });
				// last_insert_rowid() reports the id generated by the INSERT just above on this
				// database connection.
				Cursor coffeeCursor = db.getReadableDatabase().rawQuery("SELECT last_insert_rowid()", null);
				startManagingCursor(coffeeCursor);
				coffeeCursor.moveToFirst();
				coffeeId = coffeeCursor.getLong(0);

				// Any stale file with the target name is removed first, then the temporary photo
				// is copied over and deleted, and the target is scanned so the gallery sees the
				// change.
				File toBeImage = new File(imageDir + "coffee_" + coffeeId + ".jpg");
				toBeImage.delete();
				if (imageFile != null && imageFile.exists()) {
					try {
						RoastUtils.copyFile(imageFile, toBeImage);
						imageFile.delete();
					} catch (IOException e) {
						Toast.makeText(this, "Renaming image failed.", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				// scan for the gallery
				RoastUtils.scanMediaFile(this, toBeImage);
			}
			// Reached only when no exception was thrown; otherwise endTransaction in the finally
			// block rolls the work back.
			db.getWritableDatabase().setTransactionSuccessful();
		} finally {
			db.getWritableDatabase().endTransaction();
		}
		return coffeeId;
	}

	final boolean deleteCoffee() {
		boolean result = false;
		// Any roast joined to this coffee id blocks deletion; moveToFirst returns true as soon as
		// one such row exists.
		Cursor checkCoffeeCursor = db.getReadableDatabase().query("roast INNER JOIN coffee ON roast.coffeeid = coffee._id ", 
				RoastColumns.roastCoffeeColumns, "coffee._id = ?",
				new String[] { String.valueOf(coffeeId) }, null, null, "roast.createdate DESC");
		startManagingCursor(checkCoffeeCursor);
		if (checkCoffeeCursor.moveToFirst()) {
			Toast.makeText(this, "Deletion not possible, because other roasts use this coffee", Toast.LENGTH_LONG).show();
		} else {
			try {
				db.getWritableDatabase().beginTransaction();
				db.getWritableDatabase().execSQL(
						"DELETE FROM coffee WHERE _id = ? ",
						new Object[] { coffeeId });
				db.getWritableDatabase().setTransactionSuccessful();
				result = true;
			} finally {
				db.getWritableDatabase().endTransaction();
			}
		}
		return result;
	}

	/**
	 * The positive button also removes the photo file and rescans it; with any button the row
	 * deletion is then attempted, and only a successful delete opens Start.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			imageFile.delete();
			RoastUtils.scanMediaFile(this, imageFile);
			break;
		}
		if (deleteCoffee()) {
			Intent intent = new Intent(this, Start.class);
			startActivity(intent);
		}
	}
}
