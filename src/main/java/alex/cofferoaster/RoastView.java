/*
 * Shows one saved roast, looked up by an id extra in a join of the roast, coffee and roaster
 * tables, and writes the same record to text and XML files. onCreate runs the query once and calls
 * hideEmptyRows, which sets four shown flags and the measuring point list. It then fills read-only
 * views and loads a downscaled photo named after the roast id. The cursor, flags and list are
 * shared state that exportCsv and exportXml read later. The dialog callback onClick may remove the
 * photo before deleteRoast deletes the row and returns to the main screen.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * View current roast.
 */

public class RoastView extends Activity implements DialogInterface.OnClickListener {
	// cursor for database request
	Cursor roastCursor;

	// database helper
	private CoffeeDbHelper dbHelper;

	// roast id
	private long roastId;

	/**
	 * Both are set only when the intent carries an id. Paths below join them by plain string
	 * concatenation, so any separator must already be at the end of imageDir.
	 */
	String imageDir;
	String imageName;

	// coffee name
	private TextView coffeeNameView;
	// start temperature of roast
	private TextView startRoastView;
	// add beans to roaster
	private TextView addBeansLabel;
	/**
	 * Each label and value pair in this group is hidden together by hideEmptyRows when that
	 * milestone has no data.
	 */
	private TextView addBeansView;
	// start 1st crack
	private TextView startFirstCrackLabel;
	private TextView startFirstCrackView;
	// end 1st crack
	private TextView endFirstCrackLabel;
	private TextView endFirstCrackView;
	// start 2nd crack
	private TextView startSecondCrackLabel;
	private TextView startSecondCrackView;
	// end roast and total roast time
	private TextView endTimerView;
	// list of additional measuring points
	private TextView addMPointButton;
	/**
	 * Shows the measuring points one per line once the semicolons are turned into line breaks.
	 */
	private TextView addMPointView;

	// batch size
	private TextView batchSizeView;
	// weight loss
	private TextView weightLossView;
	// roast degree
	private TextView roastDegreeView;
	// additional roast info
	private TextView additionalRoastInfoView;

	// roast name
	private TextView roastNameView;
	// roaster and roast type
	private TextView roasterView;

	// ambient temperature
	private TextView ambientTempView;
	// external cooling
	private CheckBox externalCoolingBox;
	// Taste
	private TextView tasteInfoView;
	private TextView tasteView;
	// Done-Button
	private Button saveButton;
	// Delete-Button
	private Button deleteButton;
	// View Chart
	private Button viewChartButton;

	//internal variables whether position should be displayed or not
	private Boolean addBeansShown=true;
	/**
	 * These four flags and their addBeansShown sibling start true and are cleared by
	 * hideEmptyRows; both exports read them so the files skip the same milestones the screen
	 * hides.
	 */
	private Boolean startFirstCrackShown=true;
	private Boolean endFirstCrackShown=true;
	private Boolean startSecondCrackShown=true;

	//list of additional measuring points
	private List<String> measuringPoints;

	//imageView
	private ImageView imageView;
	//image File
	File imageFile=null; 

	// when activity is created 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roastview);

		dbHelper =  new CoffeeDbHelper(this);

		coffeeNameView = (TextView) findViewById(R.id.etCoffee);
		startRoastView = (TextView) findViewById(R.id.etStartRoast);
		addBeansLabel = (TextView) findViewById(R.id.tfAddBeans);
		addBeansView = (TextView) findViewById(R.id.etAddBeans);
		startFirstCrackLabel = (TextView) findViewById(R.id.tfStartFirstCrack);
		startFirstCrackView = (TextView) findViewById(R.id.etStartFirstCrack);
		endFirstCrackLabel= (TextView) findViewById(R.id.tfEndFirstCrack);
		endFirstCrackView = (TextView) findViewById(R.id.etEndFirstCrack);
		startSecondCrackLabel = (TextView) findViewById(R.id.tfStartSecondCrack);
		startSecondCrackView = (TextView) findViewById(R.id.etStartSecondCrack);
		endTimerView = (TextView) findViewById(R.id.etEndTimer);
		addMPointButton = (TextView) findViewById(R.id.btnAddMPoint);
		addMPointView = (TextView) findViewById(R.id.tfAddMPoint);
		// Default height of five lines, replaced further down by the number of measuring points
		// when there are any.
		addMPointView.setLines(5);
		batchSizeView = (TextView) findViewById(R.id.etBatchSize);
		weightLossView = (TextView) findViewById(R.id.etEinbrand);
		additionalRoastInfoView = (TextView) findViewById(R.id.etAInfo);

