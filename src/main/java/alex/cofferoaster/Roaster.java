/*
 * Edits one roaster record: onCreate loads name, type and additional info for an id extra into
 * three text fields, and saveRoaster writes them back. roasterId also picks the mode: 0, the value
 * when no id extra came, inserts a new row, and any other value updates that row. Both paths set
 * createdate to the current time.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class Roaster extends Activity{
	private CoffeeDbHelper dbHelper;

	private Cursor roasterCursor;
	private long roasterId;

	private EditText nameEdit;
	private EditText typeEdit;
	private EditText infoEdit;

	private Button saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roaster);

		dbHelper =  new CoffeeDbHelper(this);

		nameEdit = (EditText) findViewById(R.id.etRoasterName);
		typeEdit = (EditText) findViewById(R.id.etRoasterType); 
		infoEdit = (EditText) findViewById(R.id.etRoasterInfo);         
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new RoasterDoneListener(this));

		if (getIntent().hasExtra("id")) {
			roasterId = getIntent().getExtras().getLong("id");
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			roasterCursor = db.query("roaster", RoasterColumns.roasterColumns, "_id = ?", new String[] { String.valueOf(roasterId) }, null, null, null);

			startManagingCursor(roasterCursor);
			roasterCursor.moveToFirst();

			// isFirst is true only when a row with that id exists; otherwise the fields stay empty
			// while roasterId keeps the id, so saving updates a missing row.
			if ((roasterCursor != null)&&(roasterCursor.isFirst())) {  

				nameEdit.setText(roasterCursor.getString(1));
				typeEdit.setText(roasterCursor.getString(2));
				// Column 3 is skipped; positions follow RoasterColumns.roasterColumns.
				infoEdit.setText(roasterCursor.getString(4));
			}
		}
	}

	//save roaster
	final void saveRoaster() {              

		// The helper caches one writable database, so the transaction covers the statement, and
		// endTransaction in finally rolls back unless setTransactionSuccessful was reached.
		try{
			dbHelper.getWritableDatabase().beginTransaction();
			if(roasterId==0){
				dbHelper.getWritableDatabase().execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)",new Object[] { nameEdit.getText(), typeEdit.getText(), infoEdit.getText()});
			}
			else
			{
				dbHelper.getWritableDatabase().execSQL("UPDATE roaster SET name= ? , type= ? , additionalinfo= ? , createdate= datetime('now') WHERE _id = ? ",new Object[] { nameEdit.getText(), typeEdit.getText(), infoEdit.getText() ,roasterId});
			}
			dbHelper.getWritableDatabase().setTransactionSuccessful();	
		}
		finally{
			dbHelper.getWritableDatabase().endTransaction();
		}
	}
}
