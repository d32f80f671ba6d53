/*
 * Shows the camera preview full-screen and takes a picture when the preview is touched, choosing
 * the image file name from the intent's "type" and "id" extras. Touch events run a small state
 * machine over focused, focusRequested and capturing, guarded by synchronized(this). When
 * autofocus is enabled, the first touch starts autofocus, and later events of the same press
 * capture once focus has succeeded or the press has lasted longer than focusTimeoutMs. capture()
 * passes the three callback objects to takePicture, and onResume clears the flags so another
 * picture can be taken.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Activity showing the camera preview; touching the preview takes a picture
 */
public class CameraView extends Activity implements View.OnTouchListener{

	private CameraPreview preview;
	private long recordId;
	String type;
	String fileName;
	String saveDir;
	Bundle extras;
	//Autofocus variables
	private Boolean focused;
	private Boolean focusRequested;
	private Boolean capturing;

	long focusTimeoutMs = 5000; //Try to Autofocus for 5 seconds, then take the picture anyways

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cameraview);
 
        // The intent must carry extras; a missing "id" reads as 0 from getLong.
        recordId = getIntent().getExtras().getLong("id");
        type = getIntent().getExtras().getString("type");
        extras = getIntent().getExtras();
        // Examples: Roast with id 12 gives roast_12.jpg, and Coffee with id -1 gives
        // coffee_tmp.jpg. Any other type leaves fileName null.
        if(type.equals("Roast")) fileName = "roast_" + recordId +".jpg";
        else if(type.equals("Coffee")) {
	       	 	if (recordId == -1) fileName = "coffee_tmp.jpg";
	       	 	else fileName = "coffee_" + recordId +".jpg";
        }  
        saveDir=RoastUtils.photoDirectory;
        
        preview = new CameraPreview(this);
        FrameLayout previewFrame = ((FrameLayout) findViewById(R.id.preview));
        previewFrame.addView(preview);
        previewFrame.setOnTouchListener(this);      
        
        capturing = false;
        focusRequested = false;
        focused = false;
    }
     
    @Override
    protected void onPause() {
    		super.onPause();
    }
 
    Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);
    Camera.PictureCallback rawPictureCallback = new CameraPictureCallback(this);
    Camera.PictureCallback jpegPictureCallback = new JpegSaveCallback(this);
    
    private class AutoFocusListener implements Camera.AutoFocusCallback {
        	
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        		// Runs asynchronously after autoFocus returns; the result is only read on the next
        		// touch event, so a success is acted on when the finger moves or lifts.
        		focused = success;
        		Log.i("RoastCam", "Inside autofocus callback. autofocused=" + success);
        }
    }    
    
    private void capture() {
    	    // capturing is set first so that every touch is ignored until onResume clears it,
    	    // which prevents a second takePicture while one is in progress.
    	    capturing = true;
    	    focused = false;
    	    focusRequested = false;
    	    preview.camera.takePicture(shutterCallback, rawPictureCallback, jpegPictureCallback);
    }

	@Override
	public boolean onTouch (View v, MotionEvent ev) {
		synchronized(this) {
			if(!capturing) {
				if (preview.autoFocusEnabled) {
					if(!capturing && !focusRequested) {
						AutoFocusListener lsn = new AutoFocusListener();
						preview.camera.autoFocus (lsn);
						focusRequested = true;
					}
					
					// Elapsed time since the finger went down. Example: down at 1000 ms and an
					// event at 6200 ms gives 5200 > 5000, so the picture is taken unfocused. The
					// first event of a press measures 0, so only later move or up events can reach
					// the timeout.
					long timeForFocus = ev.getEventTime() - ev.getDownTime();
					boolean timeout = focusRequested && (timeForFocus > focusTimeoutMs);
					
					if (focused)
						Log.i("RoastCam", "Autofocused, taking picture. Autofocus time=" + timeForFocus + " ms");
					else if (timeout)
						Log.i("RoastCam", "Autofocus timeout reached, taking picture. time for focus is:" +timeForFocus+" ms");
					
					if (focused || timeout) {
						capture();
					}
				} else {
					capture();
				}
			}
		}
 
        // Consuming the event keeps the move and up events of the same press coming, and the focus
        // and timeout checks depend on them.
        return true;
	}

	@Override
	public void onResume(){
		super.onResume();
        
		capturing = false;
        focusRequested = false;
        focused = false;
	}	
	
}
