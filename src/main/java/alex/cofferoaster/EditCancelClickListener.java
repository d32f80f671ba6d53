package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class EditCancelClickListener implements View.OnClickListener {
	
	final Edit edit;
	EditCancelClickListener(Edit edit) {
		super();
		this.edit = edit;
	}

	public void onClick(View v) {
		// Return to the caller without data
		Intent mIntent = new Intent();
		edit.setResult(10, mIntent);
		edit.finish();
	}
}
