/*
 * Robolectric tests for LockSetting: its switches, screen-timeout field, change-PIN button,
 * gallery pick and link buttons. Switch state is read from the drawable resource each ImageView
 * was built from. Saved values are read back from the Contrains.SHAREPREFERENCE file. Gallery is
 * registered under the authority "gallery", so a picked content URI resolves to a file path
 * without a media store.
 */
package com.ln.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.lockscreenios8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockSettingTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences(Contrains.SHAREPREFERENCE, Context.MODE_MULTI_PROCESS);

	/** Plays the gallery: answers the DATA column of any picked image with its file path. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"/sdcard/DCIM" + uri.getPath()});
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Gives the resource id that the drawable's shadow recorded when it was created.
	 */
	static int shown(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Pops the next started activity, so each call consumes one start.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void switchesShowFlipAndSaveOnPause() {
		// Sound is saved as off beforehand, so the screen opens with sound off while vibration
		// shows its default of on.
		pref.edit().putBoolean(Contrains.LOCKSOUND, false).commit();
		ActivityController<LockSetting> c = Robolectric.buildActivity(LockSetting.class).setup();
		LockSetting a = c.get();
		// Opening the settings screen starts MyService.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.switch_off, shown(a.lockSound));
		assertEquals(R.drawable.switch_on, shown(a.lockVibration));

		// One click each turns the lock screen off, sound on and vibration off. Turning the lock
		// screen off stops MyService at once, but the preferences stay unchanged until pause
		// writes them.
		a.lockscreen.performClick();
		a.lockSound.performClick();
		a.lockVibration.performClick();
		assertEquals(R.drawable.switch_off, shown(a.lockscreen));
		assertEquals(R.drawable.switch_on, shown(a.lockSound));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(pref.getBoolean(Contrains.LOCKSCREEN, true));
		c.pause();
		assertFalse(pref.getBoolean(Contrains.LOCKSCREEN, true));
		assertTrue(pref.getBoolean(Contrains.LOCKSOUND, false));
		assertFalse(pref.getBoolean(Contrains.LOCKVIBRATION, true));

		// Turning the lock screen back on starts MyService again.
		a.lockscreen.performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void screenTimeoutSavesSecondsAsMilliseconds() throws Exception {
		LockSetting a = Robolectric.setupActivity(LockSetting.class);
		// 45 seconds is stored as the text "45" and written to the system screen-off timeout as 45
		// * 1000 = 45000 ms.
		a.editTextScreenTimeout.setText("45");
		a.screenTimeout.performClick();
		assertEquals("45", pref.getString(Contrains.TIMEOUT, ""));
		assertEquals(45000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

		// Empty text and a number beyond int range both give the error toast and leave both stored
		// values at 45.
		for (String bad : new String[] {"", "99999999999"}) {
			a.editTextScreenTimeout.setText(bad);
			a.screenTimeout.performClick();
			assertEquals("Can't save. Try again !!", ShadowToast.getTextOfLatestToast());
			assertEquals("45", pref.getString(Contrains.TIMEOUT, ""));
			assertEquals(45000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		}
	}

	@Test
	public void changePinOpensLockScreenInCreateMode() {
		pref.edit().putInt(Contrains.PASSCODE, 1234).commit();
		LockSetting a = Robolectric.setupActivity(LockSetting.class);
		// Change PIN sends the PASSCODE extra as true. Given to MainActivity, that extra opens
		// create mode even though 1234 is stored.
		a.changePin.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(i.getBooleanExtra(Contrains.PASSCODE, false));
		MainActivity lock = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		assertEquals("Create new passcode", ((TextView) lock.findViewById(R.id.txt_enter_password)).getText().toString());
	}

	@Test
	public void galleryPickSavesFilePathAndOpensLockScreen() {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		LockSetting a = Robolectric.setupActivity(LockSetting.class);
		a.changeThemeGallery.performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick comes back as RESULT_OK: the path is saved, THEMEIOS turns false, and
		// MainActivity starts with the HOME and theme extras.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/7.jpg")));
		assertEquals("/sdcard/DCIM/7.jpg", pref.getString(Contrains.THEMEGALLERY, ""));
		assertFalse(pref.getBoolean(Contrains.THEMEIOS, true));
		Intent lock = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra(Contrains.HOME, false));
		assertTrue(lock.getBooleanExtra("theme", false));
	}

	@Test
	public void likeRateAndGearOpenTheirPages() {
		LockSetting a = Robolectric.setupActivity(LockSetting.class);
		a.like.performClick();
		a.rateApp.performClick();
		// Like and rate both open the same store page with ACTION_VIEW, read back in click order.
		for (int n = 0; n < 2; n++) {
			Intent store = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=com.ln.lockscreenios8", store.getDataString());
		}
		a.setting.performClick();
		assertEquals(Setting.class.getName(), started(a));
		a.changeTheme.performClick();
		assertEquals(ThemeActivity.class.getName(), started(a));
		// Back finishes the settings screen.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
