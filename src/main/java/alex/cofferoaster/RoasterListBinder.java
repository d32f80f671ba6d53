/*
 * Fills each roaster list view with a short roaster description built from the whole cursor row,
 * ignoring the requested column.
 */
package alex.cofferoaster;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class RoasterListBinder implements SimpleCursorAdapter.ViewBinder {
	final RoasterLst roasterLst;

	RoasterListBinder(RoasterLst roasterLst) {
		this.roasterLst = roasterLst;
	}
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		((TextView) view).setText(RoastUtils
				.describeRoasterShort(cursor));
		// Returning true stops the adapter's default binding of that column.
		return true;
	}
}
