/*
 * Tests how the lock reacts to system broadcasts: screen off while MyService runs, call-state
 * changes and boot completion. broadcast() sends on the application context and idles the main
 * looper, so registered receivers run before the assertions. Started and stopped services and
 * started activities are popped from the application shadow in the order they were queued.
 */
package com.ln.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {
	Application app = RuntimeEnvironment.getApplication();

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A lock start is an explicit MainActivity intent with HOME true and FLAG_ACTIVITY_NEW_TASK,
	 * which Android requires for a start from a non-activity context.
	 */
	static void assertLockStarted(Intent i) {
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra(Contrains.HOME, false));
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void screenOffStartsLockWhileServiceRuns() {
		// create() registers the screen-off receiver in MyService.onCreate. Once destroy() has
		// unregistered it, a second screen off starts nothing.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertLockStarted(shadowOf(app).getNextStartedActivity());

		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void callStateStopsAndRestartsService() {
		MyService service = Robolectric.buildService(MyService.class).create().get();
		// After two screen offs, ringing stops MyService exactly once, as the null second read
		// shows.
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_OFF);
		TelephonyManager telephony = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStoppedService());
		// Off-hook stops MyService again, and returning to idle starts it again.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bootDisablesKeyguardAndStartsLock() {
		// Boot alone, with no MyService created, disables the keyguard and starts the lock.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(shadowOf(km.newKeyguardLock("any")).isEnabled());
		assertLockStarted(shadowOf(app).getNextStartedActivity());
	}
}
