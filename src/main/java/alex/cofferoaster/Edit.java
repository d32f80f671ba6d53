/*
 * Form for one measurement point: minutes, seconds, temperature and an optional second
 * temperature, prefilled from intent extras. When the boolean "mp" extra is true, the action is
 * shown as editable text and the delete button is available. Otherwise delete and the action field
 * are hidden, and the action is shown only as a label. Saving and deleting are handled by
 * EditSaveClickListener and EditDeleteClickListener, which receive this activity.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Edit extends Activity {
	EditText minutesInput;
	EditText secondsInput;
	EditText tempInput;
	EditText temp2Input;
	TextView actionLabel;
    TextView actionText;
    private TextView temp2Label;
	private Button deleteButton;
	private Button saveButton;
	private Intent intent;
	private SharedPreferences prefs;
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.edit);
        intent = getIntent();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //Layout elements must be initialized first, otherwise setVisibility will fail
        actionLabel = (TextView) findViewById(R.id.tfAction);
        actionText = (TextView) findViewById(R.id.etAction);
        deleteButton = (Button) findViewById(R.id.btnDelete);
		temp2Input = (EditText) findViewById(R.id.etTemp2);
		temp2Label = (TextView) findViewById(R.id.tfTemp2);
        // The delete button's listener is set even when the button is hidden later.
        deleteButton.setOnClickListener(new EditDeleteClickListener(this));

        if(intent.hasExtra("mp") && intent.getBooleanExtra("mp", false)){
        	actionLabel.setVisibility(View.GONE);
        	actionText.setText(intent.getExtras().getString("action"));
        } else {
        	deleteButton.setVisibility(View.GONE);
        	actionText.setVisibility(View.GONE);
        	actionLabel.setText(intent.getExtras().getString("action"));
        }
        
        // The second temperature is offered only when the secondSeekBar preference is on. It
        // defaults to "0", which Chart treats as no second reading.
        if(prefs.getBoolean("secondSeekBar", false)){
        	if(intent.hasExtra("temp2")) temp2Input.setText(intent.getExtras().getString("temp2"));
        	else temp2Input.setText("0");
        } else {
        	temp2Input.setVisibility(View.GONE);
        	temp2Label.setVisibility(View.GONE);
        }
        
		minutesInput = (EditText) findViewById(R.id.etTimeM);
		secondsInput = (EditText) findViewById(R.id.etTimeS);
        if(intent.hasExtra("time")){
        	// The "time" extra is total seconds as a string; for example "135" fills 2 minutes and
        	// 15 seconds. A non-numeric value throws NumberFormatException.
        	int fullSeconds = Integer.parseInt(intent.getExtras().getString("time"));
        	minutesInput.setText(fullSeconds/60 + "");
        	secondsInput.setText(fullSeconds%60 + "");
        }
        tempInput = (EditText) findViewById(R.id.etTemp);
        if(intent.hasExtra("temp")) tempInput.setText(intent.getExtras().getString("temp"));
        
		saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new EditSaveClickListener(this));
    }
}
