/*
 * Lists every row of the roaster table and opens a chosen row in RoasterView to read it or in
 * Roaster to edit it. loadList builds a cursor-backed adapter for a given ORDER BY clause, and the
 * sort options run it again. The shared editMode field decides, in openItem, which screen a tap or
 * a context-menu choice opens. Any "idR" extra this screen received is passed on unchanged to the
 * screen it opens.
 */
package alex.cofferoaster;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class RoasterLst extends ListActivity {

	/**
	 * Set by both context-menu callbacks; only its position is read, to find the row id.
	 */
	private AdapterView.AdapterContextMenuInfo menuInfo;
	// View mode (0)/ Edit mode (1)
	private int editMode = 0;
	/**
	 * One flag shared by both sort options and flipped after each sort, so sorts alternate DESC
	 * then ASC, whichever option is chosen.
	 */
	private boolean sortDescending = true;
	private CoffeeDbHelper dbHelper;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerForContextMenu(getListView());
		loadList("createdate DESC");
	}

	private void loadList(String by) {
		// Created on the first load and reused on every reload.
		if (dbHelper == null) dbHelper = new CoffeeDbHelper(this);
		Cursor cur = dbHelper.getReadableDatabase().query("roaster",
				RoasterColumns.roasterColumns, null, null, null,
				null, by);
		// Hands the cursor's lifecycle to the activity, which deactivates, requeries and closes it
		// along with the screen.
		startManagingCursor(cur);
		
		SimpleCursorAdapter adapter = 
				new SimpleCursorAdapter(this,
						android.R.layout.simple_list_item_1,
						cur,
						new String[] {"_id"},
						new int[] {android.R.id.text1});
		adapter.setViewBinder(new RoasterListBinder(this));
		setListAdapter(adapter);
	}

	
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		try {
			this.menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}
		menu.add(0, 0, 0, R.string.menuShow);
		menu.add(0, 1, 0, R.string.menuEdit);
	}

	public boolean onContextItemSelected(MenuItem item) {
		try {
			this.menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}
		ListAdapter adapter = getListAdapter();
		// For this cursor adapter the item id is the row's _id.
		long id = adapter.getItemId(this.menuInfo.position);
		// Item 0 is Show and any other item is Edit; the choice stays in editMode for later plain
		// taps.
		if (item.getItemId()==0) editMode = 0;
		else editMode = 1;
		openItem(id);
		return true;
	}
	
	private void openItem(long id) {
		Intent i;
		if (editMode==0)
			i = new Intent(this, RoasterView.class);
		else
			i = new Intent(this, Roaster.class);
		i.putExtra("editMode", editMode);
		// A negative id means a new roaster, so no "id" extra is sent.
		if (id>=0)
			i.putExtra("id", id);
		if (getIntent().hasExtra("idR")) {
			i.putExtra("idR", getIntent().getExtras().getLong("idR"));
		}
		startActivity(i);
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		openItem(id);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.roasterlstmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuStartEditMode:
			if (editMode==0) {
				editMode = 1;
				item.setTitle(R.string.btnEndEditMode);
			} else {
				editMode = 0;
				item.setTitle(R.string.btnStartEditMode);
			}
			break;
		case R.id.menuSortA:
			// Example: starting fresh, Sort A loads "name DESC" and a following Sort D loads
			// "createdate ASC".
			loadList("name" + (sortDescending?" DESC":" ASC"));
			sortDescending = !sortDescending;
			break;
		case R.id.menuSortD:
			loadList("createdate" + 
					(sortDescending?" DESC":" ASC"));
			sortDescending = !sortDescending;
			break;
		case R.id.menuNewRoaster:
			editMode = 1;
			openItem(-1);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
