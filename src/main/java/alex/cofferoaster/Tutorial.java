/*
 * Shows the tutorial screen by inflating its layout and does nothing else.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.os.Bundle;

public class Tutorial extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
	}
}
