/*
 * Robolectric tests that drive MainActivity's passcode pad by clicking its digit views. They check
 * the prompts, the saved passcode, toasts, dot images, the unlock sound, the activity started
 * afterwards and vibration. Each test builds a fresh activity through lock(), and the intent's
 * extras choose the mode. Preferences are seeded and read directly under literal key names such as
 * "passcode", "locksound", "lockvibration" and "home", so these tests pin the stored names too.
 * keys() finds digit buttons by the resource names lnum0 to lnum9.
 */
package com.ln.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.lockscreen.LockSetting;
import com.ln.lockscreen.MainActivity;
import com.ln.lockscreen.MainActivityTest;
import com.ln.lockscreenios8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences("sharepreference", Context.MODE_MULTI_PROCESS);

	/**
	 * Registers the unlock sound's resource URI as a 500 ms clip with no preparation delay, so the
	 * shadow player can prepare and play it.
	 */
	@Before
	public void setUp() {
		// Stands in for the phone's decoder of the unlock sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.unlock),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/**
	 * setup() runs create, start and resume and makes the activity visible, so the pad takes
	 * clicks as soon as this returns.
	 */
	MainActivity lock(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * The id is looked up by the name "lnum" plus the digit at run time, so a digit without such
	 * an id makes the click fail.
	 */
	static void keys(MainActivity a, int... digits) {
		for (int d : digits)
			a.findViewById(a.getResources().getIdentifier("lnum" + d, "id", a.getPackageName())).performClick();
	}

	static String prompt(MainActivity a) {
		return ((TextView) a.findViewById(R.id.txt_enter_password)).getText().toString();
	}

	/**
	 * Gives the drawable resource behind a dot's bitmap, through MainActivityTest.shownRes.
	 */
	static int dot(MainActivity a, int id) {
		return MainActivityTest.shownRes((ImageView) a.findViewById(id));
	}

	@Test
	public void createSavesPasscodeConfirmedTwice() {
		MainActivity a = lock(new Intent(app, MainActivity.class));
		assertEquals("Create new passcode", prompt(a));
		keys(a, 1, 2, 3, 4);
		assertEquals("Confirm passcode", prompt(a));
		keys(a, 1, 2, 3, 4);
		assertEquals(1234, pref.getInt("passcode", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void zerosMakeAPasscodeToo() {
		// Eight zeros create and confirm 0000; a new activity then asks to enter, so a stored zero
		// still counts as a passcode.
		keys(lock(new Intent(app, MainActivity.class)), 0, 0, 0, 0, 0, 0, 0, 0);
		assertEquals("Enter Passcode", prompt(lock(new Intent(app, MainActivity.class))));
	}

	@Test
	public void createMismatchStartsOver() {
		MainActivity a = lock(new Intent(app, MainActivity.class));
		// 1234 then 4321 fails confirmation: a toast, nothing stored, and the pad is back at
		// create, so the next eight digits save 4321.
		keys(a, 1, 2, 3, 4, 4, 3, 2, 1);
		assertEquals("Confirm passcode incorrect", ShadowToast.getTextOfLatestToast());
		assertFalse(pref.contains("passcode"));
		keys(a, 4, 3, 2, 1, 4, 3, 2, 1);
		assertEquals(4321, pref.getInt("passcode", 0));
	}

	@Test
	public void unlockFromLauncherPlaysSoundAndOpensSettings() {
		pref.edit().putInt("passcode", 1234).commit();
		final List<MediaPlayer> players = new ArrayList<>();
		// Collects each MediaPlayer as it is made; the last one made is expected to be playing the
		// unlock sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		MainActivity a = lock(new Intent(app, MainActivity.class));
		assertEquals("Enter Passcode", prompt(a));
		keys(a, 1, 2, 3, 4);
		assertTrue(a.isFinishing());
		assertTrue(players.get(players.size() - 1).isPlaying());
		assertEquals(LockSetting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unlockAsLockOnlyCloses() {
		// With sound off and the home extra, the activity acts as a lock: a correct code only
		// finishes it and starts nothing.
		pref.edit().putInt("passcode", 1234).putBoolean("locksound", false).commit();
		MainActivity a = lock(new Intent(app, MainActivity.class).putExtra("home", true));
		keys(a, 1, 2, 3, 4);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void wrongPasscodeClearsDots() {
		pref.edit().putInt("passcode", 1234).commit();
		// After three digits the third dot is filled. A wrong fourth digit toasts, resets the dots
		// to openpass and keeps the lock open.
		MainActivity a = lock(new Intent(app, MainActivity.class).putExtra("home", true));
		keys(a, 1, 2, 3);
		assertEquals(R.drawable.feelpass, dot(a, R.id.imgpass3));
		keys(a, 5);
		assertEquals("Passcode incorrect", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.openpass, dot(a, R.id.imgpass1));
		assertFalse(a.isFinishing());
	}

	@Test
	public void deleteClearsDotsAndEmergencyDials() {
		pref.edit().putInt("passcode", 1234).commit();
		MainActivity a = lock(new Intent(app, MainActivity.class).putExtra("home", true));
		keys(a, 9, 9);
		// Delete after 9, 9 empties the entry; the following 1234 unlocks, which shows the 9s were
		// dropped.
		a.findViewById(R.id.txt_delete).performClick();
		assertEquals(R.drawable.openpass, dot(a, R.id.imgpass1));
		keys(a, 1, 2, 3, 4);
		assertTrue(a.isFinishing());

		// Emergency still starts the dialer action after the unlock has finished the activity.
		a.findViewById(R.id.txt_emergency).performClick();
		assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void keysVibrateOnlyWhenVibrationIsOn() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// With lockvibration false a key press leaves the vibrator idle; with it true a key
		// vibrates for 100 ms.
		pref.edit().putBoolean("lockvibration", false).commit();
		keys(lock(new Intent(app, MainActivity.class)), 1);
		assertFalse(shadowOf(vibrator).isVibrating());

		pref.edit().putBoolean("lockvibration", true).commit();
		keys(lock(new Intent(app, MainActivity.class)), 1);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}
}
