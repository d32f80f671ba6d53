package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

class StartWithIdClickListener implements View.OnClickListener {
	
	final NewCoffee coffeeActivity;
	
	StartWithIdClickListener(NewCoffee coffee) {
		super();
		this.coffeeActivity = coffee;
	}

	@Override
	public void onClick(View v) {
		// Save the coffee before going on
		long id = coffeeActivity.saveCoffee();
		// New intent with transferred coffee id
		Intent intent = new Intent(coffeeActivity, Start.class);
		intent.putExtra("id", id);
		// pass idR, if it has been passed from the callee
		if (coffeeActivity.getIntent().hasExtra("idR")) {
			intent.putExtra("idR", coffeeActivity.getIntent().getExtras().getLong("idR"));
		}
		coffeeActivity.startActivity(intent);
	}
}
