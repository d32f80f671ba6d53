/*
 * Lists stored roasts joined with their coffee and opens the picked roast in a screen that depends
 * on how the activity was started. With an "id" extra, both ids go to Start; with an "mpoints"
 * extra, two sets of points go to Chart; otherwise a view or edit screen is opened, chosen by the
 * current mode. The options menu toggles that mode, re-sorts the list, and imports a roast from an
 * XML file picked in a dialog. Import parses the file with DOM, reuses or inserts the matching
 * coffee and roaster rows, then inserts a roast row linked to both. The database helper is created
 * by the first query and shared by every later read and write.
 */
package alex.cofferoaster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RoastLst extends ListActivity {
	/**
	 * Created lazily in queryRoasts, which onCreate runs first, so openRoast and importRoast can
	 * use it without a null check.
	 */
	private CoffeeDbHelper dbHelper;	
	/**
	 * Both the context menu and the options menu set this, so a choice made in the context menu
	 * stays in effect for later plain clicks.
	 */
	private int mode = 0; // 0 -> show, 1 -> edit
	/**
	 * roastId and fixedRoast are set only when the launching intent carries an "id" extra; while
	 * fixedRoast is true, every pick goes to Start and no options menu is shown.
	 */
	private long roastId = -1;
	private Boolean fixedRoast = false;
	private AdapterView.AdapterContextMenuInfo contextMenuInfo;
	/**
	 * Filled by loadFileList and null until the first import request, a case that onCreateDialog
	 * checks for.
	 */
	String fileNames[];
	/**
	 * One flag serves both sort items. For example, sorting by coffee uses DESC and flips the
	 * flag, so a following sort by date uses ASC.
	 */
	private boolean sortDesc = true;
	
	/**
	 * Import candidates are listed from here, and loadFileList creates the directory when needed.
	 */
	private File importDir = new File(RoastUtils.photoDirectory);
	String fileToImport;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerForContextMenu(getListView());
		// The list starts with the newest roasts first.
		queryRoasts("roast.createdate DESC");
	}
	
	private void queryRoasts(String sort){		
		if (dbHelper == null) dbHelper = new CoffeeDbHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The inner join leaves out any roast whose coffeeid matches no coffee row.
		String tables = "roast INNER JOIN coffee ON roast.coffeeid = coffee._id ";
		Cursor cursor = db.query(tables,RoastColumns.roastCoffeeColumns, null, null, null, null,sort);

		// The activity manages the cursor over its lifecycle; each re-sort calls this method again
		// and manages a fresh cursor.
		startManagingCursor(cursor);		
		
		// This runs on every query, but the intent stays the same, so a re-sort sets the same
		// values again.
		if( getIntent().hasExtra("id") ){
			roastId = getIntent().getExtras().getLong("id");
			fixedRoast = true;
		}

		// Only roast._id is mapped; RoastListBinder produces the text shown for each row.
		String[] data = new String[] { "roast._id" };
		int[] views = new int[] { android.R.id.text1 };		
		SimpleCursorAdapter mCursorAdapter = new SimpleCursorAdapter( this, android.R.layout.simple_list_item_1, cursor, data, views);
		mCursorAdapter.setViewBinder(new RoastListBinder(this));
		
		setListAdapter(mCursorAdapter);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { 
		try {
			// The cast succeeds only for adapter-backed views; for any other view the menu gets no
			// items.
			contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}
		menu.add(0, 0, 0, R.string.menuShow);
		menu.add(0, 1, 0, R.string.menuEdit);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			// The menu item carries the info of the row whose menu was opened, which is used here
			// in place of the value stored at menu creation.
			contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}
		// Turns the row position into the row id through the adapter; a cursor adapter takes it
		// from the _id column.
		long id = getListAdapter().getItemId(contextMenuInfo.position);
		// Item 0 (show) selects mode 0 and any other item selects mode 1; the mode then persists.
		if (item.getItemId() == 0) 
			mode = 0;
		else 
			mode = 1;
		openRoast(id);				
		return true; 
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        openRoast(id);
    }
	
	private void openRoast(long id){
		Intent i;
		// A fixed roast takes precedence over "mpoints", and mode matters only when neither
		// applies.
		if( fixedRoast == true ){
			i = new Intent(this, Start.class);
			i.putExtra("id", roastId);
			i.putExtra("idR", id);
		} else if( getIntent().hasExtra("mpoints") ) {
			// Reads the picked roast again so its points and description can be sent as the second
			// series; the id comes from the list, so the row exists.
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String tables = "roast INNER JOIN coffee ON roast.coffeeid = coffee._id ";
			String selection = "roast._id = ?";
			Cursor cursor = db.query( tables,RoastColumns.roastCoffeeColumns, selection, new String[] { String.valueOf(id) }, null, null, null);
			startManagingCursor(cursor);
			cursor.moveToFirst();
			
			i = new Intent(this, Chart.class);
			i.putExtra("mpoints", getIntent().getExtras().getString("mpoints"));
			i.putExtra("name", getIntent().getExtras().getString("name"));
			// Column index 28 of roastCoffeeColumns is sent as the second series' points.
			i.putExtra("mpoints2", cursor.getString(28));
			i.putExtra("name2", RoastUtils.describeRoastCoffee(cursor));
		} else {
			if( mode == 0 )
				i = new Intent(this, RoastView.class);
			else
				i = new Intent(this, Roast.class);
			
			i.putExtra("id", id);
		}
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		boolean ret = false;
		// Returning false when a roast is fixed keeps the options menu from appearing.
		if( fixedRoast == false ){
			MenuInflater inflater = new MenuInflater(getApplication());
	        inflater.inflate(R.menu.roastlstmenu, menu);
	        ret = true;
		}		
        return ret;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch(item.getItemId()){		
			case R.id.menuStartEditMode:
				if( mode == 0 ){
					// The title always names what the next press will do.
					mode = 1;
					item.setTitle(R.string.btnEndEditMode);
				} else {
					mode = 0;
					item.setTitle(R.string.btnStartEditMode);
				}
				break;
			case R.id.menuSortA:
				// The clause is built before the flag flips, so this press uses the current
				// direction and the next press reverses it.
				queryRoasts("coffee.sort" + ( sortDesc == true ? " DESC" : " ASC"));
				sortDesc = !sortDesc;
				break;
			case R.id.menuSortD:
				queryRoasts("roast.createdate" + ( sortDesc == true ? " DESC" : " ASC"));
				sortDesc = !sortDesc;
				break;
			case R.id.menuIDImport:
				// Must run before the dialog is built, because onCreateDialog reads fileNames.
				loadFileList();
				// The picker is built anew, so it lists the files found now
				removeDialog(1000);
				showDialog(1000);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	private void loadFileList() {
		try {
			// mkdirs returns false both when the directory already exists and when it cannot be
			// made, so exists() below makes the decision.
			importDir.mkdirs();
		}
		catch(SecurityException e) {
			Log.e("ROASTLST", "unable to write on the sd card " + e.toString());
		}
		if(importDir.exists()) {
			XmlFileFilter filter = new XmlFileFilter(this);
			// File.list returns null when the directory cannot be read, which leads onCreateDialog
			// to build a dialog with only its title.
			fileNames = importDir.list(filter);
		}
		else {
			fileNames = new String[0];
		}
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    Dialog dialog;
	    switch(id) {
	    case 1000:
	        builder.setTitle("Choose your file");
	        if(fileNames == null) {
	            Log.e("ROASTLST", "Showing file picker before loading the file list");
	            dialog = builder.create();
	            break;
	        }
	        builder.setItems(fileNames, new ImportFileClickListener(this));
	    // Case 1000 has no break after setItems, so it falls through to default. There
	    // builder.show() creates, shows and returns the picker; any other id yields a dialog with
	    // only a title.
	    default:
	        dialog = builder.show();
	    }
	    return dialog;
	}
	
	/**
	 * Called with a name from the picker. The coffee and roaster rows are committed in their own
	 * transactions before the roast insert, so a later failure leaves them stored. Only I/O,
	 * parser-configuration and SAX errors are caught and logged. A missing coffee, second roast or
	 * temperature_curve element throws NullPointerException to the caller.
	 */
	final void importRoast(final String fileName) {
		try {
			DocumentBuilderFactory dbf;
			DocumentBuilder db;
			Document doc;
	        dbf  = DocumentBuilderFactory.newInstance();  
	        db   = dbf.newDocumentBuilder();      
	        // The path is formed by plain concatenation, so it names the listed file only when
	        // photoDirectory ends with a separator.
	        doc  = db.parse(new File(RoastUtils.photoDirectory + fileName));
	        NodeList nodeLst = doc.getElementsByTagName("coffee");
	        	nodeLst.item(0).getAttributes().getNamedItem("id").getNodeValue();
	        	String coffeeSort = getChildText( (Element) nodeLst.item(0), "name");        	
	        	String coffeeCountry = getChildText( (Element) nodeLst.item(0), "country");
	        	String coffeeCY = getChildText( (Element) nodeLst.item(0), "year");
	        	String coffeeShop = getChildText( (Element) nodeLst.item(0), "shop");
	        	String coffeeProcessing = getChildText( (Element) nodeLst.item(0), "processing");
	        	String coffeeAdditional = getChildText( (Element) nodeLst.item(0), "additional_information");
	        	String coffeePurchasedate = "";
	        	String coffeeVarietal = "";
	        	
	        	// look up in db if coffee already there or create new one
	        	String coffeeDbId;
	        	// A coffee counts as the same when crop year, sort name and country all match
	        	// exactly; shop and the other fields are not compared.
	        	Cursor coffeeCursor = dbHelper.getReadableDatabase().query( "coffee", CoffeeColumns.columns, "coffee.cropyear = ? AND coffee.sort = ? AND coffee.country = ?", new String[] { coffeeCY, coffeeSort, coffeeCountry }, null, null, null );
	    		startManagingCursor(coffeeCursor);
	    		if( coffeeCursor.moveToFirst() != true ){
	    			// Not found -- add it to coffee!
	    		    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.processing, android.R.layout.simple_spinner_item);
	    		    // Processing is stored as a position in R.array.processing. For example, text
	    		    // equal to the third entry stores 2, and text matching no entry stores 0.
	    		    int pSelect = 0;
	    		    for(int i = 0; i < adapter.getCount(); i++) {
	    		    	if(coffeeProcessing.equals(adapter.getItem(i))){
	    		    		pSelect = i;
	    		    		break;
	    		    	}
	    		    }
	    			try{
	    		    	SQLiteDatabase db2 = dbHelper.getWritableDatabase();
			    		db2.beginTransaction();
			    		db2.execSQL( "INSERT INTO coffee (sort,country,processing,cropyear,boughtfrom,ainfo,createdate,purchasedate,varietal) VALUES (?,?,?,?,?,?,datetime('now'),?,?)",
			    		       new Object[] {coffeeSort, coffeeCountry, pSelect, coffeeCY, coffeeShop, coffeeAdditional, coffeePurchasedate, coffeeVarietal });
			       	    // last_insert_rowid() returns the rowid produced by the INSERT just above,
			       	    // inside the same transaction.
			       	    Cursor newRet = dbHelper.getReadableDatabase().rawQuery("SELECT last_insert_rowid()", null);
			    		startManagingCursor(newRet);		    		    
			       	    newRet.moveToFirst();
			       	    coffeeDbId = String.valueOf(newRet.getLong(0));
	    				dbHelper.getWritableDatabase().setTransactionSuccessful();
	    			} finally {
			    		dbHelper.getWritableDatabase().endTransaction();
	    			}
	    		} else {
	    			// Column 0 of CoffeeColumns.columns is taken as the existing coffee's id.
	    			coffeeDbId = String.valueOf(coffeeCursor.getLong(0));
	    		}
	        	
	    		// start import of roast
		        Element roastElement = (Element) doc.getElementsByTagName("roast").item(1);
		        	getChildText( roastElement, "roast_date");
		        	String roastRoaster = getChildText( roastElement, "roaster");
		        	String roastExternalCooling = getChildText( roastElement, "external_cooling");
		        	String roastBatchsize = getChildText( roastElement, "batch_size");
		        	String roastWeightloss = getChildText( roastElement, "weight_loss");
		        	String roastDegree = getChildText( roastElement, "degree_of_roast");
		        	String roastAmbient = getChildText( roastElement, "ambient_temperature");
		        	String roastAinfo = getChildText( roastElement, "additional_roast_information");
		        	
		        	// look up in db if roaster already there or create new one
		        	String roasterDbId;
		        	// Roasters are matched by name alone.
		        	Cursor roasterCursor = dbHelper.getReadableDatabase().query( "roaster", RoasterColumns.roasterColumns, "name = ?", new String[] { roastRoaster }, null, null, null );
		        	startManagingCursor(roasterCursor);
		    		
		        	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.roastdegree, android.R.layout.simple_spinner_item);
		    		int degree = 0;
		    		for(int i = 0; i < adapter.getCount(); i++) {
		    		    if(roastDegree.equals(adapter.getItem(i))){
		    		    	degree = i;
		    		    	break;
		    		    }
		    		}
		    		
		    		Element roastCurve = (Element) roastElement.getElementsByTagName("temperature_curve").item(0);
		    		String roastCurveStartRoastTemperature = "";
		    		if( roastCurve.getElementsByTagName("start_roast").item(0) != null )
		    			roastCurveStartRoastTemperature = ((Element) roastCurve.getElementsByTagName("start_roast").item(0)).getAttribute("temperature");

		    		String roastCurveAddBeansTime = "";
		    		String roastCurveAddBeansTemperature = "";
		    		if( roastCurve.getElementsByTagName("add_beans").item(0) != null ){
			    		// RoastUtils converts each event time to seconds; events missing from the
			    		// curve keep empty strings.
			    		roastCurveAddBeansTime = RoastUtils.parseTimeToSeconds(((Element) roastCurve.getElementsByTagName("add_beans").item(0)).getAttribute("time"));
			    		roastCurveAddBeansTemperature = ((Element) roastCurve.getElementsByTagName("add_beans").item(0)).getAttribute("temperature");
		    		}
		    		
		    		String roastCurveStart1stTime = "";
		    		String roastCurveStart1stTemperature = "";
		    		if( roastCurve.getElementsByTagName("start_1st_crack").item(0) != null ){
		    			roastCurveStart1stTime = RoastUtils.parseTimeToSeconds(((Element) roastCurve.getElementsByTagName("start_1st_crack").item(0)).getAttribute("time"));	    		
		    			roastCurveStart1stTemperature = ((Element) roastCurve.getElementsByTagName("start_1st_crack").item(0)).getAttribute("temperature");	    			
		    		}
		    		
		    		String roastCurveEnd1stTime = "";
		    		String roastCurveEnd1stTemperature = "";
		    		if( roastCurve.getElementsByTagName("end_1st_crack").item(0) != null ){
		    			roastCurveEnd1stTime = RoastUtils.parseTimeToSeconds(((Element) roastCurve.getElementsByTagName("end_1st_crack").item(0)).getAttribute("time"));
			    		roastCurveEnd1stTemperature = ((Element) roastCurve.getElementsByTagName("end_1st_crack").item(0)).getAttribute("temperature");
		    		}
		    		
		    		
		    		String roastCurveStart2ndTime = "";
		    		String roastCurveStart2ndTemperature = "";
		    		if( roastCurve.getElementsByTagName("start_2nd_crack").item(0) != null ){
		    			roastCurveStart2ndTime = RoastUtils.parseTimeToSeconds(((Element) roastCurve.getElementsByTagName("start_2nd_crack").item(0)).getAttribute("time"));
		    			roastCurveStart2ndTemperature = ((Element) roastCurve.getElementsByTagName("start_2nd_crack").item(0)).getAttribute("temperature");
		    		}
		    		
		    		String roastCurveEndRoastTime = "";
		    		String roastCurveEndRoastTemperature = "";
		    		if( roastCurve.getElementsByTagName("end_roast").item(0) != null ){
		    			roastCurveEndRoastTime = RoastUtils.parseTimeToSeconds(((Element) roastCurve.getElementsByTagName("end_roast").item(0)).getAttribute("time"));
			    		roastCurveEndRoastTemperature = ((Element) roastCurve.getElementsByTagName("end_roast").item(0)).getAttribute("temperature");
		    		}

		    		String roastCurveMeasuringPoints = "";
		    		Node measuringPoints = roastCurve.getElementsByTagName("additonal_measuring_points").item(0);
		    		if( measuringPoints != null ){
						SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				        // scaleType 1 selects °C labels and any other number selects °F; a
				        // non-numeric setting throws NumberFormatException.
				        int scale = Integer.parseInt(settings.getString("scaleType","1"));	
		    			Element current;
			    		// Points are read as measuring_point_1 up to measuring_point_100, stopping
			    		// at the first missing number. For example, with points 1, 2 and 4, only 1
			    		// and 2 are kept.
			    		for( int i = 0; i < 100; i++ ){
			    			if(( current = (Element) ((Element) measuringPoints).getElementsByTagName("measuring_point_"+(i+1)).item(0)) == null  )
			    				break;			    			
			    			// Each point is appended as formatted time, " @ ", temperature and
			    			// unit, an optional "/ target unit", then the action and ";". For
			    			// example, 200 with no target and action X on scale 1 gives "@ 200 °C
			    			// X;" after the time.
			    			roastCurveMeasuringPoints += RoastUtils.formatSecondsText(current.getAttribute("time")) + " @ ";
			    			roastCurveMeasuringPoints += current.getAttribute("temperature") + (scale==1?" \u00b0C ":" \u00b0F ");
			    			roastCurveMeasuringPoints += (current.getAttribute("temperature_target").equals("") ? "" : ("/ " + current.getAttribute("temperature_target") + (scale==1?" \u00b0C ":" \u00b0F ")));
			    			roastCurveMeasuringPoints += current.getAttribute("action");
			    			roastCurveMeasuringPoints += ";";
			    		}		    			
		    		}
		    		
		    		// taste
		    		Element tasteElement = (Element) doc.getElementsByTagName("taste").item(0);
		    		// The taste text comes from the first taste element. Its score attribute is
		    		// matched against the positions in R.array.taste, with 0 when nothing matches.
		    		String taste = getNodeText(tasteElement);
		    		ArrayAdapter<CharSequence> adapterTaste = ArrayAdapter.createFromResource(this, R.array.taste, android.R.layout.simple_spinner_item);
		    		int tastePos = 0;
		    		for(int i = 0; i < adapterTaste.getCount(); i++) {
		    		    if(tasteElement.getAttribute("score").equals(adapterTaste.getItem(i))){
			    		    tastePos = i;
		    		    	break;
		    		    }
		    		}

	    			// A new roaster is inserted with an empty type and empty additional info.
	    			if( roasterCursor.moveToFirst() != true ){
	    				// Not found -- add it to roaster!
		    			try{
		    		    	SQLiteDatabase db4 = dbHelper.getWritableDatabase();
				    		db4.beginTransaction();
				    		db4.execSQL( "INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)",
				    		       new Object[] {roastRoaster,"",""});
				       	    Cursor newRet = dbHelper.getReadableDatabase().rawQuery("SELECT last_insert_rowid()", null);
				    		startManagingCursor(newRet);
				       	    newRet.moveToFirst();
				       	    roasterDbId = String.valueOf(newRet.getLong(0));
		    				dbHelper.getWritableDatabase().setTransactionSuccessful();
		    			} finally {
				    		dbHelper.getWritableDatabase().endTransaction();
		    			}
		    		} else {
		    			roasterDbId = String.valueOf(roasterCursor.getLong(0));
		    		}	
					try {						
						dbHelper.getWritableDatabase().beginTransaction();
						// Each non-empty curve temperature and the ambient temperature lose their
						// final character, so a five-character value keeps its first four. Other
						// values are stored as read. The roast name comes from the "name"
						// preference (empty when unset), and createdate is the import time, not
						// the roast_date read earlier.
						dbHelper.getWritableDatabase().execSQL("INSERT INTO roast (createdate,coffeeid,startroasttemp,startcoffeeroast,startcoffeeroasttemp,startfirstcrack,startfirstcracktemp,endfirstcrack,endfirstcracktemp," +
								"startsecondcrack,startsecondcracktemp,endcoffeeroast,endcoffeeroasttemp,ainfo,name,roaster,atemp,extcooling,taste,ainfotaste,batchsize,roastdegree,measuringpoints,einbrand )" + 
								" VALUES (datetime('now'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
			    		       new Object[] {coffeeDbId,
								roastCurveStartRoastTemperature.length() == 0 ? roastCurveStartRoastTemperature : roastCurveStartRoastTemperature.substring(0,roastCurveStartRoastTemperature.length()-1),
								roastCurveAddBeansTime,
								roastCurveAddBeansTemperature.length() == 0 ? roastCurveAddBeansTemperature : roastCurveAddBeansTemperature.substring(0,roastCurveAddBeansTemperature.length()-1),
								roastCurveStart1stTime,
								roastCurveStart1stTemperature.length() == 0 ? roastCurveStart1stTemperature : roastCurveStart1stTemperature.substring(0,roastCurveStart1stTemperature.length()-1),
								roastCurveEnd1stTime,
				    			roastCurveEnd1stTemperature.length() == 0 ? roastCurveEnd1stTemperature : roastCurveEnd1stTemperature.substring(0,roastCurveEnd1stTemperature.length()-1),
								roastCurveStart2ndTime,
								roastCurveStart2ndTemperature.length() == 0 ? roastCurveStart2ndTemperature : roastCurveStart2ndTemperature.substring(0,roastCurveStart2ndTemperature.length()-1),
								roastCurveEndRoastTime,
				    			roastCurveEndRoastTemperature.length() == 0 ? roastCurveEndRoastTemperature : roastCurveEndRoastTemperature.substring(0,roastCurveEndRoastTemperature.length()-1),
								roastAinfo,
								PreferenceManager.getDefaultSharedPreferences(this).getString("name", ""),
								roasterDbId,
			    				roastAmbient.length() == 0 ? roastAmbient : roastAmbient.substring(0,roastAmbient.length()-1),
								roastExternalCooling,
								tastePos,
								taste,
								roastBatchsize,
								degree,
							roastCurveMeasuringPoints,
							roastWeightloss });
			    		dbHelper.getWritableDatabase().setTransactionSuccessful();
		    		} finally {
		    			dbHelper.getWritableDatabase().endTransaction();
			    	}		        		
	    } catch (IOException e) {
	    	Log.e("Error: ", e.getMessage());
	    } catch (ParserConfigurationException e) {
	    	Log.e("Error: ", e.getMessage());
	    } catch (SAXException e) {
	    	Log.e("Error: ", e.getMessage());
	    }
	}
	
	// utility functions
	
	public String getChildText(Element elem, String tag){
		// The tag is matched at any depth, so a nested element with the same tag is picked if it
		// comes first in document order.
		Node sample = elem.getElementsByTagName(tag).item(0);
		return getNodeText(sample);
	}

	/**
	 * Returns the value of the first direct child that is a text node, for example "Kenya" for
	 * <name>Kenya</name>. It returns "" for null, for a node with no children, and for a node
	 * whose children include no text node.
	 */
	public final String getNodeText(Node ele) {
	    String s = "";
	    if (ele == null || !ele.hasChildNodes())
	        return "";
	    Node child = ele.getFirstChild();
    	// Only direct children are scanned, so text inside nested elements is ignored.
    	while (child != null){
    	    if (child.getNodeType() == Node.TEXT_NODE) {
    	        return child.getNodeValue();
    	    }	        
    	    child = child.getNextSibling();
    	}
    	return s;
	}
	
}
