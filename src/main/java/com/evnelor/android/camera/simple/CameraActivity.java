/*
 * Hosts a camera preview full screen, feeds it accelerometer and magnetometer readings, and acts
 * as the MediaHost the preview calls back into for output files, display access, recording state
 * and the finished result. onCreate looks up the sensors, reads the media type from the intent,
 * requests camera, audio and storage permissions, binds the preview and buttons, and builds an
 * orientation listener. onResume and onPause register and unregister the sensor and orientation
 * listeners and resume or pause the preview, so these two must stay paired. Each change in the
 * snapped device orientation runs finishCapture, which counter-rotates the controls and moves the
 * switch button. onMediaError scans the written file, returns it as the activity result with
 * RESULT_OK, and finishes.
 */
package com.evnelor.android.camera.simple;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.camera.simple.ui.BaseCameraPreview;
import com.evnelor.android.camera.simple.ui.CoubCameraPreview;
import com.evnelor.android.ui.CoubActivity;
import com.evnelor.editor.model.EditorSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.AnalyticsEventBuilder;
import unnamed.Disposable;
import unnamed.MediaHost;
import unnamed.MediaType;
import unnamed.NavigationProvider;
import unnamed.PermissionRequester;

public class CameraActivity extends CoubActivity implements MediaHost {

    /**
     * Kept so onDestroy can dispose the pending permission request.
     */
    private Disposable permissionSubscription;

    private SensorManager sensor_manager = null;
    private Sensor accelerometer = null;
    private Sensor magnetic_sensor = null;
    private OrientationEventListener orientation_listener = null;
	/**
	 * Last snapped device orientation in degrees; it starts at 0 and is only set by the rounding
	 * in the orientation listener, so it is always 0, 90, 180 or 270.
	 */
	private int orientation = 0;

    private BaseCameraPreview cameraPreview = null;
    private ImageView recordButton = null;
    private View switchButton = null;

