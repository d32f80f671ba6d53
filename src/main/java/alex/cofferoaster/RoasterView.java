/*
 * Shows one roaster, chosen by the "id" extra, in three text views and offers a delete button.
 * deleteRoaster refuses with a warning while any roast still refers to the roaster. Otherwise it
 * deletes the row inside a transaction and returns to CoffeeRoaster.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class RoasterView extends Activity {
	private Cursor roasterCursor;
	private CoffeeDbHelper dbHelper;
	/**
	 * Stays 0 when the intent carries no "id" extra.
	 */
	private long roasterId;
	private TextView nameView;
	private TextView typeView;
	private TextView infoView;
	private Button deleteButton;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.roasterview);

		dbHelper = new CoffeeDbHelper(this);
		this.nameView = (TextView) findViewById(R.id.etRoasterName);
		this.typeView = (TextView) findViewById(R.id.etRoasterType);
		this.infoView = (TextView) findViewById(R.id.etRoasterInfo);
		this.deleteButton = (Button) findViewById(R.id.btnDelete);
		this.deleteButton.setOnClickListener(new RoasterViewDeleteListener(this));
		
		// Load the roaster to show
		if (getIntent().hasExtra("id")) {
			this.roasterId = getIntent().getExtras().getLong("id");
			roasterCursor = dbHelper.getReadableDatabase().query("roaster",
					RoasterColumns.roasterColumns, "_id = ?",
					new String[] { String.valueOf(roasterId) }, null, null,
					null);
			startManagingCursor(roasterCursor);
			
			roasterCursor.moveToFirst();

			if (roasterCursor != null && roasterCursor.isFirst()) {
				// The indexes are positions in RoasterColumns.roasterColumns; index 3 is not
				// displayed.
				this.nameView.setText(roasterCursor.getString(1));
				this.typeView.setText(roasterCursor.getString(2));
				this.infoView.setText(roasterCursor.getString(4));
			}
		}
	}
	
	/**
	 * Package-visible and final, so code in this package outside the class can start the delete.
	 */
	final void deleteRoaster() 
	{
		// A roaster that is still used by a roast is not deleted
		Cursor cur = dbHelper.getReadableDatabase().query(
				"roast INNER JOIN roaster ON roast.roaster = roaster._id ",
				RoastColumns.roastRoasterColumns,
				"roaster._id = ?",
				new String[] { String.valueOf(roasterId) }, null, null,
				"roast.createdate DESC");
		startManagingCursor(cur);
		// A single matching roast row is enough to block the delete.
		if (cur.moveToFirst()) {
			Toast.makeText(this, R.string.roasterwarning, Toast.LENGTH_LONG).show();
		} else {
			try {
				dbHelper.getWritableDatabase().beginTransaction();
				dbHelper.getWritableDatabase().execSQL(
						"DELETE FROM roaster WHERE _id = ? ",
								new Object[] { this.roasterId });
				// Without this mark endTransaction rolls back; if execSQL throws, the finally
				// block ends the transaction without committing.
				dbHelper.getWritableDatabase().setTransactionSuccessful();
			} finally {
				dbHelper.getWritableDatabase().endTransaction();
			}
			Intent intent = new Intent(this, CoffeeRoaster.class);
			// If CoffeeRoaster is already in the task, CLEAR_TOP closes the activities above it
			// instead of leaving them on the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
		}
	}

}
