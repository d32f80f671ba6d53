/*
 * Settings screen whose entries come from the default_settings XML resource and are kept in the
 * default shared preferences that the other screens read.
 */
package alex.cofferoaster;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class DefaultSettings extends PreferenceActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.default_settings);
    }
}
