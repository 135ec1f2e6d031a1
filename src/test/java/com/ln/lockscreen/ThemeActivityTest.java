/*
 * Tests the round trip from ThemeActivity to the lock screen. The grid holds 18 backgrounds, and
 * picking position 4 saves a5 with THEMEIOS true and finishes. The MainActivity started by that
 * pick then shows a5.
 */
package com.ln.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ln.lockscreenios8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

	@Test
	public void pickSavesBackgroundAndLockScreenShowsIt() {
		ThemeActivity a = Robolectric.setupActivity(ThemeActivity.class);
		assertEquals(18, a.gridTheme.getAdapter().getCount());
		// A null view is enough because onItemClick uses only the position.
		a.gridTheme.performItemClick(null, 4, 4);
		SharedPreferences pref = a.getSharedPreferences(Contrains.SHAREPREFERENCE, Context.MODE_MULTI_PROCESS);
		assertEquals(R.drawable.a5, pref.getInt(Contrains.BACKGROUND, 0));
		assertTrue(pref.getBoolean(Contrains.THEMEIOS, false));
		assertTrue(a.isFinishing());

		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(i.getBooleanExtra(Contrains.HOME, false) && i.getBooleanExtra("theme", false));
		MainActivity lock = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		assertEquals(R.drawable.a5, MainActivityTest.shownRes(lock.background));
	}
}
