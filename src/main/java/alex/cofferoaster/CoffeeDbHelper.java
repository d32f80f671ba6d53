/*
 * Builds and migrates the SQLite file coffee.db at schema version 15, with coffee, roast and
 * roaster tables. SQLiteOpenHelper calls onCreate once for a new file, and onUpgrade when the
 * stored version is lower than 15. Both paths create the roaster table with the same definition
 * and fill it through insertDefaultRoasters.
 */
package alex.cofferoaster;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/* Handles the creation and update of the database */
public class CoffeeDbHelper extends SQLiteOpenHelper {

	public CoffeeDbHelper(Context context) {
		// Because the version passed here is 15, a schema change below needs a higher number and a
		// matching step in onUpgrade; otherwise installed databases keep their old tables.
		super(context, "coffee.db", null, 15);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These are the columns CoffeeColumns projects, plus createdate, which that projection
		// leaves out.
		db.execSQL("CREATE TABLE coffee (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sort TEXT NOT NULL," + "country TEXT," + "processing INTEGER,"
				+ "cropyear INTEGER," + "boughtfrom TEXT," + "ainfo TEXT,"
				+ "createdate TEXT," + "purchasedate TEXT," + "varietal TEXT );");
		// Roast rows name their coffee through coffeeid, and NOT NULL makes that value mandatory
		// on every insert.
		db.execSQL("CREATE TABLE roast (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "createdate TEXT," + "coffeeid INTEGER NOT NULL,"
				+ "startroasttemp INTEGER," + "startcoffeeroast INTEGER,"
				+ "startcoffeeroasttemp INTEGER," + "startfirstcrack INTEGER,"
				+ "startfirstcracktemp INTEGER," + "endfirstcrack INTEGER,"
				+ "endfirstcracktemp INTEGER," + "startsecondcrack INTEGER,"
				+ "startsecondcracktemp INTEGER," + "endcoffeeroast INTEGER,"
				+ "endcoffeeroasttemp INTEGER," + "ainfo TEXT," + "name TEXT,"
				+ "roaster INTEGER," + "atemp INTEGER," + "extcooling INTEGER,"
				+ "taste INTEGER," + "ainfotaste TEXT," + "batchsize INTEGER,"
				+ "roastdegree INTEGER," + "measuringpoints TEXT,"
				+ "einbrand INTEGER );");
		// This matches the roaster definition in onUpgrade, so new and upgraded databases get the
		// same table.
		db.execSQL("CREATE TABLE roaster (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name TEXT NOT NULL,"
				+ "type TEXT," + "createdate TEXT,"
				+ "additionalinfo TEXT );");
		insertDefaultRoasters(db);
	}

	/**
	 * Each block matches one exact old version and adds only what that version lacks, so the
	 * blocks don't chain. From 12 the code adds purchasedate, varietal and einbrand, then the
	 * roaster table below. From 14 it adds only the roaster table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade from database version 11
		if(oldVersion == 11) {
			db.execSQL("ALTER TABLE roast ADD COLUMN batchsize INTEGER ");
			db.execSQL("ALTER TABLE roast ADD COLUMN roastdegree INTEGER ");
			db.execSQL("ALTER TABLE roast ADD COLUMN measuringpoints TEXT ");
			db.execSQL("ALTER TABLE roast ADD COLUMN einbrand INTEGER ");
			db.execSQL("ALTER TABLE coffee ADD COLUMN purchasedate TEXT ");
			db.execSQL("ALTER TABLE coffee ADD COLUMN varietal TEXT ");
		}
		// Upgrade from database version 12
		if(oldVersion == 12) {
			db.execSQL("ALTER TABLE coffee ADD COLUMN purchasedate TEXT ");
			db.execSQL("ALTER TABLE coffee ADD COLUMN varietal TEXT ");
			db.execSQL("ALTER TABLE roast ADD COLUMN einbrand INTEGER ");
		}
		if(oldVersion == 13) {
			db.execSQL("ALTER TABLE roast ADD COLUMN einbrand INTEGER ");
		}
		// Versions 11 to 14 all lack the roaster table
		if(oldVersion <= 14) {
			// This runs after the per-version blocks and is the one step shared by every old
			// version up to 14. It seeds the same rows as onCreate.
			db.execSQL("CREATE TABLE roaster (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name TEXT NOT NULL,"
					+ "type TEXT," + "createdate TEXT,"
					+ "additionalinfo TEXT );");
			insertDefaultRoasters(db);
		}
	}

	/**
	 * Inserts eleven roaster rows with empty type and info, and a createdate from SQLite
	 * datetime('now'), which is UTC. In a fresh table the first row, NoSelection, gets _id 1.
	 */
	private void insertDefaultRoasters(SQLiteDatabase db) {
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "NoSelection", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Gene", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Behmor", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Alpenroest", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "i-Roast", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Popcorn", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Grill", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Imex CR-100", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Others", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "Ambex", "", "" });
		db.execSQL("INSERT INTO roaster (name,type,createdate,additionalinfo) VALUES (?,?,datetime('now'),?)", new Object[] { "PROASTER", "", "" });
	}
}
