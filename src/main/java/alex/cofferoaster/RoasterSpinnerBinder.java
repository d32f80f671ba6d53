/*
 * Fills each row of the roaster spinner with a short roaster description from RoastUtils instead
 * of the adapter's plain column text.
 */
package alex.cofferoaster;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class RoasterSpinnerBinder implements SimpleCursorAdapter.ViewBinder {
	final Roast roast;

	RoasterSpinnerBinder(Roast roast) {
		this.roast = roast;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		((TextView) view).setText(RoastUtils
				.describeRoasterShort(roast.roasterCursor));
		return true;
	}
}
