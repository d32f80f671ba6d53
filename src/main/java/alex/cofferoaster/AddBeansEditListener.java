/*
 * Opens the Edit activity prefilled with the roast's add-beans time and temperature; request code
 * 1 lets the roast activity recognise this result when it returns.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class AddBeansEditListener implements View.OnClickListener {
	final Roast roast;

	AddBeansEditListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(roast, Edit.class);
		i.putExtra("action",
				roast.getResources().getString(R.string.btnAddBeans));
		i.putExtra("time", roast.addBeansTime);
		i.putExtra("temp", roast.addBeansTemp);
		roast.startActivityForResult(i, 1);
	}
}
