/*
 * Binds roast list rows by writing a description built from the whole cursor row into each view,
 * ignoring which column was requested.
 */
package alex.cofferoaster;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class RoastListBinder implements SimpleCursorAdapter.ViewBinder {
	final RoastLst roastLst;

	RoastListBinder(RoastLst roastLst) {
		this.roastLst = roastLst;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		((TextView) view).setText(RoastUtils
				.describeRoastCoffee(cursor));
		// True tells the adapter the view is bound, so it skips its default binding.
		return true;
	}
}
