/*
 * Walks the coffee screens through Robolectric against a real test database. It covers creating a
 * coffee from Start, loading the newest coffee or one from the list, editing through edit mode,
 * sorting and deleting. Checks read the coffee table directly by column position in
 * CoffeeColumns.columns.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CoffeeTest extends AppTest {

	@Test
	public void newCoffeeIsSavedAndShownOnStart() {
		Start start = start(Start.class, new Intent());
		// A fresh database holds no coffee, so loading and starting a roast must be disabled.
		assertFalse(start.loadLastCoffeeButton.isEnabled());
		assertFalse(start.loadCoffeeButton.isEnabled());
		assertFalse(start.startRoastButton.isEnabled());
		start.newCoffeeButton.performClick();
		NewCoffee coffee = follow(start, NewCoffee.class);

		// the name decides whether Save is possible
		assertFalse(coffee.saveButton.isEnabled());
		// Typing fires CoffeeTextWatcher, which enables or disables Save as the name appears or
		// disappears.
		type(coffee, R.id.etCoffee, "Yirgacheffe");
		assertTrue(coffee.saveButton.isEnabled());
		type(coffee, R.id.etCoffee, "");
		assertFalse(coffee.saveButton.isEnabled());
		type(coffee, R.id.etCoffee, "Yirgacheffe");

		type(coffee, R.id.etCountry, "Ethiopia");
		((Spinner) coffee.findViewById(R.id.spProcessing)).setSelection(1);
		type(coffee, R.id.etCropYear, "2023");
		type(coffee, R.id.etBoughtFrom, "Green Shop");
		type(coffee, R.id.etAInfo, "floral");
		type(coffee, R.id.etCoffeeVarietal, "Heirloom");
		coffee.findViewById(R.id.btnPurchaseDate).performClick();
		// The month counts from 0, so 2 means March, which the label shows as "3-5-2024 ", month
		// first with a trailing space.
		pickDate(2024, 2, 5);
		assertEquals("3-5-2024 ", text(coffee, R.id.btnPurchaseDate));

		coffee.saveButton.performClick();
		Start shown = follow(coffee, Start.class);
		// Start describes the coffee as "name, country, crop year @ shop".
		assertEquals("Yirgacheffe, Ethiopia, 2023 @ Green Shop", text(shown, R.id.tfCurrentCoffee));
		assertTrue(shown.startRoastButton.isEnabled());

		Cursor c = db().query("coffee", CoffeeColumns.columns, null, null, null, null, null);
		// Exactly one row must exist, so saving a new coffee inserts once.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(1, c.getInt(3));
		assertEquals("floral", c.getString(6));
		assertEquals("3-5-2024 ", c.getString(7));
		assertEquals("Heirloom", c.getString(8));

		// the shops of earlier coffees are offered
		NewCoffee next = start(NewCoffee.class, new Intent().putExtra("id", -1L));
		AutoCompleteTextView shop = (AutoCompleteTextView) next.findViewById(R.id.etBoughtFrom);
		// The shop field suggests shops from coffees that were already saved.
		assertEquals("Green Shop", shop.getAdapter().getItem(0));
	}

	@Test
	public void loadLastAndLoadCoffeeFromTheList() {
		insertCoffee("Older", "Kenya");
		long newest = insertCoffee("Newest", "Brazil");
		Start start = start(Start.class, new Intent());
		// Each coffee inserted by insertCoffee is a minute newer, so Newest is picked as the last
		// coffee.
		start.loadLastCoffeeButton.performClick();
		assertEquals("Newest, Brazil, 2023 @ Shop", text(start, R.id.tfCurrentCoffee));
		assertEquals(newest, start.coffeeId);

		start.loadCoffeeButton.performClick();
		CoffeeLst list = follow(start, CoffeeLst.class);
		ListView lv = list.getListView();
		// Position 1 holds Older, so the list shows the newest coffee first.
		lv.performItemClick(null, 1, lv.getAdapter().getItemId(1));
		Start used = follow(list, Start.class);
		assertEquals("Older, Kenya, 2023 @ Shop", text(used, R.id.tfCurrentCoffee));
	}

	@Test
	public void editModeOpensTheCoffeeAndSavingUpdatesIt() {
		long id = insertCoffee("Sidamo", "Ethiopia");
		CoffeeLst list = start(CoffeeLst.class, new Intent());
		// In edit mode, a click opens NewCoffee for that coffee instead of returning to Start.
		shadowOf(list).clickMenuItem(R.id.menuStartEditMode);
		list.getListView().performItemClick(null, 0, id);
		NewCoffee edit = follow(list, NewCoffee.class);
		assertEquals("Sidamo", text(edit, R.id.etCoffee));
		assertEquals("Ethiopia", text(edit, R.id.etCountry));
		type(edit, R.id.etCoffee, "Sidamo G1");
		edit.saveButton.performClick();
		follow(edit, Start.class);

		Cursor c = db().query("coffee", CoffeeColumns.columns, null, null, null, null, null);
		// Still one row, so saving an opened coffee updates it rather than inserting a copy.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Sidamo G1", c.getString(1));
	}

	@Test
	public void sortingReordersTheList() {
		long a = insertCoffee("Alpha", "");
		long b = insertCoffee("Beta", "");
		CoffeeLst list = start(CoffeeLst.class, new Intent());
		// The first press puts Beta first and a second press reverses the order, so the menu item
		// toggles the direction.
		shadowOf(list).clickMenuItem(R.id.menuSortA);
		assertEquals(b, list.getListAdapter().getItemId(0));
		shadowOf(list).clickMenuItem(R.id.menuSortA);
		assertEquals(a, list.getListAdapter().getItemId(0));
	}

	@Test
	public void deleteIsRefusedWhileARoastUsesTheCoffee() {
		long used = insertCoffee("Used", "");
		long free = insertCoffee("Free", "");
		// A minimal roast row that refers to the used coffee is enough to block its deletion.
		db().execSQL("INSERT INTO roast (createdate,coffeeid,roaster) VALUES (datetime('now'),?,1)", new Object[] { used });

		NewCoffee coffee = start(NewCoffee.class, new Intent().putExtra("id", used));
		coffee.findViewById(R.id.btnDelete).performClick();
		assertEquals("Deletion not possible, because other roasts use this coffee", ShadowToast.getTextOfLatestToast());
		// Both coffees remain after the refused delete.
		assertEquals(2, db().query("coffee", null, null, null, null, null, null).getCount());

		coffee = start(NewCoffee.class, new Intent().putExtra("id", free));
		Button delete = (Button) coffee.findViewById(R.id.btnDelete);
		delete.performClick();
		follow(coffee, Start.class);
		// Only the coffee without roasts is gone, and deleting it returns to Start.
		assertEquals(1, db().query("coffee", null, "_id = ?", new String[] { "" + used }, null, null, null).getCount());
		assertEquals(0, db().query("coffee", null, "_id = ?", new String[] { "" + free }, null, null, null).getCount());
	}
}
