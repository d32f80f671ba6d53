package alex.cofferoaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/* Shared set-up: mounted storage with the photo folder in a temporary folder, and ways to follow the app's intents */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File photos;

	@Before
	public void mountStorage() throws Exception {
		photos = tmp.newFolder("coffeeroaster");
		RoastUtils.photoDirectory = photos.getPath() + "/";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/* Starts the activity that the given one asked for, as the system would */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/* Presses a button of the dialog on show */
	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/* Picks a date in the date picker on show, month counting from 0 */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SQLiteDatabase db;

	SQLiteDatabase db() {
		if (db == null) {
			db = new CoffeeDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		}
		return db;
	}

	/* Each coffee is a minute newer than the one before */
	long insertCoffee(String sort, String country) {
		db().execSQL("INSERT INTO coffee (sort,country,processing,cropyear,boughtfrom,ainfo,createdate,purchasedate,varietal)"
				+ " VALUES (?,?,0,'2023','Shop','',datetime('now', (SELECT count(*) FROM coffee) || ' minutes'),'','')",
				new Object[] { sort, country });
		return lastId();
	}

	/* A roast as StartRoast saves it: add beans and second crack never marked */
	long insertRoast(long coffeeId, String measuringPoints) {
		db().execSQL("INSERT INTO roast (createdate,coffeeid,startroasttemp,startcoffeeroast,startcoffeeroasttemp,startfirstcrack,"
				+ "startfirstcracktemp,endfirstcrack,endfirstcracktemp,startsecondcrack,startsecondcracktemp,endcoffeeroast,"
				+ "endcoffeeroasttemp,ainfo,name,roaster,atemp,extcooling,taste,ainfotaste,batchsize,roastdegree,measuringpoints,einbrand)"
				+ " VALUES ('2024-01-02 10:00:00',?,180,0,0,480,196,570,205,0,0,720,225,'even','Alex',2,21,1,7,'sweet',250,3,?,15)",
				new Object[] { coffeeId, measuringPoints });
		return lastId();
	}

	long lastId() {
		android.database.Cursor c = db().rawQuery("SELECT last_insert_rowid()", null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}
}
