/*
 * Checks the home screen with Robolectric alone: the changelog dialog shown on first start, the
 * upgrade of an old database, the buttons and menu that open each screen, and a scale setting that
 * reaches StartRoast.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void firstStartShowsChangelogUntilDontShowAgain() {
		// Fresh preferences hold no version, so the changelog dialog opens on the first start.
		CoffeeRoaster home = Robolectric.setupActivity(CoffeeRoaster.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog stores version "1", which suppresses the dialog from then on.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(home).getString("version", null));

		ShadowDialog.reset();
		// Clears the dialogs already seen so that the second start can be checked for showing
		// none.
		Robolectric.setupActivity(CoffeeRoaster.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aDatabaseOfVersion13GetsItsRoastersAtStart() {
		// Builds a version 13 database that has only a bare roast table, under the name the app
		// opens.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("coffee.db"), null);
		old.execSQL("CREATE TABLE roast (_id INTEGER PRIMARY KEY AUTOINCREMENT, createdate TEXT)");
		old.setVersion(13);
		old.close();
		Robolectric.setupActivity(CoffeeRoaster.class);
		SQLiteDatabase db = new CoffeeDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Opening it upgrades the schema and fills the roaster table with 11 rows.
		assertEquals(11, db.query("roaster", null, null, null, null, null, null).getCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buttonsAndMenuOpenTheirScreens() {
		CoffeeRoaster home = Robolectric.setupActivity(CoffeeRoaster.class);
		int[] buttons = { R.id.btnStart, R.id.btnRoastLst, R.id.btnRoasterLst, R.id.btnTutorial, R.id.btnSettings };
		Class<?>[] screens = { Start.class, RoastLst.class, RoasterLst.class, Tutorial.class, DefaultSettings.class };
		// Each button must start its own screen, and that screen must start from the intent it was
		// given.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Robolectric.buildActivity((Class<android.app.Activity>) screens[i], next).setup();
		}
		// The settings menu item opens the same screen as the settings button.
		shadowOf(home).clickMenuItem(R.id.menuSettings);
		assertEquals(DefaultSettings.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scaleSetInSettingsIsWhatStartRoastShows() {
		DefaultSettings settings = Robolectric.setupActivity(DefaultSettings.class);
		ListPreference scale = (ListPreference) settings.findPreference("scaleType");
		// The scale preference starts at "1", and setting "2" stores the choice that StartRoast
		// reads.
		assertEquals("1", scale.getValue());
		scale.setValue("2");

		Intent intent = new Intent().putExtra("id", 1L);
		// StartRoast is opened with coffee id 1 and shows the temperature formatted in the chosen
		// scale.
		StartRoast roast = Robolectric.buildActivity(StartRoast.class, intent).setup().get();
		String shown = ((TextView) roast.findViewById(R.id.tfTemperature)).getText().toString();
		// the ambient default of 20 lies inside the Fahrenheit range 0..120
		assertEquals("20 \u00B0F", shown);
	}
}
