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
		int idt = ((edit.minutesText.getText().toString().equals("")) ? 0 : Integer
				.parseInt(edit.minutesText.getText().toString()));
		idt = idt * 60; // minutes
		// second time
		idt = idt + ((edit.secondsText.getText().toString().equals("")) ? 0 : Integer
				.parseInt(edit.secondsText.getText().toString()));
		mIntent.putExtra("time", idt);
		
		
		mIntent.putExtra("temp", (edit.temperatureText.getText().toString().equals("") ? 0 : Integer.parseInt(edit.temperatureText.getText().toString())));
		if (edit.secondTemperatureText.getVisibility() != View.GONE) {
			mIntent.putExtra("temp2", (edit.secondTemperatureText.getText().toString().equals("") ? 0 : Integer.parseInt(edit.secondTemperatureText.getText().toString())));
		}
		mIntent.putExtra("action", edit.actionText.getText().toString());
		edit.setResult(Activity.RESULT_OK, mIntent);
		edit.finish();				
	}
}
