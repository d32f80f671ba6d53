/*
 * Takes pictures through the real CameraView and its preview with Robolectric's camera, feeding a
 * JPEG made on the JVM into the app's save callback. It then checks where the file lands, how the
 * screens come back with their values, the view intent that shows the picture, and what happens to
 * the file when a coffee or roast is deleted.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PictureTest extends AppTest {

	/* What the camera hands over: a real JPEG */
	static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A black 64 by 48 image encoded by ImageIO gives real JPEG bytes.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/*
	 * Opens the CameraView that the screen asked for, lets the host create the surface and touches the
	 * preview. Robolectric's camera hands over an empty picture, so the device's JPEG is handed to the
	 * app's JpegSaveCallback instead.
	 */
	private static CameraView takePicture(Activity screen, boolean focuses) throws Exception {
		screen.findViewById(R.id.btnTakePicture).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivity();
		CameraView camera = start(CameraView.class, asked);
		ViewGroup frame = (ViewGroup) camera.findViewById(R.id.preview);
		CameraPreview preview = (CameraPreview) frame.getChildAt(0);
		// The surface callback is called by hand, because the test host creates no surface.
		preview.surfaceCreated(preview.getHolder());
		final Camera.PictureCallback app = camera.jpegPictureCallback;
		final byte[] picture = jpeg();
		// Wraps the app's callback so it receives the test JPEG and the real camera object.
		camera.jpegPictureCallback = (data, device) -> app.onPictureTaken(picture, device);

		// Touching down starts autofocus, which the assertion checks.
		frame.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(shadowOf(preview.camera).hasRequestedAutoFocus());
		if (focuses) {
			shadowOf(preview.camera).invokeAutoFocusCallback(true, preview.camera);
			// After a successful focus, lifting the finger 200 ms later takes the picture.
			frame.dispatchTouchEvent(MotionEvent.obtain(1000, 1200, MotionEvent.ACTION_UP, 10, 10, 0));
		} else {
			// not focused yet: nothing is taken until the focus time has run out
			frame.dispatchTouchEvent(MotionEvent.obtain(1000, 3000, MotionEvent.ACTION_MOVE, 10, 10, 0));
			assertEquals(null, shadowOf(camera).getNextStartedActivity());
			// This move comes 5001 ms after the touch down, which is past the focus time, so the
			// picture is taken without focus.
			frame.dispatchTouchEvent(MotionEvent.obtain(1000, 6001, MotionEvent.ACTION_MOVE, 10, 10, 0));
		}
		return camera;
	}

	private static void tapShowsPicture(Activity screen, File picture) {
		screen.findViewById(R.id.ivImage).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(picture), view.getData());
		assertEquals("image/*", view.getType());
	}

	@Test
	public void aNewCoffeesPictureComesBackWithTheFormAndMovesToItsId() throws Exception {
		NewCoffee coffee = start(NewCoffee.class, new Intent().putExtra("id", -1L));
		((EditText) coffee.findViewById(R.id.etCoffee)).setText("Harar");
		((EditText) coffee.findViewById(R.id.etCountry)).setText("Ethiopia");
		coffee.findViewById(R.id.ivImage).performClick();
		// Without a picture, tapping the image starts nothing.
		assertEquals(null, shadowOf(coffee).getNextStartedActivity());

		CameraView camera = takePicture(coffee, true);
		// The coffee has no id yet, so the picture is written to coffee_tmp.jpg.
		File tmp = new File(photos, "coffee_tmp.jpg");
		assertTrue(tmp.exists());
		NewCoffee back = follow(camera, NewCoffee.class);
		assertEquals("Harar", ((EditText) back.findViewById(R.id.etCoffee)).getText().toString());
		assertEquals("Ethiopia", ((EditText) back.findViewById(R.id.etCountry)).getText().toString());
		// Once a picture exists, the button offers to take a new one.
		assertEquals("Take new picture", ((Button) back.findViewById(R.id.btnTakePicture)).getText().toString());
		assertTrue(((ImageView) back.findViewById(R.id.ivImage)).getDrawable() != null);
		tapShowsPicture(back, tmp);

		byte[] taken = Files.readAllBytes(tmp.toPath());
		back.saveButton.performClick();
		File saved = new File(photos, "coffee_" + back.coffeeId + ".jpg");
		// Saving moves the bytes unchanged to coffee_<id>.jpg and removes the temporary file.
		assertArrayEquals(taken, Files.readAllBytes(saved.toPath()));
		assertFalse(tmp.exists());
		NewCoffee next = start(NewCoffee.class, new Intent().putExtra("id", -1L));
		// The next new coffee starts with no image, so no picture carries over.
		assertEquals(null, ((ImageView) next.findViewById(R.id.ivImage)).getDrawable());

		// deleting the coffee asks about its picture: yes deletes it
		NewCoffee edit = start(NewCoffee.class, new Intent().putExtra("id", back.coffeeId));
		edit.findViewById(R.id.btnDelete).performClick();
		// Confirming removes coffee_<id>.jpg before the screen returns to Start.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(saved.exists());
		follow(edit, Start.class);
	}

	@Test
	public void aRoastsPictureAfterTheFocusTimeout() throws Exception {
		long roastId = insertRoast(insertCoffee("Mocha", "Yemen"), RoastTest.POINTS);
		Roast roast = start(Roast.class, new Intent().putExtra("id", roastId));
		((EditText) roast.findViewById(R.id.etAInfoTaste)).setText("cocoa");
		((EditText) roast.findViewById(R.id.etBatchSize)).setText("300");

		CameraView camera = takePicture(roast, false);
		// A roast has an id, so its picture is written straight to roast_<id>.jpg.
		File picture = new File(photos, "roast_" + roastId + ".jpg");
		assertTrue(picture.exists());
		Roast back = follow(camera, Roast.class);
		assertEquals("cocoa", ((EditText) back.findViewById(R.id.etAInfoTaste)).getText().toString());
		assertEquals("300", ((EditText) back.findViewById(R.id.etBatchSize)).getText().toString());
		// The first crack button is rebuilt from the passed time of 480 s and temperature of 196,
		// shown as 08:00 @ 196°.
		assertEquals("08:00 @ 196\u00B0", ((Button) back.findViewById(R.id.etStartFirstCrack)).getText().toString());
		assertEquals("Take new picture", ((Button) back.findViewById(R.id.btnTakePicture)).getText().toString());
		tapShowsPicture(back, picture);

		RoastView view = start(RoastView.class, new Intent().putExtra("id", roastId));
		// RoastView finds the same file under the roast id.
		tapShowsPicture(view, picture);
		// no keeps the picture, and the roast is deleted all the same
		back.findViewById(R.id.btnDelete).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(picture.exists());
		follow(back, CoffeeRoaster.class);
		// The roast table is empty, though the picture was kept.
		assertEquals(0, db().query("roast", null, null, null, null, null, null).getCount());
	}

	@Test
	public void roastViewDeletesThePictureWhenAsked() throws Exception {
		long roastId = insertRoast(insertCoffee("Mocha", "Yemen"), "");
		File picture = new File(photos, "roast_" + roastId + ".jpg");
		// The picture is written directly so that RoastView has a file to ask about.
		Files.write(picture.toPath(), jpeg());
		RoastView view = start(RoastView.class, new Intent().putExtra("id", roastId));
		view.findViewById(R.id.btnDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming the dialog deletes the file, and the screen then returns to the home screen.
		assertFalse(picture.exists());
		follow(view, CoffeeRoaster.class);
	}
}
