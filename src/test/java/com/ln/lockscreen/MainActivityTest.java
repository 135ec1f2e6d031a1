/*
 * Robolectric tests for MainActivity's display: background, carrier name, pager, battery display
 * and the back button. shownRes gives the resource id behind an ImageView's bitmap, and
 * PasscodeTest and ThemeActivityTest use it too. OutOfMemory is a shadow applied only by the test
 * that names it in @Config; it fails the load of background a7.
 */
package com.ln.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.ln.lockscreenios8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapDrawable;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences(Contrains.SHAREPREFERENCE, Context.MODE_MULTI_PROCESS);

	/**
	 * Works only on a BitmapDrawable; any other drawable throws ClassCastException.
	 */
	public static int shownRes(ImageView v) {
		return shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void opensOnSliderWithDefaultBackgroundAndCarrier() {
		// The carrier name is set before the activity is built, so it is in place when the
		// activity reads it at creation.
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.a1, shownRes(a.background));
		assertEquals("Carrier", a.txt_mobilenetwork.getText().toString());
		// The pager has two pages and starts on the second; both the digit pad and the slide label
		// are inflated.
		assertEquals(2, a.myPager.getAdapter().getCount());
		assertEquals(1, a.myPager.getCurrentItem());
		assertNotNull(a.findViewById(R.id.lnum0));
		assertNotNull(a.findViewById(R.id.txt_slidetounlock));
	}

	@Test
	public void showsSavedThemeOrGalleryFile() throws Exception {
		// A saved BACKGROUND id is shown. With THEMEIOS false and THEMEGALLERY set, the file at
		// that path is shown instead.
		pref.edit().putInt(Contrains.BACKGROUND, R.drawable.a7).commit();
		assertEquals(R.drawable.a7, shownRes(Robolectric.setupActivity(MainActivity.class).background));

		// createTempFile gives an existing empty file, and its path is the value stored.
		java.io.File file = java.io.File.createTempFile("wall", ".png");
		pref.edit().putBoolean(Contrains.THEMEIOS, false).putString(Contrains.THEMEGALLERY, file.getPath()).commit();
		ImageView background = Robolectric.setupActivity(MainActivity.class).background;
		assertEquals(file.getPath(), shadowOf(((BitmapDrawable) background.getDrawable()).getBitmap()).getCreatedFromPath());
	}

	/** Plays a phone whose memory runs out while the bundled background a7 is being loaded. */
	@Implements(BitmapDrawable.class)
	public static class OutOfMemory extends ShadowBitmapDrawable {
		/**
		 * Throws when a bitmap drawable is made from a7 and records every other id as usual.
		 */
		@Override
		protected void setCreatedFromResId(int resId, String name) {
			if (resId == R.drawable.a7)
				throw new OutOfMemoryError();
			super.setCreatedFromResId(resId, name);
		}
	}

	@Test
	@Config(shadows = OutOfMemory.class)
	public void themeOutOfMemoryFallsBackToDefault() {
		// The error resets BACKGROUND to a1 and shows a toast.
		pref.edit().putInt(Contrains.BACKGROUND, R.drawable.a7).commit();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.a1, pref.getInt(Contrains.BACKGROUND, 0));
		assertEquals("Out of Memory Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void batteryShowsLevelAndBandIcon() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// Each pair is a level and the icon expected for it: 24 gives battery1 and 25 gives
		// battery2, so the second band starts at 25.
		int[][] bands = {{24, R.drawable.battery1}, {25, R.drawable.battery2}, {60, R.drawable.battery3}, {75, R.drawable.battery4}};
		for (int[] band : bands) {
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, band[0]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(band[0] + "%", a.txt_battery.getText().toString());
			assertEquals(band[1], shownRes(a.img_battery));
		}
		// Plugged into AC at level 60, the charging icon replaces battery3.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.battery_charging, shownRes(a.img_battery));
	}

	@Test
	public void backIgnoredAsLockUnlessFromThemeChange() {
		Intent lock = new Intent(app, MainActivity.class).putExtra(Contrains.HOME, true);
		MainActivity a = Robolectric.buildActivity(MainActivity.class, lock).setup().get();
		a.onBackPressed();
		assertFalse(a.isFinishing());

		a = Robolectric.buildActivity(MainActivity.class, new Intent(lock).putExtra("theme", true)).setup().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
