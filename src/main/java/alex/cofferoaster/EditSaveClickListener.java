/*
 * Packs the Edit form into a result Intent, with the time in seconds, returns it with RESULT_OK
 * and closes Edit.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EditSaveClickListener implements View.OnClickListener {
	
	final Edit edit;
	EditSaveClickListener(Edit edit) {
		super();
		this.edit = edit;
	}

	public void onClick(View v) {
		// Pass all elements back to the caller
		Intent mIntent = new Intent();
		mIntent.putExtra("action", (edit.actionLabel).getText().toString());
		// Empty fields count as 0, so minutes 3 and seconds 25 give 3*60+25 = 205. Text that isn't
		// an integer makes parseInt throw NumberFormatException.
		int seconds = ((edit.minutesInput.getText().toString().equals("")) ? 0 : Integer
				.parseInt(edit.minutesInput.getText().toString()));
		seconds = seconds * 60; // minutes
		// second time
		seconds = seconds + ((edit.secondsInput.getText().toString().equals("")) ? 0 : Integer
				.parseInt(edit.secondsInput.getText().toString()));
		mIntent.putExtra("time", seconds);
		
		
		mIntent.putExtra("temp", (edit.tempInput.getText().toString().equals("") ? 0 : Integer.parseInt(edit.tempInput.getText().toString())));
		// temp2 is sent only while its field is shown, so with the field hidden the result carries
		// no temp2 extra at all.
		if (edit.temp2Input.getVisibility() != View.GONE) {
			mIntent.putExtra("temp2", (edit.temp2Input.getText().toString().equals("") ? 0 : Integer.parseInt(edit.temp2Input.getText().toString())));
		}
		// The action field is hidden where the action is only shown as the label above
		if (edit.actionText.getVisibility() != View.GONE) {
			mIntent.putExtra("action", edit.actionText.getText().toString());
		}
		edit.setResult(Activity.RESULT_OK, mIntent);
		edit.finish();				
	}
}