		roastNameView = (TextView) findViewById(R.id.etName);
		roasterView = (TextView) findViewById(R.id.etRoaster);
		ambientTempView = (TextView) findViewById(R.id.etATemperature);
		externalCoolingBox = (CheckBox) findViewById(R.id.cbxExtCooling);
		tasteInfoView = (TextView) findViewById(R.id.etAInfoTaste);
		roastDegreeView = (TextView) findViewById(R.id.spRoastDegree);
		tasteView = (TextView) findViewById(R.id.spTaste);

		saveButton = (Button) findViewById(R.id.btnSaveAndExport);
		saveButton.setOnClickListener(new RoastViewDoneListener(this));

		deleteButton=(Button) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(new RoastViewDeletePictureListener(this));

		viewChartButton=(Button) findViewById(R.id.btnViewChart);
		viewChartButton.setOnClickListener(new RoastViewChartListener(this));

		// Without an id extra nothing is queried, roastId stays 0 and imageDir and imageName stay
		// null.
		if (getIntent().hasExtra("id")) {
			roastId = getIntent().getExtras().getLong("id");    
			// For example, id 42 gives roast_42.jpg; exportCsv and exportXml use the same
			// roast_<id> prefix.
			imageName = "roast_"+roastId+".jpg";  

			imageDir = RoastUtils.photoDirectory;

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The row is picked with a bound parameter. Every numeric getString and getInt index
			// below is a position in RoastColumns.roastDetailColumns, so reordering that array
			// changes what each view shows.
			roastCursor = db.query("(roast INNER JOIN coffee ON roast.coffeeid = coffee._id) INNER JOIN roaster ON roast.roaster = roaster._id ", RoastColumns.roastDetailColumns, "roast._id = ?", new String[] { String.valueOf(roastId) }, null, null, null);
			// Hands the cursor's deactivate, requery and close over to the activity lifecycle.
			startManagingCursor(roastCursor);
			roastCursor.moveToFirst();

			// isFirst is true only when moveToFirst found a row, so an unknown id leaves every
			// view empty.
			if ((roastCursor != null)&&(roastCursor.isFirst())) {  			
				// Must run before the text block, because it sets measuringPoints, which the check
				// near the end of this block reads.
				hideEmptyRows(roastCursor);

				coffeeNameView.setText(RoastUtils.describeRoastLine(roastCursor));
				startRoastView.setText(roastCursor.getString(4)+"°");

				// Each milestone pairs a time column passed through formatSecondsText with the
				// next column, a temperature given a degree sign.
				addBeansView.setText(RoastUtils.formatSecondsText(roastCursor.getString(5))+" @ "+roastCursor.getString(6)+"°");
				startFirstCrackView.setText(RoastUtils.formatSecondsText(roastCursor.getString(7))+" @ "+roastCursor.getString(8)+"°");
				endFirstCrackView.setText(RoastUtils.formatSecondsText(roastCursor.getString(9))+" @ "+roastCursor.getString(10)+"°");
				startSecondCrackView.setText(RoastUtils.formatSecondsText(roastCursor.getString(11))+" @ "+roastCursor.getString(12)+"°");
				endTimerView.setText(RoastUtils.formatSecondsText(roastCursor.getString(13))+" @ "+roastCursor.getString(14)+"°");
				batchSizeView.setText(roastCursor.getString(26));
				weightLossView.setText(roastCursor.getString(31));

				// The stored integer is used as an index into the roastdegree string array and
				// must lie inside it; the taste score works the same way.
				roastDegreeView.setText(getResources().getStringArray(R.array.roastdegree)[roastCursor.getInt(27)]);

				additionalRoastInfoView.setText(roastCursor.getString(15));

				roastNameView.setText(roastCursor.getString(20));
				roasterView.setText(RoastUtils.describeRoaster(roastCursor));
				ambientTempView.setText(roastCursor.getString(22)+"°");
				// Only the exact string "1" ticks the box.
				if(roastCursor.getString(23).equals("1")){
					externalCoolingBox.setChecked(true);
				}
				tasteView.setText(getResources().getStringArray(R.array.taste)[roastCursor.getInt(24)]) ;
				tasteInfoView.setText(roastCursor.getString(25));

				// measuringPoints is non-null only when hideEmptyRows found text in column 28. For
				// example, "a;b;c" sets three lines and shows a, b and c on separate rows.
				if(measuringPoints!=null){
					addMPointView.setLines(measuringPoints.size());
					addMPointView.setText(roastCursor.getString(28).replace(";","\n"));
				}
			}
		}

