package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class EditDeleteClickListener implements View.OnClickListener {
	
	final Edit edit;
	EditDeleteClickListener(Edit edit) {
		super();
		this.edit = edit;
	}

	public void onClick(View v) {
		// Result 10 asks the caller to delete the measure point
		Intent mIntent = new Intent();
		edit.setResult(10, mIntent);
		edit.finish();
	}
}
