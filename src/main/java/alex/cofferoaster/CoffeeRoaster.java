/*
 * Home screen. On create it compares the stored "version" preference with the installed
 * versionCode and shows a changelog dialog when the stored value is lower. It then opens the
 * database once and wires the five buttons to their listener classes. The options menu opens
 * DefaultSettings.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class CoffeeRoaster extends Activity {
	 SharedPreferences prefs;
	 PackageInfo packageInfo;
	 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as a string. A missing value parses as 0, so it is lower than any positive
        // versionCode.
        int version = Integer.parseInt(prefs.getString("version", "0"));
        boolean showChangelog = false;
        try {
			packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			if(version < packageInfo.versionCode){
		        	showChangelog = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
        if(showChangelog){
	        LayoutInflater factory = LayoutInflater.from(this);
	        final View textEntryView = factory.inflate(R.layout.changelog, null);
	        
	        // What each button does is left to SaveVersionClickListener and
	        // EmptyDialogClickListener, both given this activity.
	        new AlertDialog.Builder(this).setTitle("Changelog").setIcon(android.R.drawable.ic_menu_info_details).setView(textEntryView).setPositiveButton(R.string.menuDontShowAgain, new SaveVersionClickListener(this)).setNegativeButton(R.string.menuClose, new EmptyDialogClickListener(this)).show();
        }
        // The call only opens the database through the helper at startup, creating or
        // upgrading it, and closes it again.
        new CoffeeDbHelper(this).getReadableDatabase().close();
		getWindow().setBackgroundDrawableResource(R.drawable.bg);
		((Button) findViewById(R.id.btnStart)).setOnClickListener(new OpenStartClickListener(this));
		((Button) findViewById(R.id.btnRoastLst)).setOnClickListener(new OpenRoastListClickListener(this));
		((Button) findViewById(R.id.btnRoasterLst)).setOnClickListener(new OpenRoasterListClickListener(this));
		((Button) findViewById(R.id.btnTutorial)).setOnClickListener(new OpenTutorialClickListener(this));
		((Button) findViewById(R.id.btnSettings)).setOnClickListener(new OpenSettingsClickListener(this));
    }
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.coffeeroastermenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.menuSettings:
				// Settings are shown by DefaultSettings, the same screen the settings button is
				// wired to open.
				final Intent intent = new Intent(this, DefaultSettings.class);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