	/**
	 * Surface rotation constant captured by finishCapture; onMediaError labels values 0 and 2 as
	 * "landscape" for analytics, and it stays 0 until finishCapture first runs.
	 */
	private int display_rotation = 0;
	/**
	 * Both sensor listeners dereference cameraPreview, which onCreate sets before onResume
	 * registers them.
	 */
	private SensorEventListener accelerometerListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			cameraPreview.onAccelerometerChanged(event);		
		}
	};
	
	private SensorEventListener magneticListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			cameraPreview.onMagneticFieldChanged(event);		
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("camera", "onCreate");
		long time_s = System.currentTimeMillis();

		super.onCreate(savedInstanceState);

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		Log.d("camera", "standard max memory = " + activityManager.getMemoryClass() + "MB");
		Log.d("camera", "large max memory = " + activityManager.getLargeMemoryClass() + "MB");

        sensor_manager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

		if( sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null ) {
			Log.d("camera", "found accelerometer");
			accelerometer = sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		else {
			Log.d("camera", "no support for accelerometer");
		}

		if( sensor_manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null ) {
			Log.d("camera", "found magnetic sensor");
			magnetic_sensor = sensor_manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
		else {
			Log.d("camera", "no support for magnetic sensor");
		}

		// A missing "extra_media_type" extra falls back to the value 2 passed to
		// MediaType.fromValue.
		final MediaType mediaType = MediaType.fromValue(getIntent().getIntExtra("extra_media_type", 2));

		setContentView(R.layout.activity_camera);
		requestPermissions();

		// The layout view is cast to the concrete CoubCameraPreview but kept as BaseCameraPreview;
		// init receives this activity as its MediaHost.
		cameraPreview = (CoubCameraPreview) findViewById(R.id.camera_preview);
		cameraPreview.init(this, mediaType);

		recordButton = findViewById(R.id.take_photo);
		recordButton.setOnClickListener(this::onRecordButtonClick);

		switchButton = findViewById(R.id.swap_camera);
		switchButton.setOnClickListener(this::onSwitchCameraClick);

		// Reads are snapped to quarter turns with hysteresis so small wobbles near a boundary do
		// not flip the UI.
		orientation_listener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				if( orientation == ORIENTATION_UNKNOWN )
					return;
				// Distance is measured around the circle: a reading of 350 against a stored 10
				// gives 340, folded to 20, which is too small to act on.
				int diff = Math.abs(orientation - CameraActivity.this.orientation);
				if( diff > 180 ) {
					diff = 360 - diff;
				}
				// only change orientation when sufficiently changed
				if( diff > 60 ) {
					int old_orientation = CameraActivity.this.orientation;
					// Rounds to the nearest multiple of 90 and wraps 360 to 0: a reading of 80
					// gives 125 / 90 = 1, so 90; a reading of 330 gives 375 / 90 = 4, so 360 % 360
					// = 0.
					CameraActivity.this.orientation = (orientation + 45) / 90 * 90 % 360;

					// Re-lays out the controls only when the snapped value really differs from the
					// previous one.
					if( CameraActivity.this.orientation != old_orientation ) {
						Log.d("camera", "current_orientation is now: " + CameraActivity.this.orientation);
						finishCapture();
					}
				}
			}
		};

		long time_s2 = System.currentTimeMillis();
		Log.d("camera", "time for Activity startup: " + (time_s2 - time_s));
	}

	/**
	 * Recording is toggled only while external storage is mounted; the button then ignores taps
	 * for 2000 ms until enableRecordButton re-enables it.
	 */
	private void onRecordButtonClick(View v) {
		Analytics.trackEvent(getScreenName() + "_recordBtn_touched");
		String state = Environment.getExternalStorageState();
		if( state.equals(Environment.MEDIA_MOUNTED) ) {
			cameraPreview.toggleRecording();
			recordButton.setEnabled(false);
			recordButton.postDelayed(this::enableRecordButton, 2000);
		} else {
			Analytics.trackEvent(getScreenName() + "_recordBtn_noSDCard");
            App.notifier.showMessage(getString(R.string.noSDCardAccess));
		}
	}

	private void enableRecordButton() {
		recordButton.setEnabled(true);
	}

	private void onSwitchCameraClick(View view) {
		Analytics.trackEvent(getScreenName() + "switchCamera_touched");
		cameraPreview.switchCamera();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Analytics.trackEvent(getScreenName() + "_back_touched");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (permissionSubscription != null) permissionSubscription.dispose();
	}

	private void requestPermissions() {
		permissionSubscription = new PermissionRequester(this)
				.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(this::onPermissionResult);
	}

	/**
	 * Only a denial needs handling; it shows a dialog whose single button closes the activity.
	 */
	private void onPermissionResult(Boolean granted) throws Exception {
		if (!granted) {
			showPermissionDeniedDialog();
		}
	}

	private void showPermissionDeniedDialog() {
		Analytics.trackEvent(getScreenName() + "_noCameraPermission_dialogShowed");
		new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
			.setMessage(R.string.cameraPermissionRationale)
			.setPositiveButton(getString(R.string.app_getIt), this::onDialogConfirmed)
			.show();
	}

	private void onDialogConfirmed(DialogInterface dialogInterface, int i) {
		finish();
	}

	@Override
	public void onResume() {
		Log.d("camera", "onResume");
        super.onResume();
		// The low-profile flag is reapplied on every resume and focus change because the system
		// can clear it.
		hideSystemUi();

        // These registrations are undone in onPause; adding a listener here without removing it
        // there would keep sensors running while paused.
        sensor_manager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensor_manager.registerListener(magneticListener, magnetic_sensor, SensorManager.SENSOR_DELAY_NORMAL);
        orientation_listener.enable();

        cameraPreview.resume();
        // Resets the icon, which setFlashEnabled may have swapped to the flash variant.
        recordButton.setImageResource(R.drawable.btnstartrec);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		hideSystemUi();
		super.onWindowFocusChanged(hasFocus);
	}

	private void hideSystemUi() {
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
	
	@Override
    public void onSaveInstanceState(Bundle state) {
		Log.d("camera", "onSaveInstanceState");
    	super.onSaveInstanceState(state);
    }

	@Override
	public void onPause() {
		Log.d("camera", "onPause");
		super.onPause();

        sensor_manager.unregisterListener(accelerometerListener);
        sensor_manager.unregisterListener(magneticListener);
        orientation_listener.disable();

        cameraPreview.pause();
	}

	/**
	 * Converts the display rotation constant to degrees, combines it with the snapped device
	 * orientation, and rotates the preview UI and both buttons by the opposite angle. Example:
	 * device at 90 with display ROTATION_0 gives relative 90 and ui_rotation 270; device at 270
	 * with ROTATION_90 gives (270 + 90) % 360 = 0, so no rotation.
	 */
	@Override
	public void finishCapture() {
		Log.d("camera", "layoutUI");

		 display_rotation = this.getWindowManager().getDefaultDisplay().getRotation();

		int degrees;
		switch (display_rotation) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
				break;
		}

		// getRotation is anti-clockwise, but current_orientation is clockwise, so we add rather than subtract
		int relative_orientation = (orientation + degrees) % 360;

		Log.d("camera", "    current_orientation = " + orientation);
		Log.d("camera", "    degrees = " + degrees);
		Log.d("camera", "    relative_orientation = " + relative_orientation);

		// Counter-rotation, kept in 0..359 so a relative angle of 0 yields 0 rather than 360.
		int ui_rotation = (360 - relative_orientation) % 360;
		Log.d("camera", "    ui_rotation = " + ui_rotation);

		cameraPreview.setUIRotation(ui_rotation);

		View switchCamera = findViewById(R.id.swap_camera);
		RelativeLayout.LayoutParams switch_camera_params = (RelativeLayout.LayoutParams)switchCamera.getLayoutParams();

		// addRule(verb, 0) clears a rule, so each case clears whatever a previous orientation set:
		// 0 and 180 centre the switch button horizontally at the top, 90 centres it vertically
		// with no right-edge rule, and 270 centres it vertically against the right edge.
		switch (orientation) {
			case 0:
				switch_camera_params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				switch_camera_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				break;
			case 90:
				switch_camera_params.addRule(RelativeLayout.CENTER_VERTICAL);
				switch_camera_params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				break;
			case 180:
				switch_camera_params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				switch_camera_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				break;
			case 270:
				switch_camera_params.addRule(RelativeLayout.CENTER_VERTICAL);
				switch_camera_params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				switch_camera_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
		}

		// Reassigning the params makes the layout apply the changed rules.
		switchCamera.setLayoutParams(switch_camera_params);
		switchCamera.setRotation(ui_rotation);

		View takePhoto = findViewById(R.id.take_photo);
		takePhoto.setRotation(ui_rotation);
	}

	@Override
	public Display getDefaultDisplay() {
		return this.getWindowManager().getDefaultDisplay();
	}

	/**
	 * Ensures a folder under public DCIM (or an absolute folder) exists and builds a timestamped
	 * name, IMG_<stamp>.jpg or VID_<stamp>.mp4, adding _1, _2 and so on while a file with that
	 * name exists, for at most 100 candidates. Returns null if the folder cannot be created or the
	 * type is neither IMAGE nor VIDEO; the file itself is not created here.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public File createOutputFile(MediaType mediaType) {
		File mediaStorageDir = getStorageDirectory();

		if (!mediaStorageDir.exists()){
			if (!mediaStorageDir.mkdirs()){
				Log.e("camera", "failed to create directory");
				return null;
			}
			notifyMediaScanner(mediaStorageDir, false , false);
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File mediaFile = null;
		String suffix = "";
		int index = 1;
		for (; index <= 100; index++) {
			switch (mediaType){
				case IMAGE:
					mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + suffix + ".jpg");
					break;
				case VIDEO:
					mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + suffix + ".mp4");
					break;
				default:
					return null;
			}
			if (mediaFile.exists())
				suffix = "_" + index;
			else
				break;
		}
		Log.d("camera", "getOutputMediaFile returns: " + mediaFile);
		return mediaFile;
	}

	@Override
	public void onMediaError(String outputFileName) {
		// Analytics are sent only when a preview exists; the file handling below runs either way.
		if (cameraPreview != null) {
			long recordTime = cameraPreview.getRecordTime();
			String landscape = (display_rotation == 0 || display_rotation == 2) ? "landscape" : "portrait";

			Analytics.trackEventWithParams(getScreenName() + "_next_touched_video", AnalyticsEventBuilder.create()
			.put("length", Long.toString(recordTime))
			.put("orientation", landscape)
			.put("selfie", Boolean.toString(cameraPreview.isFrontCamera()))
			.build());
			Log.d(getScreenName(), landscape);
		}

		File file = new File(outputFileName);
		// The file is scanned and broadcast as a video, then its file URI is set as the data of
		// the original intent and returned as this activity's result.
		notifyMediaScanner(file, false, true);

		setResult(RESULT_OK, getIntent().setData(Uri.fromFile(file)));

		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On request code 666 with RESULT_OK, the EditorSource under "extra_uri" is passed to the
		// navigation factory and the resulting screen is started.
		if (requestCode == 666 && resultCode == RESULT_OK) {
			EditorSource uri = data.getParcelableExtra("extra_uri");
			Intent intent = NavigationProvider.getFactoryInstance().createParcelableIntent(this, uri, "camera");
			startActivity(intent);
		}
	}

	private void updateControlsVisibility(boolean visible){
		setControlsVisibility(visible);
	}

	@Override
	public void setRecording(boolean recording) {
		// Views may only be changed on the UI thread, so the change is posted there; the switch
		// button is shown while recording is true and hidden otherwise.
		runOnUiThread(() -> updateControlsVisibility(recording));
	}

	private void setControlsVisibility(boolean visible){
		if (switchButton != null) switchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setFlashEnabled(boolean enabled) {
		// Only switches to the flash icon; false leaves the icon as it is.
		if (enabled) recordButton.setImageResource(R.drawable.btnstartrec_flash);
	}

	public File getStorageDirectory() {
    	return resolveDirectory(getCameraFolderName());
	}

    /**
     * Drops one trailing slash, then uses an absolute path as is and resolves anything else under
     * public DCIM: "COUB_CAMERA" becomes DCIM/COUB_CAMERA, while "/a/b/" becomes /a/b.
     */
    protected File resolveDirectory(String folderName) {
        if (folderName.length() > 0 && folderName.lastIndexOf('/') == folderName.length() - 1) {
            // ignore final '/' character
            folderName = folderName.substring(0, folderName.length() - 1);
        }
        if (folderName.startsWith("/")) {
            return new File(folderName);
        } else {
            return new File(getDcimDirectory(), folderName);
        }
    }

    protected File getDcimDirectory() {
    	return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

	/**
	 * Directories are skipped; files are passed to the media scanner, and images also trigger two
	 * new-picture broadcasts while videos trigger one new-video broadcast whose data is the parsed
	 * path string rather than a file URI.
	 */
	public void notifyMediaScanner(File file, boolean isImage, boolean isVideo) {
		if( !file.isDirectory() ) {
			MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, CameraActivity::onMediaScanned);
			// send intent for gallery to detect new image/video
			if( isImage ) {
				Intent broadcastIntent;
				broadcastIntent = new Intent("android.hardware.action.NEW_PICTURE");
				broadcastIntent.setData(Uri.fromFile(file));
				this.sendBroadcast(broadcastIntent);

				broadcastIntent = new Intent("com.android.camera.NEW_PICTURE");
				broadcastIntent.setData(Uri.fromFile(file));
				this.sendBroadcast(broadcastIntent);
			}
			else if( isVideo ) {
				Intent broadcastIntent = new Intent("android.hardware.action.NEW_VIDEO");
				broadcastIntent.setData(Uri.parse(file.toString()));
				this.sendBroadcast(broadcastIntent);
			}
		}
	}

	/**
	 * Scan completion callback; it only logs the path and the URI the scanner assigned.
	 */
	private static void onMediaScanned(String path, Uri videoUrl) {
		Log.d("ExternalStorage", "Scanned " + path + ":");
		Log.d("ExternalStorage", "-> videoUrl=" + videoUrl);
	}

	private String getCameraFolderName(){
		return "COUB_CAMERA";
	}

	@Override
	public String getScreenName() {
		return "camera";
	}
}
