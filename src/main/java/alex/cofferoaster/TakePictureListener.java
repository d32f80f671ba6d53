/*
 * Starts CameraView for a roast, passing the roast id, the form fields and the recorded event
 * times and temperatures as extras. This lets the Roast screen be rebuilt with its unsaved input
 * after the picture is taken.
 */
package alex.cofferoaster;

import android.content.Intent;
import android.view.View;

/* Opens the camera with the roast's current values, which JpegSaveCallback hands back */
class TakePictureListener implements View.OnClickListener {
	final Roast roast;

	TakePictureListener(Roast roast) {
		this.roast = roast;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(roast, CameraView.class);
		i.putExtra("type", "Roast");
		// The picture is stored under this id, as roast_<id>.jpg in the photo folder.
		i.putExtra("id", roast.roastId);
		i.putExtra("ainfo", roast.additionalInfoEdit.getText().toString());
		// Spinners are passed as their selected positions, while the free-text fields are passed
		// as strings.
		i.putExtra("taste", roast.tasteSpinner.getSelectedItemPosition());
		i.putExtra("ainfotaste", roast.tasteInfoEdit.getText().toString());
		i.putExtra("roastdegree", roast.roastDegreeSpinner.getSelectedItemPosition());
		i.putExtra("batchsize", roast.batchSizeEdit.getText().toString());
		i.putExtra("einbrand", roast.weightLossEdit.getText().toString());
		// Event times and temperatures are passed as held on Roast, for example a first crack time
		// of 480 with a temperature of 196 after loading the roast from AppTest.insertRoast.
		i.putExtra("startTemp", roast.startTemp);
		i.putExtra("addBeansTime", roast.addBeansTime);
		i.putExtra("addBeansTemp", roast.addBeansTemp);
		i.putExtra("firstTime", roast.firstCrackTime);
		i.putExtra("firstTemp", roast.firstCrackTemp);
		i.putExtra("firstEndTime", roast.firstCrackEndTime);
		i.putExtra("firstEndTemp", roast.firstCrackEndTemp);
		i.putExtra("secondTime", roast.secondCrackTime);
		i.putExtra("secondTemp", roast.secondCrackTemp);
		i.putExtra("endTime", roast.endTime);
		i.putExtra("endTemp", roast.endTemp);
		// mPoints is added only when measuring points exist, so otherwise CameraView finds the
		// extra absent rather than null.
		if (roast.measuringPointsText != null) {
			i.putExtra("mPoints", roast.measuringPointsText);
		}
		i.putExtra("name", roast.nameEdit.getText().toString());
		// The cooling box state is passed as a boolean and the roaster as its spinner position.
		i.putExtra("extcooling", roast.externalCoolingBox.isChecked());
		i.putExtra("roaster", roast.roasterSpinner.getSelectedItemPosition());
		i.putExtra("atemp", roast.ambientTempEdit.getText().toString());
		roast.startActivity(i);
	}
}
