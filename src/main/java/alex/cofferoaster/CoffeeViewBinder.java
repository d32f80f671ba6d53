package alex.cofferoaster;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/* Uses the function of RoastUtils to write the coffee description to the view */
class CoffeeViewBinder implements SimpleCursorAdapter.ViewBinder {

	final CoffeeLst coffeeList;

	CoffeeViewBinder(CoffeeLst coffeeList) {
		super();
		this.coffeeList = coffeeList;
	}

	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		TextView tv = ((TextView) view);
		tv.setText(RoastUtils.describeCoffeeWithBreak(cursor, true));
		return true;
	}
}
