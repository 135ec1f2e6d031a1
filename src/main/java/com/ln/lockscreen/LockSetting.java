/*
 * Settings screen for the lock: it loads the saved switches into its views, flips them in memory
 * on each click, and writes the lock, sound and vibration flags back to shared preferences in
 * onPause. The lock switch also starts or stops MyService directly. A gallery pick is turned into
 * a file path, saved as the background with THEMEIOS cleared, and shown by launching MainActivity.
 * The screen timeout is saved both to preferences and to the system setting, and the interstitial
 * ad loaded in onCreate is shown on back and when opening the settings or theme screens.
 */
package com.ln.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ln.lockscreenios8.R;

public class LockSetting extends Activity implements View.OnClickListener {
	/**
	 * Request code for the gallery pick; onActivityResult acts only on this code.
	 */
	public static final int RESULT_LOAD_IMAGE = 1;
	Button changePin;
	ImageButton like;
	ImageView lockscreen;
	Button changeTheme;
	Button changeThemeGallery;
	ImageView lockSound;
	ImageView lockVibration;
	Button rateApp;
	ImageButton setting;
	EditText editTextScreenTimeout;
	Button screenTimeout;
	SharedPreferences sharedPref;
	/**
	 * In-memory switch states, read in init and written back only in onPause.
	 */
	boolean lock;
	boolean boolLockSound;
	boolean boolLockVibration;
	/**
	 * Static, so it is replaced each time this activity is created and is shared by every
	 * instance.
	 */
	public static InterstitialAd interstitial;
	public static int ACTIVATION_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);

		AdRequest adRequest = new AdRequest.Builder().build();
        
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(adRequest);

		final AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("load success", "load success");
				adView.setVisibility(View.VISIBLE);
			}
		});

		changePin = (Button) findViewById(R.id.btnChangePin);
		changeTheme = (Button) findViewById(R.id.btnTheme);
		lockscreen = (ImageView) findViewById(R.id.enable_lockscreen);
		changeThemeGallery = (Button) findViewById(R.id.btnThemeGalaxy);
		lockSound = (ImageView) findViewById(R.id.lock_sound);
		lockVibration = (ImageView) findViewById(R.id.lock_vibration);
		rateApp = (Button) findViewById(R.id.rate_app);
		screenTimeout = (Button) findViewById(R.id.change_screen_timeout);
		editTextScreenTimeout = (EditText) findViewById(R.id.time_timeout);
		like = (ImageButton) findViewById(R.id.rate);
		setting = (ImageButton) findViewById(R.id.setting);		

		like.setOnClickListener(this);
		setting.setOnClickListener(this);
		lockscreen.setOnClickListener(this);
		changePin.setOnClickListener(this);
		changeTheme.setOnClickListener(this);
		changeThemeGallery.setOnClickListener(this);
		lockSound.setOnClickListener(this);
		lockVibration.setOnClickListener(this);
		rateApp.setOnClickListener(this);
		screenTimeout.setOnClickListener(this);
		// init runs after all views are found because it sets their images and text.
		init();
	}

	public void init() {
		// MODE_MULTI_PROCESS makes these preferences re-read values written from another process.
		sharedPref = getSharedPreferences(Contrains.SHAREPREFERENCE,
				Context.MODE_MULTI_PROCESS);
		// The lock defaults to on, so on a first run the switch shows on and MyService is started.
		lock = sharedPref.getBoolean(Contrains.LOCKSCREEN, true);
		if (lock) {
			lockscreen.setImageResource(R.drawable.switch_on);
			Intent intent = new Intent(LockSetting.this, MyService.class);
			startService(intent);
		} else {
			lockscreen.setImageResource(R.drawable.switch_off);
		}
		boolLockSound = sharedPref.getBoolean(Contrains.LOCKSOUND, true);
		boolLockVibration = sharedPref.getBoolean(Contrains.LOCKVIBRATION, true);
		// Only the off image is set here, so when either flag is true the view keeps the image it
		// already has.
		if (!boolLockSound) {
			lockSound.setImageResource(R.drawable.switch_off);
		}
		if (!boolLockVibration) {
			lockVibration.setImageResource(R.drawable.switch_off);
		}
		// The timeout text is in seconds and defaults to 30 until one is saved.
		editTextScreenTimeout.setText(sharedPref.getString(Contrains.TIMEOUT,
				"30"));
	}

	@Override
	protected void onPause()
	{

		super.onPause();
		// The gallery theme and the timeout are committed at the moment they change, so only the
		// three switch flags are saved here.
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(Contrains.LOCKSCREEN, lock);
		editor.putBoolean(Contrains.LOCKSOUND, boolLockSound);
		editor.putBoolean(Contrains.LOCKVIBRATION, boolLockVibration);
		editor.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			// The picked content URI is resolved to a file path through the MediaStore DATA
			// column, because MainActivity decodes the gallery background from a file path.
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			Log.d("url anh", picturePath);

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(Contrains.THEMEGALLERY, picturePath);
			// Clearing THEMEIOS makes MainActivity read the gallery path instead of the bundled
			// drawable id.
			editor.putBoolean(Contrains.THEMEIOS, false);
			editor.commit();

			Intent i = new Intent(LockSetting.this, MainActivity.class);
			i.putExtra(Contrains.HOME, true);
			// The theme extra lets back leave MainActivity even though HOME is set.
			i.putExtra("theme", true);
			startActivity(i);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The interstitial is shown after the default back handling has run.
		interstitial.show();
	}

	@Override
	public void onClick(View v) {
		// Each view is tested in its own if, not in an else chain, so a click runs every branch
		// whose id matches; distinct view ids keep one click to one action.
		if (v.getId() == like.getId()) {
			String url = "https://play.google.com/store/apps/details?id=com.ln.lockscreenios8";
			Intent myIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			startActivity(myIntent);
		}

		if (v.getId() == setting.getId()) {
			Intent i = new Intent(LockSetting.this, Setting.class);
			startActivity(i);
			interstitial.show();
		}

		if (v.getId() == lockscreen.getId()) {
			Intent intent = new Intent(LockSetting.this, MyService.class);
			// The service starts or stops at once, while the flag itself is saved only in onPause.
			if (lock) {
				lockscreen.setImageResource(R.drawable.switch_off);
				lock = false;
				stopService(intent);
			} else {
				lock = true;
				lockscreen.setImageResource(R.drawable.switch_on);
				startService(intent);
			}
		}

		if (v.getId() == changePin.getId()) {
			Intent i = new Intent(LockSetting.this, MainActivity.class);
			// PASSCODE without HOME opens MainActivity for changing the pin, so back works there.
			i.putExtra(Contrains.PASSCODE, true);
			startActivity(i);
		}

		if (v.getId() == changeTheme.getId()) {
			Intent i = new Intent(LockSetting.this, ThemeActivity.class);
			startActivity(i);
			interstitial.show();
		}

		if (v.getId() == changeThemeGallery.getId()) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The pick comes back to onActivityResult under RESULT_LOAD_IMAGE.
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		}

		// Sound and vibration only flip their flag and image here; nothing else in this activity
		// reads them.
		if (v.getId() == lockSound.getId()) {
			if (boolLockSound) {
				boolLockSound = false;
				lockSound.setImageResource(R.drawable.switch_off);
			} else {

				boolLockSound = true;
				lockSound.setImageResource(R.drawable.switch_on);
			}
		}
		if (v.getId() == lockVibration.getId()) {
			if (boolLockVibration) {
				boolLockVibration = false;
				lockVibration.setImageResource(R.drawable.switch_off);
			} else {
				boolLockVibration = true;
				lockVibration.setImageResource(R.drawable.switch_on);
			}
		}
		if (v.getId() == screenTimeout.getId()) {
			String time = editTextScreenTimeout.getText().toString();
			// An empty field, or one that is no int, saves nothing and changes no system setting.
			if (time.length() > 0) {
				try {
					// The field is in seconds, while SCREEN_OFF_TIMEOUT is in milliseconds: "30"
					// becomes 30000. The text is parsed before it is committed.
					int timeoutInt = Integer.parseInt(time);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString(Contrains.TIMEOUT, time);
					editor.commit();

					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT,
							(timeoutInt * 1000));
					Toast.makeText(this, "save successfully", Toast.LENGTH_LONG).show();
				} catch (NumberFormatException e) {
					Toast.makeText(this, "Can't save. Try again !!", Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(this, "Can't save. Try again !!", Toast.LENGTH_LONG).show();
			}
		}

		// Opens the same store page as the like button.
		if (v.getId() == rateApp.getId()) {
			String url = "https://play.google.com/store/apps/details?id=com.ln.lockscreenios8";
			Intent myIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			startActivity(myIntent);
		}

	}

}
