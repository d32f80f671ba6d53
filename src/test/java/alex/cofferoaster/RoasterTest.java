/*
 * Tests the roaster list, the read-only roaster view and the roaster edit screen. The counts
 * asserted show that eleven roasters already exist before a test adds one. The helpers insert a
 * roaster with SQL, read one back by id, and find the newest id. The tests check list text and
 * sorting, the insert-versus-update choice made by the id extra, and the rule that a roaster used
 * by a roast cannot be deleted.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RoasterTest extends AppTest {

	/**
	 * Builds the row view for a position through the adapter and returns its text.
	 */
	private static String shown(RoasterLst list, int position) {
		ListView lv = list.getListView();
		return ((TextView) lv.getAdapter().getView(position, null, lv)).getText().toString();
	}

	private long insertRoaster(String name, String type, String info) {
		// The createdate is a minute ahead of now, and the inserted roaster is expected at the top
		// of the default order.
		db().execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now', '+1 minute'),?)",
				new Object[] { name, type, info });
		return lastId();
	}

	private Cursor roaster(long id) {
		Cursor c = db().query("roaster", RoasterColumns.roasterColumns, "_id = ?", new String[] { "" + id }, null, null, null);
		c.moveToFirst();
		return c;
	}

	@Test
	public void listShowsTheRoastersAndOpensThem() {
		long mine = insertRoaster("Drum", "gas", "1 kg");
		RoasterLst list = start(RoasterLst.class, new Intent());
		// The eleven existing roasters plus the one just inserted.
		assertEquals(12, list.getListAdapter().getCount());
		// A row joins name, type and info with ", ".
		assertEquals("Drum, gas, 1 kg", shown(list, 0));

		// A second press of the same sort item puts a different roaster first, so repeating it
		// changes the order.
		shadowOf(list).clickMenuItem(R.id.menuSortA);
		assertEquals("i-Roast", shown(list, 0));
		shadowOf(list).clickMenuItem(R.id.menuSortA);
		assertEquals("Alpenroest", shown(list, 0));

		shadowOf(list).clickMenuItem(R.id.menuSortD);
		ListView lv = list.getListView();
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		RoasterView view = follow(list, RoasterView.class);
		assertEquals("Drum", ((TextView) view.findViewById(R.id.etRoasterName)).getText().toString());
		assertEquals("1 kg", ((TextView) view.findViewById(R.id.etRoasterInfo)).getText().toString());

		// In edit mode the click passes the inserted roaster's real id and opens the Roaster
		// editor filled from that row.
		shadowOf(list).clickMenuItem(R.id.menuStartEditMode);
		lv.performItemClick(null, 0, mine);
		Roaster edit = follow(list, Roaster.class);
		assertEquals("gas", ((EditText) edit.findViewById(R.id.etRoasterType)).getText().toString());
	}

	@Test
	public void newRoasterIsInsertedAndAnOpenedOneUpdated() {
		RoasterLst list = start(RoasterLst.class, new Intent());
		shadowOf(list).clickMenuItem(R.id.menuNewRoaster);
		Roaster fresh = follow(list, Roaster.class);
		((EditText) fresh.findViewById(R.id.etRoasterName)).setText("Wok");
		((EditText) fresh.findViewById(R.id.etRoasterType)).setText("pan");
		((EditText) fresh.findViewById(R.id.etRoasterInfo)).setText("stir often");
		fresh.findViewById(R.id.btnSave).performClick();
		follow(fresh, CoffeeRoaster.class);
		// Eleven before, one saved: a new roaster was inserted.
		assertEquals(12, db().query("roaster", null, null, null, null, null, null).getCount());
		long id = lastRoaster();
		assertEquals("stir often", roaster(id).getString(4));

		// With an existing id in the extra, saving updates that row: the count stays 12, the name
		// changes and the untouched type is kept.
		Roaster edit = start(Roaster.class, new Intent().putExtra("id", id));
		((EditText) edit.findViewById(R.id.etRoasterName)).setText("Big wok");
		edit.findViewById(R.id.btnSave).performClick();
		follow(edit, CoffeeRoaster.class);
		assertEquals(12, db().query("roaster", null, null, null, null, null, null).getCount());
		assertEquals("Big wok", roaster(id).getString(1));
		assertEquals("pan", roaster(id).getString(2));
	}

	private long lastRoaster() {
		// The newest roaster has the highest _id.
		Cursor c = db().rawQuery("SELECT max(_id) FROM roaster", null);
		c.moveToFirst();
		return c.getLong(0);
	}

	@Test
	public void deleteIsRefusedWhileARoastUsesTheRoaster() {
		insertRoast(insertCoffee("Mocha", "Yemen"), "");
		// Roaster 2 is the one the inserted roast is expected to use, so deleting it must be
		// refused.
		RoasterView used = start(RoasterView.class, new Intent().putExtra("id", 2L));
		used.findViewById(R.id.btnDelete).performClick();
		// A warning toast appears, the row remains, and the screen stays open.
		assertEquals(used.getString(R.string.roasterwarning), ShadowToast.getTextOfLatestToast());
		assertEquals(1, roaster(2).getCount());
		assertFalse(used.isFinishing());

		// Roaster 3 is not in use, so it is deleted and the screen moves on.
		RoasterView free = start(RoasterView.class, new Intent().putExtra("id", 3L));
		free.findViewById(R.id.btnDelete).performClick();
		follow(free, CoffeeRoaster.class);
		assertEquals(0, roaster(3).getCount());
	}
}
