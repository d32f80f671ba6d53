/*
 * Lists the rows of the "coffee" table and opens the chosen coffee either in Start (mode 0) or in
 * NewCoffee (mode 1). editMode is the shared switch. A plain tap uses its current value, the
 * context menu sets it per item, and the options menu toggles it. The options menu also reloads
 * the list sorted by "sort" or "createdate", flipping direction on each pick. The selected row id
 * and any incoming "idR" extra are passed on to the opened activity.
 */
package alex.cofferoaster;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class CoffeeLst extends ListActivity {
	private int editMode = 0;
	private CoffeeDbHelper dbHelper;
	private AdapterView.AdapterContextMenuInfo info;
	private boolean sortDescending = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerForContextMenu(getListView());
        // Newest entries first on the initial load.
        loadList("createdate DESC");
    }
    private void loadList(String order){
    	// Every reload makes a new query on the one helper. startManagingCursor ties the cursor to
    	// the activity lifecycle.
    	if (dbHelper == null) dbHelper = new CoffeeDbHelper(this);
    	Cursor coffeeCursor = dbHelper.getReadableDatabase().query("coffee", CoffeeColumns.columns, null, null, null,
				null, order );
    	startManagingCursor(coffeeCursor);
    	
    	
		// Only _ID is bound to text1. The displayed text comes from the CoffeeViewBinder attached
		// below.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(
				this,
				android.R.layout.simple_list_item_1,           
				coffeeCursor,                                        
				new String[] {BaseColumns._ID},
				new int[] {android.R.id.text1} );
		adapter.setViewBinder(new CoffeeViewBinder(this));
		setListAdapter(adapter);  	
    }
   @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        try {
            // Keeps the position of the long-pressed row. Any other kind of menu info leaves the
            // menu empty.
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }
	// Item id 0 means use and 1 means edit; onContextItemSelected maps every non-zero id to edit.
	menu.add(0, 0, 0, R.string.menuUse);
        menu.add(0, 1, 0, R.string.menuEdit);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem menuItem){  
	    try {
		    info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
	    } catch (ClassCastException e) {
		    return false;
	    }
	    
	    // For a cursor adapter the item id is the row's _id column.
	    long _id = getListAdapter().getItemId(info.position);
	    
	    switch (menuItem.getItemId()){
	    // The mode chosen here persists, so later plain taps open the same activity until it is
	    // changed again.
	    case 0:
		    editMode = 0;
		    break;
	    default:
		    editMode = 1;
	    }
	    openEditor(_id);
	    return true;
    }
    private void openEditor(long _id){
	    Intent i;
	    if(editMode == 0) 
		    i = new Intent(this, Start.class);
	    else
		    i = new Intent(this, NewCoffee.class);
	    
	    i.putExtra("editMode", editMode);
	    i.putExtra("id", _id);
	    if(getIntent().hasExtra("idR")) i.putExtra("idR", getIntent().getExtras().getLong("idR"));
	    startActivity(i);
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long _id) {
        super.onListItemClick(l, v, position, _id);
	openEditor(_id);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.coffeelstmenu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.menuStartEditMode:
				if(editMode == 0) { 
					editMode = 1;
					item.setTitle(R.string.btnEndEditMode);
				} else {
					editMode = 0;
					item.setTitle(R.string.btnStartEditMode);
				}
				break;
			case R.id.menuSortA:
				// One sortDescending flag is shared by both sort items. The first pick sorts
				// descending and the next ascending, even when switching between the two items.
				loadList("sort" + (sortDescending ? " DESC" : " ASC") );
				sortDescending = !sortDescending;
				break;
			case R.id.menuSortD:
				loadList("createdate" + (sortDescending ? " DESC" : " ASC") );
				sortDescending = !sortDescending;
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