		// The box just displays the stored value and cannot be toggled.
		externalCoolingBox.setClickable(false);

		//display image if exists
		imageView=(ImageView) findViewById(R.id.ivImage);
		// When external storage is not mounted, the photo and the save-and-export button are
		// hidden.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			imageView.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		}
		else{
			imageFile=new File(imageDir+imageName);
			if(imageFile.exists()){
				//create a bitmap from this image
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height, a quarter of the
				// pixels.
				options.inSampleSize = 2;
				Bitmap bm=BitmapFactory.decodeFile(imageDir+imageName,options);

				//scale to size of device
				float scale=(float)bm.getWidth()/(float)getWindowManager().getDefaultDisplay().getWidth();

				bm=Bitmap.createScaledBitmap(bm, (int)(bm.getWidth()/scale), (int)(bm.getHeight()/scale), true);

				imageView.setImageBitmap(bm);
			}
		}
		// The click listener is attached whether or not a photo was loaded.
		imageView.setOnClickListener(new ImageClickListener(this));
	}

	//hide rows where no data are available 
	private void hideEmptyRows(Cursor roastCursor){
		// A milestone counts as empty only when both its time and temperature columns are the
		// string "0". A zero time with a nonzero temperature is still shown. Column 28 holds the
		// measuring points separated by semicolons; null or empty text hides that section,
		// otherwise it is split into measuringPoints.
		if(roastCursor.getString(5).equals("0") && roastCursor.getString(6).equals("0")){
			addBeansShown=false;
			addBeansView.setVisibility(View.GONE);
			addBeansLabel.setVisibility(View.GONE);
		}
		if(roastCursor.getString(7).equals("0") && roastCursor.getString(8).equals("0")){
			startFirstCrackShown=false;
			startFirstCrackView.setVisibility(View.GONE);
			startFirstCrackLabel.setVisibility(View.GONE);
		}
		if(roastCursor.getString(9).equals("0") && roastCursor.getString(10).equals("0")){
			endFirstCrackShown=false;
			endFirstCrackView.setVisibility(View.GONE);
			endFirstCrackLabel.setVisibility(View.GONE);
		}
		if(roastCursor.getString(11).equals("0") && roastCursor.getString(12).equals("0")){
			startSecondCrackShown=false;
			startSecondCrackView.setVisibility(View.GONE);
			startSecondCrackLabel.setVisibility(View.GONE);
		}
		if(roastCursor.getString(28)==null||roastCursor.getString(28).equals("")){
			addMPointButton.setVisibility(View.GONE);
			addMPointView.setVisibility(View.GONE);
		}
		else{
			//split string to array
			measuringPoints=Arrays.asList(roastCursor.getString(28).split(";"));
		}
	}

	//delete current roast
	final void deleteRoast() {
		// SQLiteOpenHelper caches its writable database, so every getWritableDatabase call here
		// acts on the same connection and the one transaction spans them. endTransaction in
		// finally rolls back unless setTransactionSuccessful was reached.
		try{
			dbHelper.getWritableDatabase().beginTransaction();
			dbHelper.getWritableDatabase().execSQL("DELETE FROM roast WHERE _id = ? ",new Object[] { roastId });
			dbHelper.getWritableDatabase().setTransactionSuccessful();	
		}
		finally{
			dbHelper.getWritableDatabase().endTransaction();
		}

		// CLEAR_TOP brings an existing CoffeeRoaster instance forward and finishes the activities
		// above it, including this one.
		Intent intent = new Intent(this, CoffeeRoaster.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	//when user clicks on yes or no
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button deletes the photo and rescans it so the media index drops it. Any
		// other button skips that step, and the roast row is deleted in every case.
		switch (which){
		case DialogInterface.BUTTON_POSITIVE:
			//delete image file
			imageFile.delete();
			RoastUtils.scanMediaFile(this, imageFile);
			break;
		}
		deleteRoast();		
	}

	//save current roast to csv-file
	protected void exportCsv() {
		// Writes a semicolon-separated text file roast_<id>.txt next to the photo, replacing any
		// earlier export. Sections are separated by blank lines, and optional lines appear only
		// when their column is not null.
		String csvFileName = "roast_"+roastId+".txt";
		File folder = new File(imageDir); 
		if (!folder.exists()) 
		{ 
			folder.mkdir(); 
		}

		File file = new File(imageDir+csvFileName); 
		if(file.exists()){ 
			// The old file is removed and recreated so the new export starts empty. A failed
			// createNewFile is only logged, and opening the stream decides whether export goes on.
			file.delete(); 
		}
		try 
		{  
			file.createNewFile(); 
		} 
		catch (IOException e) 
		{ 
			Log.e("IOException", "exception in exportToCSV() method");
		} 

		FileOutputStream fileos=null; 

		try 
		{ 
			fileos = new FileOutputStream(file); 
		} 
		catch (FileNotFoundException e) 
		{ 
			Log.e("FileNotFoundException", "can't create FileOutputStream");
			// Gives up without writing when the file cannot be opened.
			return;
		}

		PrintStream pStream = new PrintStream(fileos); 
		try 
		{ 

			// Rewinds the cursor to its single row in case its position moved since onCreate.
			roastCursor.moveToFirst();

			pStream.println("roast"); 
			pStream.println("id;"+String.valueOf(roastId)); 

			pStream.println(""); 
			pStream.println("coffee"); 
			// Columns 0 and 1 are the coffee's id and name.
			pStream.println("id;"+roastCursor.getString(0)); 
			pStream.println("name;"+roastCursor.getString(1)); 
			if(roastCursor.getString(17)!=null){
				pStream.println("country;" +roastCursor.getString(17));
			}
			if(roastCursor.getString(18)!=null){
				pStream.println("year;" +roastCursor.getString(18));
			}	
			if(roastCursor.getString(19)!=null){
				pStream.println("shop;" +roastCursor.getString(19));
			}
			if(roastCursor.getString(30)!=null){
				// The stored integer indexes the processing string array, as the degree and taste
				// values do in onCreate.
				pStream.println("processing;" +getResources().getStringArray(R.array.processing)[roastCursor.getInt(30)]);
			}	
			if(roastCursor.getString(29)!=null){
				pStream.println("additional_information;" +roastCursor.getString(29));
			}					

			pStream.println(""); 
			pStream.println("roast"); 
			pStream.println("roast_date;"+RoastUtils.formatTimestamp(roastCursor.getString(2))); 
			pStream.println("roaster;"+RoastUtils.describeRoaster(roastCursor)); 
			pStream.println("external_cooling;"+roastCursor.getString(23));
			// Batch size and weight loss come from the views, so they match the text onCreate set
			// there.
			pStream.println("batch_size;"+batchSizeView.getText().toString()); 
			pStream.println("weight_loss;"+weightLossView.getText().toString()); 
			if(roastCursor.getString(27)!=null){
				pStream.println("degree_of_roast;" +roastDegreeView.getText().toString());		
			}
			pStream.println("ambient_temperature;"+roastCursor.getString(22)); 
			if(roastCursor.getString(15)!=null){
				pStream.println("additional_roast_information;" +additionalRoastInfoView.getText().toString());
			}		

			pStream.println(""); 
			pStream.println("temperature_curve"); 
			// Header for rows shaped label;seconds;temperature. start_roast leaves the seconds
			// field empty, and the times here are raw column values, not formatted.
			pStream.println(";time_in_seconds;temperature;target temperature"); 
			pStream.println("start_roast;;"+roastCursor.getString(4)); 
			if(addBeansShown){
				// Milestones hidden on screen are left out of the file as well.
				pStream.println("add_beans;"+roastCursor.getString(5)+";"+roastCursor.getString(6)); 
			}
			if(startFirstCrackShown){
				pStream.println("start_1st_crack;"+roastCursor.getString(7)+";"+roastCursor.getString(8));
			}
			if(endFirstCrackShown){
				pStream.println("end_1st_crack;"+roastCursor.getString(9)+";"+roastCursor.getString(10));
			}
			if(startSecondCrackShown){
				pStream.println("start_2nd_crack;"+roastCursor.getString(11)+";"+roastCursor.getString(12));
			}
			pStream.println("end_roast;"+roastCursor.getString(13)+";"+roastCursor.getString(14)); 

			if(measuringPoints!=null)
			{
				pStream.println("additonal_measuring_points");
				for(int i =0; i< measuringPoints.size();i++){
					RoastEntry entry = new RoastEntry(measuringPoints.get(i));
					// Each point is parsed by RoastEntry and written as
					// note;seconds;temperature;second temperature.
					pStream.println(entry.getNote()+";"+entry.getTimeSeconds()+";"+entry.getTemp()+ ";"+entry.getSecondTemp());
				}
			}

			pStream.println("");
			pStream.println("taste");
			pStream.println("score;"+tasteView.getText().toString());
			pStream.println("additional_information;"+tasteInfoView.getText().toString());

			// Closed before the media scan so the scanner sees the complete file. The second close
			// in finally does nothing on an already closed PrintStream.
			pStream.close();

			RoastUtils.scanMediaFile(this, file);
		} 
		catch (Exception e) 
		{ 
			Log.e("Exception","error occurred while creating csv file");
		}
		finally 
		{	
			if(pStream != null) 
			{ 
				pStream.close(); 
			} 
		} 
	}

	/**
	 * Writes the string resource R.string.css to roast.css in the photo directory, the stylesheet
	 * named by the processing instruction exportXml puts into its output. It follows the same
	 * delete, create and open steps as exportCsv and gives up quietly if the file cannot be
	 * opened.
	 */
	private void saveCss(){ 
		String cssFileName = "roast.css";
		File folder = new File(imageDir); 
		if (!folder.exists()) 
		{ 
			folder.mkdir(); 
		}

		File file = new File(imageDir+cssFileName); 
		if(file.exists()){ 
			file.delete(); 
		}
		try 
		{ 
			file.createNewFile(); 
		} 
		catch (IOException e) 
		{ 
			Log.e("IOException", "exception in saveCSS() method");
		} 

		FileOutputStream fileos=null; 

		try 
		{ 
			fileos = new FileOutputStream(file); 
		} 
		catch (FileNotFoundException e) 
		{ 
			Log.e("FileNotFoundException", "can't create FileOutputStream");
			return;
		} 

		PrintStream pStream = new PrintStream(fileos); 
		try 
		{   
			pStream.println(getResources().getString(R.string.css));
			pStream.close(); 
			RoastUtils.scanMediaFile(this, file);
		} 
		catch (Exception e) 
		{ 
			Log.e("Exception","error occurred while creating css file"); 
		}
		finally 
		{	
			if(pStream != null) 
			{ 
				pStream.close(); 
			} 
		} 
	}

	//save current roast to xml-file
	protected void exportXml() {
		// The stylesheet is written first so roast.css sits beside the XML file that refers to it.
		saveCss();

		String xmlFileName;
		XmlSerializer serializer;   /****** This object use to create a XML ******/
		FileOutputStream fileos=null; 

		roastCursor.moveToFirst();

		xmlFileName = "roast_"+roastId+".xml";

		File folder = new File(imageDir); 
		if (!folder.exists()) 
		{ 
			folder.mkdir(); 
		}

		File file = new File(imageDir+xmlFileName); 
		if(file.exists()){ 
			file.delete(); 
		}
		try 
		{ 
			file.createNewFile(); 
		} 
		catch (IOException e) 
		{ 
			Log.e("IOException", "exception in exportToXML() method");
		} 
		try 
		{ 
			fileos = new FileOutputStream(file); 
		} 
		catch (FileNotFoundException e) 
		{ 
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}

		serializer = Xml.newSerializer(); 
		try 
		{ 
			serializer.setOutput(fileos, "UTF-8");
			// startDocument writes the XML declaration. The indent feature is set afterwards and
			// affects the elements that follow.
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			// Flushing pushes the declaration into fileos before the raw write below, so the
			// stylesheet instruction lands between the declaration and the root element instead of
			// being reordered by the serializer's buffer.
			serializer.flush();

			fileos.write("<?xml-stylesheet type=\"text/css\" href=\"roast.css\" ?>".getBytes());

			// Nesting is root roast with an id attribute, then coffee, then an inner roast element
			// with details and temperature_curve, then taste directly under the root.
			serializer.startTag(null, "roast");
			serializer.attribute(null, "id", String.valueOf(roastId));
			serializer.startTag(null, "coffee");
			serializer.attribute(null, "id", roastCursor.getString(0));
			serializer.startTag(null, "name");
			serializer.text(roastCursor.getString(1));
			serializer.endTag(null, "name"); 
			if(roastCursor.getString(17)!=null){
				serializer.startTag(null, "country");
				serializer.text(roastCursor.getString(17));
				serializer.endTag(null, "country"); 
			}	
			if(roastCursor.getString(18)!=null){
				serializer.startTag(null, "year");
				serializer.text(roastCursor.getString(18));
				serializer.endTag(null, "year"); 
			}	
			if(roastCursor.getString(19)!=null){
				serializer.startTag(null, "shop");
				serializer.text(roastCursor.getString(19));
				serializer.endTag(null, "shop"); 
			}	
			if(roastCursor.getString(30)!=null){
				serializer.startTag(null, "processing");
				serializer.text(getResources().getStringArray(R.array.processing)[roastCursor.getInt(30)]);
				serializer.endTag(null, "processing"); 
			}
			if(roastCursor.getString(29)!=null){
				serializer.startTag(null, "additional_information");
				serializer.text(roastCursor.getString(29));
				serializer.endTag(null, "additional_information");
			}
			serializer.endTag(null, "coffee");

			serializer.startTag(null, "roast");
			serializer.startTag(null, "roast_date");
			serializer.text(RoastUtils.formatTimestamp(roastCursor.getString(2)));
			serializer.endTag(null, "roast_date"); 
			serializer.startTag(null, "roaster");
			serializer.text(RoastUtils.describeRoaster(roastCursor));
			serializer.endTag(null, "roaster"); 
			serializer.startTag(null, "external_cooling");
			serializer.text(roastCursor.getString(23));
			serializer.endTag(null, "external_cooling"); 
			serializer.startTag(null, "batch_size");
			serializer.text(batchSizeView.getText().toString());
			serializer.endTag(null, "batch_size"); 
			serializer.startTag(null, "weight_loss");
			serializer.text(weightLossView.getText().toString());
			serializer.endTag(null, "weight_loss"); 
			if(roastCursor.getString(27)!=null){
				serializer.startTag(null, "degree_of_roast");
				serializer.text(roastDegreeView.getText().toString());
				serializer.endTag(null, "degree_of_roast");	
			}
			serializer.startTag(null, "ambient_temperature");
			// Unlike the text export, XML values get degree signs, and milestone times are passed
			// through formatSecondsText.
			serializer.text(roastCursor.getString(22)+"°");
			serializer.endTag(null, "ambient_temperature");	
			if(roastCursor.getString(15)!=null){
				serializer.startTag(null, "additional_roast_information");
				serializer.text(additionalRoastInfoView.getText().toString());
				serializer.endTag(null, "additional_roast_information");
			}		
			serializer.startTag(null, "temperature_curve");
			serializer.startTag(null, "start_roast");
			serializer.attribute(null, "temperature", roastCursor.getString(4)+"°");
			serializer.endTag(null, "start_roast"); 

			if(addBeansShown){
				serializer.startTag(null, "add_beans");
				serializer.attribute(null, "time", RoastUtils.formatSecondsText(roastCursor.getString(5)).toString());
				serializer.attribute(null, "temperature", roastCursor.getString(6)+"°");
				serializer.endTag(null, "add_beans"); 
			}

			if(startFirstCrackShown){
				serializer.startTag(null, "start_1st_crack");
				serializer.attribute(null, "time", RoastUtils.formatSecondsText(roastCursor.getString(7)).toString());
				serializer.attribute(null, "temperature", roastCursor.getString(8)+"°");
				serializer.endTag(null, "start_1st_crack");
			}
			if(endFirstCrackShown){
				serializer.startTag(null, "end_1st_crack");
				serializer.attribute(null, "time", RoastUtils.formatSecondsText(roastCursor.getString(9)).toString());
				serializer.attribute(null, "temperature", roastCursor.getString(10)+"°");
				serializer.endTag(null, "end_1st_crack");
			}
			if(startSecondCrackShown){
				serializer.startTag(null, "start_2nd_crack");
				serializer.attribute(null, "time", RoastUtils.formatSecondsText(roastCursor.getString(11)).toString());
				serializer.attribute(null, "temperature", roastCursor.getString(12)+"°");	
				serializer.endTag(null, "start_2nd_crack"); 
			}

			serializer.startTag(null, "end_roast");
			serializer.attribute(null, "time", RoastUtils.formatSecondsText(roastCursor.getString(13)).toString());
			serializer.attribute(null, "temperature", roastCursor.getString(14)+"°");	
			serializer.endTag(null, "end_roast"); 

			if(measuringPoints!=null){
				serializer.startTag(null, "additonal_measuring_points");
				for(int i =0; i< measuringPoints.size();i++){
					RoastEntry entry = new RoastEntry(measuringPoints.get(i));
					// Element names are numbered from 1, so the first point becomes
					// measuring_point_1.
					serializer.startTag(null, "measuring_point_"+(i+1));	
					serializer.attribute(null, "time", ""+entry.getTimeSeconds());
					serializer.attribute(null, "temperature", entry.getTemp()+"");
					serializer.attribute(null, "temperature_target", entry.getSecondTemp()+"");
					serializer.attribute(null, "action", entry.getNote());
					serializer.endTag(null, "measuring_point_"+(i+1)); 
				}
				serializer.endTag(null, "additonal_measuring_points"); 
			}

			serializer.endTag(null, "temperature_curve");

			// Closes the inner roast element; taste is then written directly under the root.
			serializer.endTag(null, "roast"); 

			serializer.startTag(null, "taste");
			serializer.attribute(null, "score", tasteView.getText().toString());
			serializer.text(tasteInfoView.getText().toString());
			serializer.endTag(null, "taste");

			// Closes the root element opened with the roast id.
			serializer.endTag(null, "roast"); 

			serializer.endDocument();
			serializer.flush();

			// Closed after the final flush so the media scan sees the finished file.
			fileos.close();

			RoastUtils.scanMediaFile(this, file);
		} 
		catch (Exception e) 
		{ 
			Log.e("Exception","error occurred while creating xml file");
		}  
	} 
}
